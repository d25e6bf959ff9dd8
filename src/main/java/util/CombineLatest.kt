/*
 * Merges two LiveData sources into one MediatorLiveData. Each source keeps its latest value, and
 * whether it has emitted, in its own EmitState. Both source observers call the shared
 * CombineLatestCombine after updating that state.
 */
package util

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import com.gallabex.livedataextensions.CombineLatestCombine
import emit.EmitState

/**
 * Emits combineFunction(a, b) once both sources have emitted, then on every change of either.
 */
@Suppress("UNCHECKED_CAST")
fun <A, B, R> combineLatest(first: LiveData<A>, second: LiveData<B>, combineFunction: (A?, B?) -> R): LiveData<R> {
    val finalLiveData = MediatorLiveData<R>()
    val firstEmit = EmitState()
    val secondEmit = EmitState()
    val combine = CombineLatestCombine(
        firstEmit, secondEmit, combineFunction as (Any?, Any?) -> Any?, finalLiveData as MediatorLiveData<Any?>
    )
    finalLiveData.addSource(first) {
        // hasEmitted tells a source that emitted null apart from one that has not emitted yet.
        firstEmit.hasEmitted = true
        firstEmit.value = it
        combine()
    }
    finalLiveData.addSource(second) {
        secondEmit.hasEmitted = true
        secondEmit.value = it
        combine()
    }
    return finalLiveData
}
