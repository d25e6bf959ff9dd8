package com.bellanix.cookbook.ui.new_recipe

import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.graphics.drawable.toBitmap

import app.cookbook.FileUtils2

import e3.d_2

class IngredientImageListener(
    val viewHolder: NewRecipeIngredientAdapter.PhotoViewHolder,
    val imageUrl: String,
) : d_2<Drawable> {

    override fun a(): Boolean {
        viewHolder.placeholderView.visibility = View.VISIBLE
        viewHolder.ivRecipeImage.visibility = View.GONE
        return false
    }

    override fun b(obj: Any): Boolean {
        // Throws ClassCastException if obj is not a Drawable.
        val drawable: Drawable = obj as Drawable
        // Only remote images are stored locally
        if (imageUrl.startsWith("http")) {
            // Saved at the drawable's intrinsic size, not the view's size.
            viewHolder.savedImage = FileUtils2.saveBitmap(
                viewHolder.ivRecipeImage.context,
                drawable.toBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    null
                )
            )
        }
        // Set for local and remote URLs alike, after any save.
        viewHolder.loadedImageUrl = imageUrl
        return false
    }
}
