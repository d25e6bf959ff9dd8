/*
 * Extends b8.a_2; its constructor passes the string to j5.k_2.e and throws NullPointerException
 * when the MultiFactorInfo is null.
 */
package firebase.auth.flow;

import com.google.firebase.auth.MultiFactorInfo;

import java.util.Objects;

public final class MultiFactorCredential extends b8.a_2 {
    public MultiFactorCredential(String str, MultiFactorInfo multiFactorInfo) {
        j5.k_2.e(str);
        Objects.requireNonNull(multiFactorInfo, "null reference");
    }
}
