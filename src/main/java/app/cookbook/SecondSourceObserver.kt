/*
 * Observer for the second source of a MediatorLiveData. It records its value in shared refs and,
 * once the first source has emitted, publishes combineFunction of both latest values.
 */
package app.cookbook

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.Observer

import kotlin.jvm.internal.Ref

class SecondSourceObserver<T, R>(
    private val secondEmitted: Ref.BooleanRef,

    private val secondValue: Ref.ObjectRef<R?>,

    private val firstEmitted: Ref.BooleanRef,

    private val firstValue: Ref.ObjectRef<T?>,

    private val finalLiveData: MediatorLiveData<R>,

    private val combineFunction: (first: T, second: R?) -> R
) : Observer<R> {

    override fun onChanged(element: R?) {
        secondEmitted.element = true
        secondValue.element = element

        if (firstEmitted.element) {

            // Both stored values must be non-null; a null from either side is stored but publishes
            // nothing.
            firstValue.element?.let { first ->

                if (element != null) {

                    secondValue.element?.let {
                        finalLiveData.value = combineFunction(first, it)
                    }
                }
            }
        }
    }
}
