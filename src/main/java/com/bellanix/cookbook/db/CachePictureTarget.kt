package com.bellanix.cookbook.db

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

import b5.h

import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.bellanix.cookbook.model.RecipeModel

import f1.v_2

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import we.y_2

class CachePictureTarget(
    private val context: Context,
    private val repository: RecipeRepository,
    private val model: RecipeModel,
) : CustomTarget<Drawable>() {

    override fun onResourceReady(
        resource: Drawable,
        transition: Transition<in Drawable>?,
    ) {
        // Throws ClassCastException if the drawable is not a BitmapDrawable.
        val bitmap = (resource as BitmapDrawable).bitmap
        var path: String? = null
        if (bitmap != null) {
            val dir = File(context.filesDir, "CookBook")
            dir.mkdirs()
            // createTempFile inserts random characters between prefix and suffix. The suffix has
            // no dot, so names end in "jpeg" without a period.
            val file = File.createTempFile("image_receipt${System.currentTimeMillis()}", "jpeg", dir)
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

        // The upload runs only when a bitmap was present, even if writing the file failed.
        if (path != null) {
            h.d(
                v_2.a(y_2.b),
                null,
                uploadPicture(repository, model),
                3,
            )
        }
    }

    /**
     * Nothing to release, since no bitmap is held.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
