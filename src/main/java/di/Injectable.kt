package di

/**
 * Marks a fragment whose members are injected (BaseFragment injects every screen on attach).
 */
interface Injectable
