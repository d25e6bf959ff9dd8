/*
 * A failure listener that hands the exception to callback.a and then unregisters the auth
 * receiver, so a failed sign-in leaves registration free for the next attempt.
 */
package firebase.auth.flow;

import android.content.Context;

public final class FailureHandler implements k6.d_2 {
    public final k6.h callback;
    public final Context context;

    public FailureHandler(k6.h callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public final void onFailure(Exception exception) {
        this.callback.a(exception);
        AuthReceiverManager.unregister(this.context);
    }
}
