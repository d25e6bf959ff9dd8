/*
 * A success listener that casts the result to AuthResult, passes it to callback.b, and then
 * unregisters the auth receiver so the next sign-in can register again.
 */
package firebase.auth.flow;

import android.content.Context;

import com.google.firebase.auth.AuthResult;

public final class SignInSuccessHandler implements k6.e_2 {
    public final k6.h callback;
    public final Context context;

    public SignInSuccessHandler(k6.h callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onSuccess(Object obj) {
        // Any other result type throws ClassCastException here, before the callback runs or the
        // receiver is unregistered.
        AuthResult authResult = (AuthResult) obj;
        this.callback.b(authResult);
        AuthReceiverManager.unregister(this.context);
    }
}
