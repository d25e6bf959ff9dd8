/*
 * Observes the first of two LiveData sources that feed a MediatorLiveData. It stores its latest
 * value in refs that a matching observer of the second source can share, and once both sides hold
 * values it publishes combineFunction's result.
 */
package app.cookbook

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import kotlin.jvm.internal.Ref

class FirstSourceObserver<T, R>(
    private val firstEmitted: Ref.BooleanRef,

    private val firstValue: Ref.ObjectRef<T?>,

    private val secondEmitted: Ref.BooleanRef,

    private val secondValue: Ref.ObjectRef<R?>,

    private val finalLiveData: MediatorLiveData<R>,
    private val combineFunction: (first: T, second: R?) -> R
) : Observer<T> {

    override fun onChanged(element: T?) {
        firstEmitted.element = true
        firstValue.element = element

        // Nothing is published until the second source has emitted, and a null from either side is
        // stored but skips the combine.
        if (secondEmitted.element) {

            if (element != null) {

                secondValue.element?.let {
                    finalLiveData.value = combineFunction(element, it)
                }
            }
        }
    }
}
