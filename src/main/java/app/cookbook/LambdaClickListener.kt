/*
 * Debounced click listener that runs a lambda with the clicked view and skips null views.
 */
package app.cookbook

import android.view.View

class LambdaClickListener(
    private val action: (view: View) -> Unit
) : DebouncedClickListener() {

    override fun onClickEvent(v: View?) {
        v?.let {
            action(it)
        }
    }
}
