/*
 * Backs the settings screen: on construction it reads the signed-in Firebase user, a stored date
 * string and the theme mode into LiveData, gets the notification service and opens the recipe
 * repository. The screen observes the LiveData and one-shot SingleLiveEvent fields.
 * restoreDatabase replaces all stored recipe data with a JSON backup file inside one Room
 * transaction. isUserLoggedIn reports whether a user was found and fires notLoggedInEvent when
 * none was.
 */
package com.bellanix.cookbook.ui.settings

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.lifecycle.MutableLiveData
import androidx.room.withTransaction
import app.cookbook.SingleLiveEvent
import app.cookbook.data.BackupJsonParser
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.bellanix.cookbook.R
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.ui.base.BaseViewModel
import preferences.SharedPreferencesManager
import java.io.File
import java.io.IOException
import javax.inject.Inject

class SettingsViewModel @Inject constructor(
    context: Context,
    @JvmField
    var sharedPreferencesManager: SharedPreferencesManager,
) : BaseViewModel(context) {

    /**
     * Assigned once in init from RecipeRepository.getInstance, so it is ready for every method
     * after construction.
     */
    val repository: RecipeRepository
    @JvmField
    var notificationManager: NotificationManager? = null
    var notificationBuilder: NotificationCompat.Builder? = null

    val userName = MutableLiveData<String>()
    @JvmField
    val messageEvent = SingleLiveEvent<String>()

    /**
     * Each call returns a new builder whose progress bar starts indeterminate with a maximum of
     * 100; if notificationManager is null, no channel is created.
     */
    fun buildNotification(title: String, icon: Int): NotificationCompat.Builder {
        // The channel is created (again) here, so that it exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) notificationManager?.createNotificationChannel(NotificationChannel("channel_id", context.getString(R.string.backup), NotificationManager.IMPORTANCE_LOW))
        return NotificationCompat
            .Builder(context.applicationContext, "channel_id")
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setVibrate(longArrayOf(0L))
            .setProgress(100, 0, true)
    }

    @JvmField
    val sharedPreferencesLiveData = SingleLiveEvent<SharedPreferencesManager>()

    val backupDate = MutableLiveData<String>()
    @JvmField
    val accountRemovedEvent = SingleLiveEvent<Boolean>()
    val notLoggedInEvent = SingleLiveEvent<Boolean>()

    @JvmField
    val restoreRequestEvent = SingleLiveEvent<Boolean>()
    @JvmField
    val signOutRequestEvent = SingleLiveEvent<Boolean>()
    @JvmField
    val restoreResultEvent = SingleLiveEvent<Boolean>()

    val proVersionState = MutableLiveData<Boolean>()
    val openPurchaseEvent = SingleLiveEvent<Boolean>()
    val themeMode = SingleLiveEvent<Int>()
    @JvmField
    val progressVisible = SingleLiveEvent<Boolean>()

    var databaseFolder = "database"
    @JvmField
    var usersFolder = "users"

    var backupFileName = "recipe_database_backup.json"

    @JvmField
    var currentUser: FirebaseUser? = null

    init {
        // load user
        currentUser = FirebaseAuth.getInstance().currentUser
        // The name falls back from the account's display name to the first provider's, then to a
        // fixed label; with no user, userName stays unset.
        currentUser?.let { user ->
            val name = user.displayName
                ?: user.providerData.firstOrNull()?.displayName
                ?: "Logged in user"
            userName.value = name
        }

        // load the last backup date
        backupDate.value = sharedPreferencesManager.sharedPreferences
            .getString(sharedPreferencesManager.emailKey, "")

        // load theme mode
        themeMode.value = sharedPreferencesManager.sharedPreferences
            .getInt(sharedPreferencesManager.themeKey, 1)

        // The cast throws at once if the service is missing, so buildNotification can rely on the
        // field being set.
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        // recipe db setup
        val dao = RecipeRoomDb.getDatabase(context).recipeDao()
        repository = RecipeRepository.getInstance(dao)
    }

    /**
     * Suspends because withTransaction does; read or parse failures reach the caller before the
     * database is touched.
     */
    suspend fun restoreDatabase(file: File) {
        // Reads the whole file into memory; use closes the reader even when reading throws.
        val jsonContent = file.bufferedReader().use { it.readText() }
        // only wipe the current data once the backup could be parsed
        // A file that is no backup throws, so the caller reports the error.
        val backup = BackupJsonParser.backupFromJson(jsonContent) ?: throw IOException("No backup in $file")
        // Existing data is cleared before saving, so the backup replaces the database rather than
        // merging into it.
        // In one transaction, so a failed insert keeps the old data.
        RecipeRoomDb.getDatabase(context).withTransaction {
            repository.clearAllData()
            repository.saveRestoredDataFromBackup(backup)
        }
    }

    /**
     * currentUser is only read here, so a sign-in after init counts only once the field is
     * updated; every false result fires the event again.
     */
    fun isUserLoggedIn(): Boolean {
        if (currentUser == null) {
            notLoggedInEvent.value = true
            return false
        }
        return true
    }
}
