package preferences

import android.content.SharedPreferences

/**
 * The app's settings over its default SharedPreferences
 * (PreferenceManager.getDefaultSharedPreferences). The same SharedPreferences is reachable under
 * the three names its callers use; a key written by one screen and read by another is one key.
 */
class SharedPreferencesManager(
    @JvmField val sharedPreferences: SharedPreferences
) {
    @JvmField
    val preferences: SharedPreferences = sharedPreferences

    @JvmField
    val prefs: SharedPreferences = sharedPreferences

    /** The last synchronization (backup) text shown in Settings; blank after sign-out. */
    @JvmField
    val emailKey = "email"

    @JvmField
    val themeKey = "theme"

    /** Fraction digits chosen in Settings, read by the recipe detail screen. */
    @JvmField
    val precisionKey = "precision"

    /** Set to true once the premium version is bought. */
    @JvmField
    val premiumKey = "premium_version"

    fun isPremiumVersion(): Boolean = sharedPreferences.getBoolean(premiumKey, false)

    fun isProVersion(): Boolean = isPremiumVersion()

    fun saveInt(key: String, value: Int) {
        sharedPreferences.edit().putInt(key, value).apply()
    }

    fun saveValue(value: String) {
        sharedPreferences.edit().putString(emailKey, value).apply()
    }

    fun saveBackupDate(date: String) {
        sharedPreferences.edit().putString(emailKey, date).apply()
    }
}
