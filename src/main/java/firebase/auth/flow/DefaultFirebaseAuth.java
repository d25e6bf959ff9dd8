/*
 * A FirebaseAuth subclass that adds nothing and passes the app and provider straight to the
 * superclass.
 */
package firebase.auth.flow;

import com.google.firebase.auth.FirebaseAuth;

public final class DefaultFirebaseAuth extends FirebaseAuth {
    public DefaultFirebaseAuth(p7.d_2 firebaseApp, b9.b_2 provider) {
        super(firebaseApp, provider);
    }
}
