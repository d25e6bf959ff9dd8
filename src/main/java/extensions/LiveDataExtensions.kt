package extensions

import androidx.lifecycle.LiveData
import util.combineLatest

/** Emits combine(a, b) once both this and other have emitted, then on every change of either. */
fun <A, B, R> LiveData<A>.combine(other: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> =
    combineLatest(this, other, combine)
