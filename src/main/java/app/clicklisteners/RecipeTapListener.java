/*
 * Click handler for one recipe row that reports its group position, child position and the
 * recipe's id to the adapter's onChildClicked callback.
 */
package app.clicklisteners;

import android.view.View;

import com.bellanix.cookbook.model.RecipeModel;

public final class RecipeTapListener implements View.OnClickListener {
    public final int childPosition;
    public final int groupPosition;
    public final RecipesAdapter owner;
    public final RecipeModel recipe;

    @Override
    public final void onClick(View view) {
        RecipesAdapter recipesAdapter = this.owner;
        int groupPosition = this.groupPosition;
        int childPosition = this.childPosition;
        RecipeModel recipeModel = this.recipe;
        // Unlike RecipeDeleteClickListener, the second argument is childPosition rather than a
        // separate index, and nothing on the adapter changes before the callback.
        recipesAdapter.onChildClicked.onClick(groupPosition, childPosition, recipeModel.getId());
    }

    public RecipeTapListener(RecipesAdapter recipesAdapter, int groupPosition, int childPosition, RecipeModel recipeModel) {
        this.owner = recipesAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.recipe = recipeModel;
    }
}
