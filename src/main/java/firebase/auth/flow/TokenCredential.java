/*
 * Extends b8.a_2; its constructor passes the string to j5.k_2.e.
 */
package firebase.auth.flow;

public final class TokenCredential extends b8.a_2 {
    public TokenCredential(String str) {
        j5.k_2.e(str);
    }
}
