/*
 * OK-button handler of the precision dialog. It writes fragment.precision, as last set when the
 * dialog opened or by the radio listener, under precisionKey and then closes the dialog.
 */
package app.settings;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bellanix.cookbook.ui.settings.SettingsFragment;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import preferences.SharedPreferencesManager;

public final class PrecisionConfirmListener implements DialogInterface.OnClickListener {
  public final SettingsFragment fragment;

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    SettingsFragment fragment = this.fragment;
    SettingsViewModel viewModel = fragment.viewModel;
    int value = fragment.precision;
    SharedPreferencesManager preferencesManager = viewModel.sharedPreferencesManager;
    SharedPreferences.Editor editor = preferencesManager.preferences.edit();
    editor.putInt(preferencesManager.precisionKey, value);
    // commit writes synchronously on the calling thread and returns whether it succeeded; that
    // result is ignored here.
    editor.commit();
    dialog.dismiss();
  }

  public PrecisionConfirmListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
