/*
 * Confirming the restore dialog shows progress and a download notification, then fetches the
 * backup from cloud storage into a new temp file. The storage reference and temp file live in
 * Ref.ObjectRef holders shared with RestoreFailureListener. On failure, that listener repoints the
 * reference at a folder named by uid alone and downloads again into the same file. Success goes to
 * CloudRestoreSuccessListener. If the temp file cannot be created, LocalFileFailureListener ends
 * the flow and no download starts.
 */
package app.settings

import android.content.DialogInterface
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.storage.FirebaseStorage
import com.google.firebase.storage.StorageReference
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ui.settings.CloudRestoreSuccessListener
import com.bellanix.cookbook.ui.settings.SettingsFragment
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref
import timber.log.Timber

class RestoreConfirmListener(val fragment: SettingsFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.apply {

            progressVisible.value = true
            notificationBuilder = buildNotification(helper.resources.getString(R.string.downloading), R.drawable.ic_file_download_black_24dp)

            notificationManager?.notify(1, notificationBuilder?.build())

            val storageRef = FirebaseStorage.getInstance().getReference(usersFolder)
            // The !! throws if no user is signed in, after progress has already been shown.
            val user = FirebaseAuth.getInstance().currentUser!!
            val dbJsonFile = Ref.ObjectRef<StorageReference>()
            // The first attempt uses the folder named "${user.uid}__${user.email}".
            dbJsonFile.element = storageRef.child("${user.uid}__${user.email}").child("$databaseFolder/$backupFileName")
            val localFile = Ref.ObjectRef<File>()
            try {
                localFile.element = File.createTempFile(backupFileName, null)
            } catch (e: IOException) {
                e.printStackTrace()
                // Reported as a failed download: the notification and loading state end.
                LocalFileFailureListener(this).onFailure(e)
                dialog.cancel()
                return
            }
            Timber.d("Data restore is in progress: %s", backupFileName)
            val task = dbJsonFile.element.getFile(localFile.element!!)
            task.addOnSuccessListener(CloudRestoreSuccessListener(this, localFile))
            task.addOnFailureListener(RestoreFailureListener(dbJsonFile, storageRef, user, this, localFile))
            // The dialog closes at once; the download result arrives later through the listeners.
            dialog.cancel()
        }
    }
}
