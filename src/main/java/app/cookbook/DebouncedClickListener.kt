/*
 * Click listener base that forwards a click to onClickEvent only when more than 1000 ms of uptime
 * have passed since the last forwarded click.
 */
package app.cookbook

import android.os.SystemClock
import android.view.View

/**
 * Ignores clicks that come within a second of the last handled one.
 */
abstract class DebouncedClickListener: View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(view: View?) {
        when {
            // Zero means no click has been handled yet, so the first click always passes; with the
            // last click at 5000 ms, a click at 5800 is dropped and one at 6001 passes.
            lastClickTime <= 0 -> {
                lastClickTime = SystemClock.uptimeMillis()
                onClickEvent(view)
            }

            (SystemClock.uptimeMillis() - lastClickTime) <= 1000 -> Unit

            else -> {
                lastClickTime = SystemClock.uptimeMillis()
                onClickEvent(view)
            }
        }
    }

    internal abstract fun onClickEvent(v: View?)
}
