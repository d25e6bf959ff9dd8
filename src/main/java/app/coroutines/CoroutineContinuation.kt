/*
 * Continuation holding a context and resumed through resumeWith with a Result.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

interface CoroutineContinuation<in T> {
    val context: CoroutineContext

    fun resumeWith(result: Result<T>)
}
