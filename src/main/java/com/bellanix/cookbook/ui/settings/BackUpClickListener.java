/*
 * Starts a cloud backup from the settings screen. When the view model reports a logged-in user, it
 * shows the progress indicator and builds a storage reference for the users folder. It makes sure
 * the current user is cached, then launches backUp on the IO dispatcher. When no user is logged
 * in, the click does nothing.
 */
package com.bellanix.cookbook.ui.settings;

import android.view.View;

import androidx.lifecycle.ViewModelKt;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class BackUpClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public BackUpClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SettingsFragment fragment = this.fragment;
        SettingsViewModel settingsViewModel = fragment.viewModel;
        if (settingsViewModel != null) {
            if (settingsViewModel.isUserLoggedIn()) {
                // Set before the launch, so the indicator is already visible while the coroutine
                // runs.
                settingsViewModel.progressVisible.setValue(Boolean.TRUE);
                StorageReference reference = FirebaseStorage.getInstance().getReference(settingsViewModel.usersFolder);
                if (settingsViewModel.currentUser == null) {
                    // The cached user is filled from FirebaseAuth only when it is still null; it
                    // stays null if nobody is signed in.
                    settingsViewModel.currentUser = FirebaseAuth.getInstance().getCurrentUser();
                }
                // Launched in viewModelScope, so the backup is cancelled when the view model is
                // cleared; the IO dispatcher keeps storage work off the main thread.
                BuildersKt.launch(ViewModelKt.getViewModelScope(settingsViewModel), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                        (scope, continuation) -> SettingsViewModelBackUpKt.backUp(settingsViewModel, reference, continuation));
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("viewModel");
        // Tells Java the branch ends here, since the helper before it always throws.
        throw null;
    }
}
