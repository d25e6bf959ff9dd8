package purchase

/**
 * The purchase screen's host (MainActivity). The screen only requires that its host is one; it
 * calls nothing on it.
 */
interface LogoutListener
