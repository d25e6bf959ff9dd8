/*
 * Builds a b8.d_2 from a token string and the claims parsed from it.
 */
package firebase.auth.flow;

import com.google.android.gms.internal.firebase_auth_api.zzne;

import java.util.HashMap;
import java.util.Map;

public final class TokenResultFactory {
    public static final m5.a_2 logger = new m5.a_2("GetTokenResultFactory");

    public static b8.d_2 parseTokenResult(String str) {
        Map map;
        try {
            map = JwtParser.parseClaims(str);
        } catch (zzne e) {
            logger.b("Error parsing token claims", e);
            map = new HashMap<>();
        }
        return new b8.d_2(str, map);
    }
}
