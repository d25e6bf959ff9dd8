package app.coroutines

import kotlin.coroutines.CoroutineContext

/**
 * Stored under the companion Key. Because a context keeps one element per key, it holds at most
 * one interceptor.
 */
public interface ContinuationInterceptor : CoroutineContext.Element {
    /**
     * The key of this interceptor in a context.
     */
    companion object Key : CoroutineContext.Key<ContinuationInterceptor>

    /**
     * Returns the intercepting continuation for [continuation].
     */
    public fun <T> interceptContinuation(continuation: CoroutineContinuation<T>): CoroutineContinuation<T>

    /**
     * Invoked on continuations returned from [interceptContinuation].
     */
    public fun releaseContinuation(continuation: CoroutineContinuation<*>)
}
