package di

/**
 * A screen that the host tells when the user's session ended. By default nothing happens.
 */
interface SessionEndListener {
    fun onResult(loggedOut: Boolean) {}
}
