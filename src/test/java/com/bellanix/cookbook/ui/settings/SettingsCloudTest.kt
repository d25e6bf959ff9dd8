/*
 * Drives the settings screen of a freshly built MainActivity through its own views and checks what
 * sign-in, sign-out, backup, restore, account deletion and the upload worker leave behind: files,
 * database rows, toasts, dialogs and started activities. Each test gets a new folder, which setUp
 * makes FirebaseStorage's root, and each test starts signed out, so no test sees another's files
 * or user. Recipes are written straight into the Room database through RecipeRepository. Backups
 * land under the user folder that userDir and backupFile point to. Backup and restore finish off
 * the main thread, so the helpers poll with waitFor until the screen or a toast shows the result.
 */
package com.bellanix.cookbook.ui.settings

import android.app.Activity
import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import androidx.work.Configuration
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.bellanix.cookbook.R
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.db.RecipeRoomDb
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.workManager.UploadWorker
import com.firebase.ui.auth.SignInActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/**
 * Issue 10: sign-in, backup to and restore from the storage replacement (a folder), account
 * deletion, driven through the settings screen's own views.
 */
@RunWith(RobolectricTestRunner::class)
class SettingsCloudTest {

    /**
     * TemporaryFolder makes a fresh directory for each test and deletes it afterwards, so a backup
     * written by one test can never satisfy another test's waitFor or restore.
     */
    @get:Rule
    val folder = TemporaryFolder()

    private lateinit var storage: File
    /**
     * The folder name joins a user id and the signed-in email with two underscores.
     * restoreRetriesTheOlderPathThenReportsTheError moves the backup to the id-only folder
     * "users/local-user" to exercise the fallback.
     */
    private val userDir get() = File(storage, "users/local-user__user@example.com")
    private val backupFile get() = File(userDir, "database/recipe_database_backup.json")

    @Before
    fun setUp() {
        storage = folder.newFolder("storage")
        // Set before any screen is built in the test, so every upload and download the screen
        // makes goes to this test's folder.
        System.setProperty(FirebaseStorage.ROOT_PROPERTY, storage.path)
        // FirebaseAuth keeps its user in a process-wide instance, so a user left signed in by an
        // earlier test would otherwise show the signed-in rows.
        SettingsScreen.signOut()
    }

    private val dao get() = RecipeRoomDb.getDatabase(RuntimeEnvironment.getApplication()).recipeDao()

    /**
     * Runs the query on Dispatchers.IO and blocks until it returns. Only the names are kept, so
     * assertions compare plain string lists.
     */
    private fun recipeNames() = runBlocking(Dispatchers.IO) { dao.getRecipes(false).map { it.recipe.name } }

    /** Adds a recipe with a picture on this device (signed out, so nothing is uploaded yet). */
    private fun addRecipeWithPicture(name: String): File {
        // Spaces become underscores, so "Backup soup" is stored as Backup_soup.jpg, the name the
        // tests look for under images/. The 3000 bytes run 0..127, -128.. and repeat, so a
        // truncated or empty copy fails the byte comparison.
        val picture = File(RuntimeEnvironment.getApplication().filesDir, name.replace(' ', '_') + ".jpg").apply { writeBytes(ByteArray(3000) { it.toByte() }) }
        runBlocking(Dispatchers.IO) {
            RecipeRepository.getInstance(dao)
                .addRecipe(RecipeModel(recipeName = name, recipeDescription = "", dateCreated = "01.01.2024", imagePath = picture.path))
        }
        return picture
    }

    /** Settings opened by a signed-in user who has a recipe with a picture on this device. */
    private fun signedInWithRecipe(name: String): Pair<SettingsScreen, File> {
        val s = SettingsScreen()
        val picture = addRecipeWithPicture(name)
        // Sign-in comes after the recipe exists, so the recipe is only on this device until a
        // backup or upload runs.
        SettingsScreen.signIn()
        // Going back to the main list and opening Settings again rebuilds the settings view after
        // sign-in, so the rows reflect the signed-in user.
        s.clickToolbarBack(s.view<androidx.appcompat.widget.Toolbar>(R.id.toolbar))
        s.activity.findViewById<androidx.appcompat.widget.Toolbar>(R.id.bottomAppBar).menu.performIdentifierAction(R.id.imSettings, 0)
        s.settle()
        return s to picture
    }

