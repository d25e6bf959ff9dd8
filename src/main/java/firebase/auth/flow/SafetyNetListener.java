/*
 * Handles a SafetyNet attestation response. It takes the string returned by b(), parses its
 * claims, and accepts the response when basicIntegrity is true and advice is empty. If accepted,
 * that string goes to the callback inside a SafetyNetSignInResult. If rejected, the reason is
 * logged and the auth, pending credential, activity and callback are passed to
 * signInContinuation.startFallbackFlow.
 */
package firebase.auth.flow;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.google.firebase.auth.FirebaseAuth;

import java.util.Map;

public final class SafetyNetListener implements k6.e_2 {
    public final Activity activity;
    public final FirebaseAuth auth;
    public final k6.h callback;
    public final PendingCredential pendingCredential;
    public final SignInContinuation signInContinuation;

    public SafetyNetListener(SignInContinuation signInContinuation, k6.h signInCallback, FirebaseAuth firebaseAuth, PendingCredential pendingCredential, Activity activity) {
        this.signInContinuation = signInContinuation;
        this.callback = signInCallback;
        this.auth = firebaseAuth;
        this.pendingCredential = pendingCredential;
        this.activity = activity;
    }

    @Override
    public final void onSuccess(Object obj) {
        h6.b_2 attestationResponse = (h6.b_2) obj;
        int value = SafetyNetConstants.value;
        // z starts true and each failed check sets it to false; it chooses between returning a
        // result and starting the fallback flow.
        boolean z = true;
        if (attestationResponse != null && !TextUtils.isEmpty(attestationResponse.b())) {
            String jwsResult = attestationResponse.b();
            AttestationResult attestationResult;
            if (!TextUtils.isEmpty(jwsResult)) {
                Map b = JwtParser.parseClaims(jwsResult);
                try {
                    attestationResult = new AttestationResult();
                    Object basicIntegrity = b.get("basicIntegrity");
                    // A missing claim counts as false; a value that is not a Boolean throws
                    // ClassCastException, which is caught below and treated as a parse failure.
                    attestationResult.basicIntegrity = basicIntegrity != null && (Boolean) basicIntegrity;
                    String str = (String) b.get("advice");
                    // A missing advice claim becomes "", which passes the emptiness check; for
                    // example, claims holding only basicIntegrity true are accepted.
                    attestationResult.advice = str == null ? "" : str;
                } catch (ClassCastException unused) {
                    attestationResult = null;
                }
            } else {
                attestationResult = null;
            }
            // The checks run in order (parse, integrity, advice), and only the first failure is
            // logged.
            if (attestationResult == null) {
                Log.e("e0", "Unable to parse SafetyNet AttestationResponse");
                z = false;
            } else if (!attestationResult.basicIntegrity) {
                Log.e("e0", "SafetyNet Attestation fails basic integrity.");
                z = false;
            } else if (!TextUtils.isEmpty(attestationResult.advice)) {
                Log.e("e0", "SafetyNet Attestation has advice: \n".concat(String.valueOf(attestationResult.advice)));
                z = false;
            }
        } else {
            Log.e("e0", "No SafetyNet AttestationResponse passed.");
            z = false;
        }
        if (z) {
            this.callback.b(new SafetyNetSignInResult(attestationResponse.b(), null));
            return;
        }
        // Reached whenever a check has failed, so every rejected response leads to the fallback
        // flow rather than an error.
        this.signInContinuation.startFallbackFlow(this.auth, this.pendingCredential, this.activity, this.callback);
    }
}
