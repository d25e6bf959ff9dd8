/*
 * Internal abstract base for main-thread dispatchers that adds nothing to BaseDispatcher.
 */
package app.mainthread

import we.BaseDispatcher

internal abstract class MainDispatcher : BaseDispatcher()
