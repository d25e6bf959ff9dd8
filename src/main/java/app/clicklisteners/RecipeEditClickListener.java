/*
 * On click, hands the adapter's edit callback the group and child positions and the recipe
 * captured at construction; unlike RecipeDeleteClickListener, it changes no pinned state first.
 */
package app.clicklisteners;

import android.view.View;

import com.bellanix.cookbook.model.RecipeModel;

/**
 * Reports through onEditClicked, yet passes the child position and the recipe id instead of
 * GroupEditClickListener's -1 and -3L.
 */
public final class RecipeEditClickListener implements View.OnClickListener {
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
        // The positions can go stale if the adapter's groups change after binding, but the id read
        // from the captured recipe still names the same recipe.
        recipesAdapter.onEditClicked.onClick(groupPosition, childPosition, recipeModel.getId());
    }

    public RecipeEditClickListener(RecipesAdapter recipesAdapter, int groupPosition, int childPosition, RecipeModel recipeModel) {
        this.owner = recipesAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.recipe = recipeModel;
    }
}
