package menu

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment

/**
 * Routes the items of menu_recipe_detail to the events DetailRecipeFragment observes: info shows
 * the description, edit opens the form, export asks for a document, delete returns to the list.
 */
class MenuItemClickListener(val fragment: DetailRecipeFragment) : Toolbar.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val viewModel = fragment.viewModelDetail
        when (item.itemId) {
            R.id.imInfo -> viewModel.descriptionEvents.value = viewModel.editedRecipe
            R.id.imEdit -> viewModel.editEvents.value = viewModel.editedRecipe
            R.id.imExport -> viewModel.exportEvents.value = viewModel.editedRecipe
            // The unscaled recipe goes back to the list, which deletes it and offers undo.
            R.id.imDelete -> viewModel.deleteRecipeEvents.value = viewModel.recipe
        }
        return true
    }
}
