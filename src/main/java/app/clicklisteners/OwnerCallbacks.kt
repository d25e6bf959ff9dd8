/*
 * One callback object serves two kinds of owner, and each entry point casts owner to the type it
 * needs, so using it with the other kind throws ClassCastException. As a toolbar menu listener on
 * a MainListOfRecipesFragment, it navigates to the ingredients or settings screen. As a Function
 * on a NewRecipeViewModel, it passes an ingredient list through and keeps a copied snapshot of the
 * first list it sees.
 */
package app.clicklisteners

import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import androidx.arch.core.util.Function
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesFragment
import com.bellanix.cookbook.ui.new_recipe.NewRecipeViewModel

class OwnerCallbacks(val owner: Any): Toolbar.OnMenuItemClickListener, Function<Any?, Any?> {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val fragment = owner as MainListOfRecipesFragment
        when (item.itemId) {
            R.id.imIngredients -> {
                fragment.findNavController().navigate(
                    ActionOnlyNavDirections(R.id.ingredientsFragment)
                )
            }
            R.id.imSettings -> {
                fragment.findNavController().navigate(
                    ActionOnlyNavDirections(R.id.settingsFragment)
                )
            }
        }
        // True is returned for every item, including ids not handled above, so each click is
        // reported as consumed.
        return true
    }

    override fun apply(t: Any?): Any? {
        // A snapshot is taken only while originalIngredients is null, so later lists pass through
        // without touching it. A null input at that moment throws at input!!.
        val input: List<Ingredient>? = t as List<Ingredient>?
        if ((owner as NewRecipeViewModel).originalIngredients == null) {
            val output: ArrayList<Ingredient> = ArrayList()
            for (i in input!!.indices) {
                // id is set on each copy explicitly, so the snapshot keeps the same ids as the
                // input.
                val ingredient: Ingredient = input[i].copy()
                ingredient.id = input[i].id
                output.add(ingredient)
            }
            owner.originalIngredients = output
        }
        // The input is returned unchanged, so originalIngredients stays a separate list of copies.
        return input
    }
}
