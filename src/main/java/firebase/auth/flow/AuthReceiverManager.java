/*
 * Registers one broadcast receiver for the Firebase auth intent action in a local receiver
 * registry, and removes it again when the flow ends. registerAuthReceiver checks the registered
 * flag, so a call made while a receiver is active returns false. registerReceiver files the
 * receiver under its own key and under each filter action, holding the lock on the receiver map.
 * unregister works through the static instance: it clears the flag and removes both sets of
 * entries, and the success and failure handlers call it. credentialFromIntent turns a received
 * intent back into an AuthCredential.
 */
package firebase.auth.flow;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.google.android.gms.internal.firebase_auth_api.zzxf;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.ArrayList;
import java.util.Objects;

public final class AuthReceiverManager {
    /**
     * unregister is static and reads this instance instead of taking a manager argument.
     */
    public static AuthReceiverManager instance;
    /**
     * Holds the receiver last passed to registerReceiver; unregister sets it back to null.
     */
    public BroadcastReceiver receiver;
    /**
     * Set by registerAuthReceiver after it registers and reset by unregister, so only one
     * registration is active at a time.
     */
    public boolean registered = false;

    public static void unregister(Context context) {
        // The flag is reset before the receiver check, so a later registerAuthReceiver succeeds
        // even when no receiver was stored.
        instance.registered = false;
        if (instance.receiver != null) {
            d1.a_2 manager = d1.a_2.a(context);
            BroadcastReceiver broadcastReceiver = instance.receiver;
            // Drop the receiver's records from both the receiver map and the per-action map
            synchronized (manager.b) {
                // Removing by receiver returns every record registered for it; a null result means
                // nothing was registered, and the action map is left alone.
                ArrayList<d1.a_2.c_2> remove = manager.b.remove(broadcastReceiver);
                if (remove != null) {
                    for (int size = remove.size() - 1; size >= 0; size--) {
                        d1.a_2.c_2 broadcastRecord = remove.get(size);
                        broadcastRecord.d = true;
                        for (int i = 0; i < broadcastRecord.a.countActions(); i++) {
                            String action = broadcastRecord.a.getAction(i);
                            ArrayList<d1.a_2.c_2> actionRecords = manager.c.get(action);
                            if (actionRecords != null) {
                                // Walks backwards so that removing by index does not shift entries
                                // that have not been visited yet.
                                for (int index = actionRecords.size() - 1; index >= 0; index--) {
                                    d1.a_2.c_2 actionRecord = actionRecords.get(index);
                                    // Compares by reference, so only entries for this exact
                                    // receiver object are removed.
                                    if (actionRecord.b == broadcastReceiver) {
                                        actionRecord.d = true;
                                        actionRecords.remove(index);
                                    }
                                }
                                // Drops action lists once they are empty, so the action map keeps
                                // no keys that have no records.
                                if (actionRecords.size() <= 0) {
                                    manager.c.remove(action);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Cleared after the locked block, so a repeated unregister skips the removal entirely.
        instance.receiver = null;
    }

    /**
     * Stores the receiver, then builds one record from the filter and adds it to the receiver's
     * list and to each action's list, creating each list on first use. It holds the same lock that
     * unregister takes. With the single action here, the same record goes into two lists.
     */
    public final void registerReceiver(Activity activity, BroadcastReceiver broadcastReceiver) {
        this.receiver = broadcastReceiver;
        d1.a_2 manager = d1.a_2.a(activity);
        IntentFilter intentFilter = new IntentFilter("com.google.firebase.auth.ACTION_RECEIVE_FIREBASE_AUTH_INTENT");
        synchronized (manager.b) {
            d1.a_2.c_2 broadcastRecord = new d1.a_2.c_2(intentFilter, broadcastReceiver);
            ArrayList<d1.a_2.c_2> receiverRecords = manager.b.get(broadcastReceiver);
            if (receiverRecords == null) {
                receiverRecords = new ArrayList<>(1);
                manager.b.put(broadcastReceiver, receiverRecords);
            }
            receiverRecords.add(broadcastRecord);
            for (int i = 0; i < intentFilter.countActions(); i++) {
                String action = intentFilter.getAction(i);
                ArrayList<d1.a_2.c_2> actionRecords = manager.c.get(action);
                if (actionRecords == null) {
                    actionRecords = new ArrayList<>(1);
                    manager.c.put(action, actionRecords);
                }
                actionRecords.add(broadcastRecord);
            }
        }
    }

    /**
     * Returns false without doing anything if a receiver is already active; otherwise it wraps the
     * activity, callback, auth and user in an ActivityReceiver and registers it.
     */
    public final boolean registerAuthReceiver(Activity activity, k6.h signInCallback, FirebaseAuth firebaseAuth, FirebaseUser firebaseUser) {
        if (this.registered) {
            return false;
        }
        registerReceiver(activity, new ActivityReceiver(this, activity, signInCallback, firebaseAuth, firebaseUser));
        this.registered = true;
        return true;
    }

    /**
     * Rejects a null intent, reads the request parcelled under the verify-assertion extra, and
     * sets request.C to true before zze.M0 builds the credential from it.
     */
    public static final AuthCredential credentialFromIntent(Intent intent) {
        Objects.requireNonNull(intent, "null reference");
        zzxf request = k5.a_2.b(intent, "com.google.firebase.auth.internal.VERIFY_ASSERTION_REQUEST", zzxf.CREATOR);
        request.C = true;
        return com.google.firebase.auth.zze.M0(request);
    }
}
