/*
 * A typed context key built on a base key; topmostKey recurses through AbstractContextKey bases,
 * so a key whose base A has plain base K yields K.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

abstract class AbstractContextKey<B : CoroutineContext.Element, E : B>(
        baseKey: CoroutineContext.Key<B>,
        val safeCast: (element: CoroutineContext.Element) -> E?) :
        CoroutineContext.Key<E> {

    /**
     * The top-most key in this key's hierarchy.
     */
    val topmostKey: CoroutineContext.Key<*> =
            if (baseKey is AbstractContextKey<*, *>) baseKey.topmostKey else baseKey
}
