/*
 * Handles a finished cloud download by restoring the database from the downloaded file on a
 * background coroutine, then clearing notifications and posting the restore outcome and a hidden
 * progress state to the view model.
 */
package com.bellanix.cookbook.ui.settings

import androidx.lifecycle.viewModelScope
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.storage.FileDownloadTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.AppLogger
import java.io.File
import kotlin.jvm.internal.Ref

class CloudRestoreRetryListener(
    private val viewModel: SettingsViewModel,
    private val localFile: Ref.ObjectRef<File>,
) : OnSuccessListener<FileDownloadTask.TaskSnapshot> {

    override fun onSuccess(result: FileDownloadTask.TaskSnapshot) {
        AppLogger.info("firebase ;local tem file created ")
        // Reads localFile.element only when the coroutine runs, so the file in the shared
        // reference at that moment is the one restored.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            // A file that is no backup reports the error and leaves the data as it was.
            val restored = runCatching {
            viewModel.restoreDatabase(
                localFile.element
            )
            }.isSuccess
            viewModel.notificationManager?.cancelAll()
            viewModel.restoreResultEvent.postValue(restored)
            viewModel.progressVisible.postValue(false)
        }
    }
}
