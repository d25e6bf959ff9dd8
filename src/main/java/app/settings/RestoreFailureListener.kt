package app.settings

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.storage.StorageReference
import com.bellanix.cookbook.ui.settings.CloudRestoreRetryListener
import com.bellanix.cookbook.ui.settings.SettingsViewModel
import java.io.File
import kotlin.jvm.internal.Ref
import timber.log.Timber

class RestoreFailureListener(val dbJsonFile: Ref.ObjectRef<StorageReference>,
                             val storageReference: StorageReference,
                             val user: FirebaseUser,
                             val viewModel: SettingsViewModel,
                             val localFile: Ref.ObjectRef<File>) : OnFailureListener {

    /**
     * Retries the download from the folder named by user.uid alone, after the combined-name path
     * failed. It writes into the same temp file, and results go to the retry and local-file
     * listeners.
     */
    override fun onFailure(e: Exception) {
        dbJsonFile.element = storageReference.child(user.uid)
                .child("${viewModel.databaseFolder}/${viewModel.backupFileName}")
        val task = dbJsonFile.element.getFile(localFile.element)
        task.addOnSuccessListener(CloudRestoreRetryListener(viewModel, localFile))
        task.addOnFailureListener(LocalFileFailureListener(viewModel))
        Timber.e("firebase ;local tem file not created  created $e")
    }
}
