package app.settings

import com.google.firebase.auth.FirebaseUser
import com.bellanix.cookbook.ui.settings.CloudRestoreRetryListener
import com.bellanix.cookbook.ui.settings.SettingsViewModel
import java.io.File
import kotlin.jvm.internal.Ref

class RestoreFailureListener(val dbJsonFile: Ref.ObjectRef<y9.i_2>,
                             val storageReference: y9.i_2,
                             val user: FirebaseUser,
                             val viewModel: SettingsViewModel,
                             val localFile: Ref.ObjectRef<File>) : k6.d_2 {

    /**
     * Retries the download from the folder named by O0() alone, after the combined-name path
     * failed. It writes into the same temp file, and results go to the retry and local-file
     * listeners.
     */
    override fun onFailure(e: Exception) {
        dbJsonFile.element = storageReference.c(user.O0())
                .c("${viewModel.databaseFolder}/${viewModel.backupFileName}")
        val task = dbJsonFile.element.f(localFile.element)
        task.x(CloudRestoreRetryListener(viewModel, localFile))
        task.w(LocalFileFailureListener(viewModel))
        qf.a_2.a.b("firebase ;local tem file not created  created $e")
    }
}
