/*
 * Empties the field's hint while it has focus, and restores "4", the hint
 * PortionsDialogClickListener sets first, once focus leaves.
 */
package app.recipedetail;

import android.view.View;
import android.widget.EditText;

public final class LastValueFocusListener implements View.OnFocusChangeListener {
    public final EditText editText;

    public LastValueFocusListener(EditText editText) {
        this.editText = editText;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        this.editText.setHint(hasFocus ? "" : "4");
    }
}
