package app.cookbook

import androidx.lifecycle.Observer

/**
 * Passes a value of [event] on to [observer] only while it is pending, and clears the flag, so
 * each value set is delivered once (not again after a configuration change).
 */
class ObserverWrapper<T>(
    private val event: SingleLiveEvent<T>,
    private val observer: Observer<in T>
) : Observer<T> {
    override fun onChanged(t: T) {
        if (event.pending.compareAndSet(true, false)) {
            observer.onChanged(t)
        }
    }
}
