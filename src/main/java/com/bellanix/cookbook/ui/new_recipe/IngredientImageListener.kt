/*
 * Handles the result of a Glide image load for one ingredient photo row. A failed load shows the
 * row's placeholder and hides the image view. A successful load of a URL starting with "http"
 * converts the drawable to a bitmap and saves it through ImageFileUtils, keeping the result on the
 * view holder. Every successful load then records the URL on the holder. Both callbacks return
 * false, so Glide still does its own handling of the target afterwards.
 */
package com.bellanix.cookbook.ui.new_recipe

import android.graphics.drawable.Drawable
import android.view.View

import androidx.core.graphics.drawable.toBitmap

import app.cookbook.ImageFileUtils

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class IngredientImageListener(
    val viewHolder: NewRecipeIngredientAdapter.PhotoViewHolder,
    val imageUrl: String,
) : RequestListener<Drawable> {

    /**
     * Swaps the row back to its placeholder, so a broken or missing image never leaves an empty
     * image view showing.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        viewHolder.placeholderView.visibility = View.VISIBLE
        viewHolder.ivRecipeImage.visibility = View.GONE
        return false
    }

    override fun onResourceReady(drawable: Drawable, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Only remote images are stored locally
        if (imageUrl.startsWith("http")) {
            // The bitmap is taken at the drawable's intrinsic size, not the view's size, so the
            // saved file keeps the loaded resolution.
            viewHolder.savedImage = ImageFileUtils.saveBitmap(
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
