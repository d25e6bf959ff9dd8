package app.recipedetail

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.b

class BothFieldsFilledWatcher(val dialog: b, val input: EditText) : TextWatcher {
    override fun afterTextChanged(editable: Editable?) {
        if (editable != null)
            // Enabled only while this field and input both hold some text. Whitespace counts as
            // text and the value is not parsed.
            dialog.d().isEnabled = (editable.toString().isNotEmpty()) && (input.text.toString().isNotEmpty())
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
}
