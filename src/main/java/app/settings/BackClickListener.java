/*
 * Click handler that asks the host activity to handle a back press, as if the user had pressed
 * back. requireActivity throws if the fragment is not attached to an activity.
 */
package app.settings;

import android.view.View;

import com.bellanix.cookbook.ui.settings.SettingsFragment;

public final class BackClickListener implements View.OnClickListener {
  public final SettingsFragment fragment;

  @Override
  public final void onClick(View it) {
    SettingsFragment fragment = this.fragment;
    fragment.requireActivity().onBackPressed();
  }

  public BackClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
