/*
 * Handles the storage permission step for NewRecipeFragment. proceed asks for
 * ImagePickerHelper.permissions with request code 0. The outcome then leads to
 * onPermissionGranted, which opens the photo menu, or cancel, which shows a denial snackbar. Each
 * call does nothing once the weakly held fragment has been collected.
 */
package app.ui.recipe

import android.content.Context
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment
import helper.ImagePickerHelper
import java.lang.ref.WeakReference

/**
 * Storage permission request for the new recipe screen; the fragment is held only weakly.
 */
class StoragePermissionRequest (target: NewRecipeFragment, private val context: Context?) {

    private val fragmentWeakRef = WeakReference(target)

    fun proceed() {
        val request = fragmentWeakRef.get() ?: return
        request.requestPermissions(
            ImagePickerHelper.permissions,
            0
        )
    }

    fun onPermissionGranted() {
        val request = fragmentWeakRef.get() ?: return
        // Prefers the context given at construction and falls back to the fragment's own context,
        // which throws if the fragment is detached.
        request.showPhotoMenu(context ?: request.requireContext())
    }

    fun cancel() {
        val request = fragmentWeakRef.get() ?: return
        request.showSnackbar(request.getString(R.string.storage_permission_denied), false)
    }
}
