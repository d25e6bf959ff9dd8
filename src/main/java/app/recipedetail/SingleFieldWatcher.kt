/*
 * A single-field variant of the dialog watchers: the positive button is enabled only while the
 * edited text parses to a number above zero.
 */
package app.recipedetail

import android.text.Editable
import android.text.TextWatcher
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class SingleFieldWatcher(val dialog: AlertDialog) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if (editable != null)
            // Empty, unparsable or non-positive text disables the button; for example, "0" or "-1"
            // disable it and "0.5" enables it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = (editable.toString().toFloatOrNull() ?: 0.0f) > 0.0f
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
