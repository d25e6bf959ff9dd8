package app.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

public final class PrecisionClickListener implements View.OnClickListener {
  public final SettingsFragment fragment;

  /**
   * The dialog layout is inflated fresh on each click. Only precision 1 to 3 preselects and
   * highlights a button. Any other value leaves none checked.
   */
  @Override
  public final void onClick(View view) {
    SettingsFragment fragment = this.fragment;
    int requestCode = SettingsFragment.REQUEST_CODE;
    x6.b_2 builder = new x6.b_2(fragment.requireContext());
    LayoutInflater inflater = fragment.getLayoutInflater();
    View dialogView = inflater.inflate(R.layout.dialog_precision, null);
    builder.a.s = dialogView;
    builder.f(R.string.settings_precision);
    RadioGroup group = (RadioGroup) dialogView.findViewById(R.id.rgPrecision);
    RadioButton option1 = (RadioButton) dialogView.findViewById(R.id.rb1);
    RadioButton option2 = (RadioButton) dialogView.findViewById(R.id.rb2);
    RadioButton option3 = (RadioButton) dialogView.findViewById(R.id.rb3);
    switch (fragment.precision) {
      case 1:
        group.check(R.id.rb1);
        option1.setBackground(f0.f_2.a(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        break;
      case 2:
        group.check(R.id.rb2);
        option2.setBackground(f0.f_2.a(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        break;
      case 3:
        group.check(R.id.rb3);
        option3.setBackground(f0.f_2.a(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        break;
    }

    // The listener is attached after the preselection, so the check above does not trigger it.
    group.setOnCheckedChangeListener(new PrecisionCheckedListener(fragment, option1, option2, option3));
    // Only the confirm button stores precision. Dismissing leaves any radio change on
    // fragment.precision but unsaved.
    builder.e(new PrecisionConfirmListener(fragment));
    builder.d(DismissDialogListener.instance);
    builder.a().show();
  }

  public PrecisionClickListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }
}
