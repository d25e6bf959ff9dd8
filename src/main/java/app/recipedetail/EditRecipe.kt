package app.recipedetail

import android.os.Bundle
import com.bellanix.cookbook.R
import f1.l

data class EditRecipe(
    val recipeId: Long = -1
) : l {
    override fun b(): Int = R.id.editRecipe

    override fun a(): Bundle {
        val result = Bundle()
        // This key must match the one fromBundle reads.
        result.putLong("recipeId", this.recipeId)
        return result
    }
}
