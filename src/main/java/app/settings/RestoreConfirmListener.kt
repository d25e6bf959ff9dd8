package app.settings

import android.content.DialogInterface
import com.google.firebase.auth.FirebaseAuth
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ui.settings.CloudRestoreSuccessListener
import com.bellanix.cookbook.ui.settings.SettingsFragment
import java.io.File
import java.io.IOException
import kotlin.jvm.internal.Ref

/**
 * Starts a cloud restore once the user confirms. It shows a progress notification, downloads the
 * backup into a temp file, then hands the outcome to the success or failure listener.
 */
class RestoreConfirmListener(val fragment: SettingsFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModel.apply {

            notificationEnabled.j(true)
            notificationBuilder = buildNotification(helper.value.res.getString(R.string.downloading), R.drawable.ic_file_download_black_24dp)

            // Notification id 1 is used for the restore progress notification.
            notificationManager?.notify(1, notificationBuilder.a())

            val mStorageRef = y9.c_2.c().f(usersFolder)
            // A signed-in user is required; with no user, the !! throws before any download
            // starts.
            val user = FirebaseAuth.getInstance().f!!
            // Both values are held in Refs so RestoreFailureListener can point dbJsonFile at its
            // fallback path and reuse the same temp file.
            val dbJsonFile = Ref.ObjectRef<y9.i_2>()
            // The first attempt uses the folder named "${O0()}__${b0()}".
            dbJsonFile.element = mStorageRef.c("${user.O0()}__${user.b0()}").c("$databaseFolder/$backupFileName")
            val localFile = Ref.ObjectRef<File>()
            try {
                localFile.element = File.createTempFile(backupFileName, null)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            qf.a_2.a.a(backupFileName, "Data restore is in progress")
            val task = (dbJsonFile.element as y9.i_2).f(localFile.element!!)
            task.b.a(null, null, CloudRestoreSuccessListener(this, localFile))
            task.c.a(null, null, RestoreFailureListener(dbJsonFile, mStorageRef, user, this, localFile))
            // The dialog closes without waiting for the download; results arrive only through the
            // listeners.
            dialog.cancel()
        }
    }
}
