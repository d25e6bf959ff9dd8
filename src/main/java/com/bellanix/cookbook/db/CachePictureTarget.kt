package com.bellanix.cookbook.db

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bellanix.cookbook.model.RecipeModel

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CachePictureTarget(
    private val context: Context,
    private val repository: RecipeRepository,
    private val model: RecipeModel,
) : CustomTarget<Drawable>() {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?,
    ) {
        // A drawable that is not a BitmapDrawable gives no bitmap, and nothing is cached.
        val bitmap = (resource as? BitmapDrawable)?.bitmap
        var path: String? = null
        if (bitmap != null) {
            val dir = File(context.filesDir, "CookBook")
            dir.mkdirs()
            // createTempFile inserts random characters between prefix and suffix.
            val file = File.createTempFile("image_receipt${System.currentTimeMillis()}", ".jpeg", dir)
            try {
                FileOutputStream(file).use { out ->
                    bitmap.compress(
                        Bitmap.CompressFormat.JPEG,
                        100,
                        out,
                    )
                }
                path = file.path
            } catch (e: IOException) {
                e.printStackTrace()
                path = ""
            }
        }

        // The upload runs only when the cached file was written; the recipe then points at it.
        if (!path.isNullOrEmpty()) {
            model.imagePath = Uri.fromFile(File(path)).toString()
            CoroutineScope(Dispatchers.IO).launch(block = uploadPicture(repository, model))
        }
    }

    /**
     * Nothing to release, since no bitmap is held.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}

/**
 * The block that uploads a shared recipe's cached picture to the user's own storage and stores the
 * recipe with the picture's new address.
 */
fun uploadPicture(repository: RecipeRepository, model: RecipeModel): suspend CoroutineScope.() -> Unit = {
    repository.uploadImage(model)
}
