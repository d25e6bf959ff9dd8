package preferences

/**
 * Gives the app's SharedPreferences; the body is SharedPreferencesProvider.
 */
class SharedPreferencesModule
