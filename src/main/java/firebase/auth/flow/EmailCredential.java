/*
 * Extends b8.a_2 with a constructor that passes both strings to j5.k_2.e.
 */
package firebase.auth.flow;

public final class EmailCredential extends b8.a_2 {
    public EmailCredential(String str, String str2) {
        j5.k_2.e(str);
        j5.k_2.e(str2);
    }
}
