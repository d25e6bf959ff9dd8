/*
 * Backs up user data by uploading local-only files, writing the repository's backup JSON to a
 * fresh file in the app's external backup folder, saving the backup time, then uploading that file
 * to cloud storage under a per-user folder. A notification is posted before the upload, and the
 * upload's listeners get this view model.
 */
package com.bellanix.cookbook.ui.settings

import android.app.NotificationManager
import android.content.Context
import android.net.Uri
import androidx.lifecycle.viewModelScope
import app.settings.ExportSuccessListener
import app.settings.ProgressFailureListener
import app.settings.ProgressNotificationListener
import com.google.firebase.storage.StorageReference
import com.bellanix.cookbook.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.AppLogger
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

suspend fun SettingsViewModel.backUp(
    storageReference: StorageReference
) {
    var isSuccess = false
    withContext(viewModelScope.coroutineContext) {
        // The local-file upload finishes before the JSON is built, and its result is only logged,
        // so a failure there does not stop the backup.
        isSuccess = withContext(Dispatchers.Default) {
            repository.backupOnlyLocalFiles()
        }
    }
    AppLogger.info("Local pictures uploaded: %s", isSuccess)
    val exportJsonData = repository.createBackupJson()
    val dir = File(context.getExternalFilesDir(null), "backup")
    val filePath = dir.path + File.separator + backupFileName
    if (!dir.exists()) {
        dir.mkdirs()
    }
    val file = File(filePath)
    // Deleting the old file lets createNewFile below return true, so the new JSON replaces it.
    if (file.exists()) {
        AppLogger.info("Settings File exists. Deleting it and then creating new file.")
        file.delete()
    }
    try {
        // If createNewFile returns false, nothing is written and no date is saved, but the upload
        // below still runs.
        if (file.createNewFile()) {
            file.writeText(text = exportJsonData)
            val sdf = (SimpleDateFormat("dd.MM.yyyy HH.mm.ss"))
            val currentDateAndTime = sdf.format(Date())
            sharedPreferencesManager.saveBackupDate(currentDateAndTime)
        }
    } catch (ex: Exception) {
        ex.printStackTrace()
        AppLogger.info(message = "Settingsex: $ex")
    }
    // currentUser must be non-null here; the folder name joins the uid and email with two
    // underscores.
    val userDir = currentUser!!.uid + "__" + currentUser!!.email
    val backupReference = storageReference
        .child(userDir)
        .child(databaseFolder)
        .child(file.name)
    if (notificationManager == null) {
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }
    notificationBuilder = buildNotification(
        helper.resources.getString(R.string.uploading),
        R.drawable.ic_backup_black_24dp
    )
    notificationManager!!.notify(1, notificationBuilder?.build())
    backupReference.putFile(Uri.fromFile(file))
        .addOnSuccessListener(ExportSuccessListener(backupReference, this))
        .addOnProgressListener(ProgressNotificationListener(this))
        .addOnFailureListener(ProgressFailureListener(this))
}
