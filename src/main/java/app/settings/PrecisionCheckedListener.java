/*
 * Reacts to radio selections in the precision dialog by recording level 1, 2 or 3 on
 * fragment.precision. It restyles the three buttons so the checked one gets rounded_corner_dialog
 * and the other two get rounded_corner_shape. The change stays in memory until
 * PrecisionConfirmListener writes it to preferences. PrecisionClickListener creates it with the
 * three buttons found in the same dialog view, and they must match rb1, rb2 and rb3 in that order.
 */
package app.settings;

import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.res.ResourcesCompat;

import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

public final class PrecisionCheckedListener implements RadioGroup.OnCheckedChangeListener {
  public final SettingsFragment fragment;
  public final RadioButton option1;
  public final RadioButton option2;
  public final RadioButton option3;

  @Override
  public final void onCheckedChanged(RadioGroup group, int checkedId) {
    SettingsFragment fragment = this.fragment;
    RadioButton option1 = this.option1;
    RadioButton option2 = this.option2;
    RadioButton option3 = this.option3;
    // Any id other than the three buttons matches no case, so precision and the backgrounds are
    // left as they were. For example, the -1 that RadioGroup reports when the check is cleared
    // changes nothing.
    switch (checkedId) {
      case R.id.rb1:
        // Example: tapping rb2 sets precision to 2, highlights option2 and resets options 1 and 3.
        // This also undoes the highlight set on rb1 when the dialog opened.
        fragment.precision = 1;
        option1.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        option2.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_shape, null));
        option3.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_shape, null));
        break;
      case R.id.rb2:
        fragment.precision = 2;
        option1.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_shape, null));
        option2.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
        option3.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_shape, null));
        break;
      case R.id.rb3:
        fragment.precision = 3;
        option1.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_shape, null));
        option2.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_shape, null));
        option3.setBackground(ResourcesCompat.getDrawable(fragment.getResources(), R.drawable.rounded_corner_dialog, null));
    }

  }

  public PrecisionCheckedListener(SettingsFragment fragment, RadioButton option1, RadioButton option2, RadioButton option3) {
    this.fragment = fragment;
    this.option1 = option1;
    this.option2 = option2;
    this.option3 = option3;
  }
}
