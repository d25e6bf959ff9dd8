/*
 * Opens the precision dialog on a click. It inflates dialog_precision, pre-selects the stored
 * precision and wires three listeners. PrecisionCheckedListener tracks radio changes on
 * fragment.precision, PrecisionConfirmListener saves that field on OK, and DismissDialogListener
 * closes the dialog on cancel. fragment.precision is the state shared by opening, selecting and
 * confirming.
 */
package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.res.ResourcesCompat;

import com.bellanix.cookbook.R;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import preferences.SharedPreferencesManager;

public final class PrecisionClickListener implements View.OnClickListener {
  public final SettingsFragment fragment;

  @Override
  public final void onClick(View view) {
    SettingsFragment fragment = this.fragment;
    MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(fragment.requireContext());
    LayoutInflater inflater = fragment.getLayoutInflater();
    // Inflated with no parent because the dialog supplies the container, so layout params on the
    // root tag are not applied.
    View dialogView = inflater.inflate(R.layout.dialog_precision, null);
    builder.setView(dialogView);
    builder.setTitle(R.string.settings_precision);
    RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.rgPrecision);
    RadioButton option1 = (RadioButton) dialogView.findViewById(R.id.rb1);
    RadioButton option2 = (RadioButton) dialogView.findViewById(R.id.rb2);
    RadioButton option3 = (RadioButton) dialogView.findViewById(R.id.rb3);
    // The stored choice is loaded each time, so a change cancelled in an earlier dialog is gone.
    SharedPreferencesManager preferencesManager = fragment.viewModel.sharedPreferencesManager;
    // With nothing stored yet the default of 1 is used, so the first opening checks rb1.
    fragment.precision = preferencesManager.preferences.getInt(preferencesManager.precisionKey, 1);
    // Only the stored choice's button is highlighted here; the others keep the background from the
    // layout. A stored value outside 1 to 3 checks and highlights nothing, and precision keeps
    // that value until a button is tapped or OK saves it.
    switch (fragment.precision) {
      case 1:
        group.check(R.id.rb1);
        option1.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        break;
      case 2:
        group.check(R.id.rb2);
        option2.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        break;
      case 3:
        group.check(R.id.rb3);
        option3.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        break;
    }

    // The listener is attached after group.check, so the initial selection does not fire it or
    // reset the other backgrounds.
    group.setOnCheckedChangeListener(new PrecisionCheckedListener(fragment, option1, option2, option3));
    // Only the confirm button stores precision. Dismissing leaves any radio change on
    // fragment.precision but unsaved.
    // The next dialog loads the stored value again.
    builder.setPositiveButton(android.R.string.ok, new PrecisionConfirmListener(fragment));
    builder.setNegativeButton(android.R.string.cancel, DismissDialogListener.instance);
    builder.create().show();
  }

  public PrecisionClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
