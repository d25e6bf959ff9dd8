/*
 * MutableLiveData that raises a pending flag on every setValue and wraps each observer in an
 * ObserverWrapper that is given this event.
 */
package app.cookbook

import android.util.Log
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

import java.util.concurrent.atomic.AtomicBoolean

/**
 * A [MutableLiveData] that marks each new value as pending for its [Observer].
 */
class SingleLiveEvent<T> : MutableLiveData<T>() {
    val pending: AtomicBoolean = AtomicBoolean(false)

    @MainThread
    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        // This only logs a warning, and the extra observer is still registered.
        if (hasActiveObservers()) {
            Log.w(SingleLiveEvent::class.java.simpleName, "Multiple observers registered" +
                    " but only one will be notified of changes.")
        }

        super.observe(owner, app.cookbook.ObserverWrapper(this, observer))
    }

    @MainThread
    override fun setValue(t: T?) {
        // The flag is raised before super.setValue dispatches, so wrappers see it set when
        // notified.
        pending.set(true)

        super.setValue(t)
    }
}
