package helpers

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.ui.recipe.StoragePermissionRequest
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment

/**
 * The permission check in front of the recipe form's photo menu, in the shape PermissionsDispatcher
 * generates for NewRecipeFragment.showPhotoMenu(Context): with the permission granted the menu opens
 * at once; otherwise the call is kept in pendingRequest and the permission is requested with request
 * code 0, whose result NewRecipeFragment.onRequestPermissionsResult hands back here.
 */
object ImagePickerHelper {

    @JvmField
    val permissions: Array<String> = arrayOf(
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.READ_MEDIA_IMAGES
        else Manifest.permission.READ_EXTERNAL_STORAGE
    )

    @JvmStatic
    var pendingRequest: StoragePermissionRequest? = null

    @JvmStatic
    fun pickImage(fragment: NewRecipeFragment, context: Context) {
        if (permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }) {
            fragment.showPhotoMenu(context)
        } else {
            pendingRequest = StoragePermissionRequest(fragment, context)
            fragment.requestPermissions(permissions, 0)
        }
    }
}
