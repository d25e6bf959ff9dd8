/*
 * Handles the reset dialog's button by discarding all applied shapes and rebuilding the working
 * recipe from the unscaled one, then dismissing the dialog. It also resets the shape count and
 * originalShown state and posts the rebuilt copy to recipeLiveData.
 */
package app.recipedetail

import android.content.DialogInterface
import app.cookbook.copyIngredients
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment

class ResetIngredientsListener(val fragment: DetailRecipeFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.viewModelDetail.run {
            shapes.clear()
            shapeCountLiveData.value = shapes.size
            originalShown = false
            originalShownEvents.value = false
            val restoredRecipe = recipe
            editedRecipe = restoredRecipe?.copy()
            editedRecipe?.let {
                it.imagePath = restoredRecipe?.imagePath ?: ""
            }
            // A null recipe or ingredient list gives an empty list. A null recipe also leaves
            // editedRecipe null, and that null is posted.
            editedRecipe?.replaceIngredients(restoredRecipe?.ingredients?.copyIngredients() ?: emptyList())
            recipeLiveData.value = editedRecipe
        }
        dialog.dismiss()
    }
}
