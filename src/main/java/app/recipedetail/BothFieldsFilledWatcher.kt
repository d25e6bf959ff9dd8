/*
 * Keeps a dialog's positive button enabled only while two EditTexts both parse to numbers above
 * zero. The check runs after each edit of the watched field, so edits to input alone do not update
 * the button unless input has a watcher of its own.
 */
package app.recipedetail

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog

class BothFieldsFilledWatcher(val dialog: AlertDialog, val input: EditText) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        // A null editable leaves the button as it was. For example, "2.5" here and an empty input
        // give 2.5 and 0, which disables the button.
        if (editable != null)
            // Enabled only while this field and input both hold a number above zero.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled =
                ((editable.toString().toFloatOrNull() ?: 0.0f) > 0.0f) && ((input.text.toString().toFloatOrNull() ?: 0.0f) > 0.0f)
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
