package di

/**
 * Gives the App as the Context; the body is SwitchingProvider's id 0.
 */
class ContextModule