    private fun backUp(s: SettingsScreen) {
        s.click(R.id.llBackup)
        // The text gains the db_synchronized prefix once the background backup completes. waitFor
        // tries 500 times with 20 ms sleeps, about ten seconds, before failing.
        s.waitFor("the backup") { s.text(R.id.tvBackUpText).startsWith(s.app.getString(R.string.db_synchronized)) }
    }

    private fun restore(s: SettingsScreen) {
        // Cleared so that waitFor waits for this restore's toast, not one left by an earlier
        // restore in the same test.
        ShadowToast.reset()
        s.click(R.id.llRestore)
        // Restore asks for confirmation first, and only the positive button starts it.
        s.clickDialog(DialogInterface.BUTTON_POSITIVE)
        s.waitFor("the restore") { ShadowToast.getLatestToast() != null }
    }

    @Test
    fun signInFromTheSignInRowOrTheBackupRow() {
        val s = SettingsScreen()
        s.click(R.id.llBackup)
        // While signed out, the backup row starts sign-in for a result. Resolving the intent
        // checks that it reaches FirebaseUI's SignInActivity.
        val request = shadowOf(s.activity).nextStartedActivityForResult.intent
        val target = s.app.packageManager.resolveActivity(request, 0)!!.activityInfo
        assertEquals(SignInActivity::class.java.name, target.name)
        s.click(R.id.llSignin)
        assertEquals(request.action, shadowOf(s.activity).nextStartedActivityForResult.intent.action)

        // Creating SignInActivity with a copy of the request completes sign-in with RESULT_OK. The
        // result is then handed to the settings activity with receiveResult, the way Robolectric
        // delivers results.
        val signIn = Robolectric.buildActivity(SignInActivity::class.java, android.content.Intent(request)).create().get()
        assertEquals(Activity.RESULT_OK, shadowOf(signIn).resultCode)
        shadowOf(s.activity).receiveResult(request, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
        s.settle()

        assertEquals("user@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        assertEquals(s.app.getString(R.string.sign_out), s.text(R.id.tvSignInTitle))
        assertTrue(s.view<View>(R.id.llBackup).isShown)
        assertTrue(s.view<View>(R.id.llRestore).isShown)
    }

    @Test
    fun signOutAfterConfirming() {
        SettingsScreen.signIn()
        val s = SettingsScreen()
        // The "email" preference is given a value in backup-time form. After sign-out it must read
        // as an empty string, since the default null would fail the assertion.
        s.prefs.edit().putString("email", "01.01.2024 10.00.00").commit()
        s.click(R.id.llSignin)
        s.clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(s.app.getString(R.string.sign_in), s.text(R.id.tvSignInTitle))
        assertFalse(s.view<View>(R.id.llBackup).isShown)
        assertEquals("", s.prefs.getString("email", null))
    }

    @Test
    fun backupWritesTheJsonAndPicturesUnderTheUsersFolder() {
        val (s, picture) = signedInWithRecipe("Backup soup")

        // Clicked without settling, so the progress bar is checked while the backup is still
        // running. Settling first could let the backup finish and hide the bar.
        s.view<View>(R.id.llBackup).performClick()
        assertEquals(View.VISIBLE, s.view<View>(R.id.pbRestoring).visibility)
        s.waitFor("the backup") { s.text(R.id.tvBackUpText).startsWith(s.app.getString(R.string.db_synchronized)) }

        val json = backupFile.readText()
        // The JSON must hold the four table keys and the recipe's name.
        listOf("\"foods\"", "\"ingredients\"", "\"recipes\"", "\"groupsOfFood\"", "Backup soup").forEach {
            assertTrue("$it in the backup", json.contains(it))
        }
        assertTrue(File(userDir, "images/${picture.name}").readBytes().contentEquals(picture.readBytes()))
        // The backup text ends with the value the backup stored under "email".
        val stored = s.prefs.getString("email", "")!!
        assertTrue(s.text(R.id.tvBackUpText).endsWith(stored))
        assertEquals(View.GONE, s.view<View>(R.id.pbRestoring).visibility)
        val notifications = s.app.getSystemService(NotificationManager::class.java)
        assertNotNull(notifications.getNotificationChannel("channel_id"))
    }

    @Test
    fun restoreReplacesTheEmptiedDatabaseAndTheMainListShowsIt() {
        val (s, _) = signedInWithRecipe("Restored pie")
        backUp(s)
        // Emptying the local database leaves the backup as the only source of the recipe.
        runBlocking(Dispatchers.IO) { RecipeRepository.getInstance(dao).clearAllData() }
        assertEquals(emptyList<String>(), recipeNames())

        restore(s)
        assertEquals(s.app.getString(R.string.data_downloaded), ShadowToast.getTextOfLatestToast())
        assertTrue(recipeNames().contains("Restored pie"))
        // The main list must show the restored recipe after returning to it, not the emptied list
        // it had before.
        s.clickToolbarBack(s.view<androidx.appcompat.widget.Toolbar>(R.id.toolbar))
        s.waitFor("the main list") { s.visibleTexts().contains("Restored pie") }
    }

    @Test
    fun restoreRetriesTheOlderPathThenReportsTheError() {
        val (s, _) = signedInWithRecipe("Old path stew")
        backUp(s)
        // After the rename, nothing remains at the current path, so this restore can only succeed
        // by falling back to the id-only folder.
        val older = File(storage, "users/local-user/database/recipe_database_backup.json")
        older.parentFile!!.mkdirs()
        backupFile.renameTo(older)
        runBlocking(Dispatchers.IO) { RecipeRepository.getInstance(dao).clearAllData() }

        restore(s)
        assertTrue(recipeNames().contains("Old path stew"))

        // With no file at either path, restore shows error_restoring_data and leaves the rows
        // unchanged. Malformed JSON at the current path then gives the same result.
        older.delete()
        val before = recipeNames()
        restore(s)
        assertEquals(s.app.getString(R.string.error_restoring_data), ShadowToast.getTextOfLatestToast())
        assertEquals(before, recipeNames())

        backupFile.writeText("{ not a backup")
        restore(s)
        assertEquals(s.app.getString(R.string.error_restoring_data), ShadowToast.getTextOfLatestToast())
        assertEquals(before, recipeNames())
    }

    @Test
    fun deleteAccountAfterConfirming() {
        SettingsScreen.signIn()
        val s = SettingsScreen()
        s.click(R.id.llDeleteAcc)
        s.clickDialog(DialogInterface.BUTTON_POSITIVE)
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(s.app.getString(R.string.removed_successfully), ShadowToast.getTextOfLatestToast())
        assertEquals(s.app.getString(R.string.sign_in), s.text(R.id.tvSignInTitle))
        assertFalse(s.view<View>(R.id.llRestore).isShown)
        // The deleted user is not kept: restore now asks to sign in.
        s.click(R.id.llRestore)
        assertNotNull(shadowOf(s.activity).nextStartedActivityForResult)
    }

    @Test
    fun uploadWorkerUploadsLocalPicturesWhenWorkManagerRunsIt() {
        val s = SettingsScreen()
        val picture = addRecipeWithPicture("Worker cake")
        SettingsScreen.signIn()
        // The executor runs each task on the thread that hands it over, instead of a pool. waitFor
        // then polls until the uploaded file appears under the user's images folder.
        WorkManager.initialize(s.app, Configuration.Builder().setExecutor { it.run() }.build())
        WorkManager.getInstance(s.app).enqueue(OneTimeWorkRequest.from(UploadWorker::class.java))
        val uploaded = File(userDir, "images/${picture.name}")
        s.waitFor("the upload") { uploaded.isFile }
        assertTrue(uploaded.readBytes().contentEquals(picture.readBytes()))
    }
}
