/*
 * Shorthands that turn a view's isEnabled flag off (disable) and on (enable).
 */
package extensions

import android.view.View

fun View.disable() {
    isEnabled = false
}

fun View.enable() {
    isEnabled = true
}
