/*
 * Emits the latest combined value of two sources into a MediatorLiveData, but only once both have
 * emitted at least once.
 */
package com.gallabex.livedataextensions

import androidx.lifecycle.MediatorLiveData
import emit.EmitState

class CombineLatestCombine(
    private val firstEmit: EmitState,
    private val secondEmit: EmitState,
    private val combineFunction: (Any?, Any?) -> Any?,
    private val finalLiveData: MediatorLiveData<Any?>
): () -> Unit {

    override fun invoke() {
        // Only emit once both sources have produced a value
        if (firstEmit.hasEmitted && secondEmit.hasEmitted) {
            val result = combineFunction(firstEmit.value, secondEmit.value)
            // LiveData.value may only be set on the main thread, so this must be invoked there.
            finalLiveData.value = result
        }
    }
}
