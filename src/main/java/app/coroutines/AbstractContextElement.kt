/*
 * Base for context elements whose key is fixed at construction.
 */
package app.coroutines

import kotlin.coroutines.CoroutineContext

abstract class AbstractContextElement(override val key: CoroutineContext.Key<*>) : CoroutineContext.Element {

}
