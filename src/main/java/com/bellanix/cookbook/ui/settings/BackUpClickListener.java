package com.bellanix.cookbook.ui.settings;

import a6.g3_2;

import android.view.View;

import b5.h;

import com.google.firebase.auth.FirebaseAuth;

import nc.f_2;

import we.y_2;

import y9.i_2;

public final class BackUpClickListener implements View.OnClickListener {

    public final SettingsFragment fragment;

    public BackUpClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        SettingsFragment this$0 = this.fragment;
        f_2.e(this$0, "this$0");
        SettingsViewModel settingsViewModel = this$0.viewModel;
        if (settingsViewModel != null) {
            // With no logged-in user the click does nothing and shows nothing.
            if (settingsViewModel.isUserLoggedIn()) {
                // The flag is set before the backup is launched, so observers see it even if the
                // backup is slow.
                settingsViewModel.notificationEnabled.j(Boolean.TRUE);
                i_2 reference = y9.c_2.c().f(settingsViewModel.usersFolder);
                // currentUser is filled from FirebaseAuth only when unset. An existing value is
                // kept.
                if (settingsViewModel.currentUser == null) {
                    settingsViewModel.currentUser = FirebaseAuth.getInstance().f;
                }
                h.d(g3_2.n(settingsViewModel), y_2.b, new SettingsViewModel$backUp$1(settingsViewModel, reference, null), 2);
                return;
            }
            return;
        }
        f_2.k("viewModel");
        throw null;
    }
}
