/*
 * Adapts TextWatcher to one lambda, which receives the edited text as a String after each change.
 */
package app.cookbook

import android.text.Editable
import android.text.TextWatcher

class AfterTextWatcher(
    private val callback: (string: String) -> Unit
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        // Stub
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // Stub
    }

    override fun afterTextChanged(editable: Editable?) {
        // A null editable reaches the callback as the string "null".
        callback(editable.toString())
    }
}
