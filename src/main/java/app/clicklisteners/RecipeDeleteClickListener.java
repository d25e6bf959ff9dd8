/*
 * Click handler for one recipe row: it unpins the recipe entry at groupPosition and childPosition
 * in the adapter's groups, then calls onDeleteClicked with the group position, the separate index
 * and the recipe's id.
 */
package app.clicklisteners;

import android.view.View;

import base.CacheEntry;

import com.bellanix.cookbook.model.RecipeModel;

public final class RecipeDeleteClickListener implements View.OnClickListener {
    public final int childPosition;
    public final int groupPosition;
    public final int index;
    public final RecipesAdapter owner;
    public final RecipeModel recipe;

    @Override
    public final void onClick(View view) {
        RecipesAdapter recipesAdapter = this.owner;
        int groupPosition = this.groupPosition;
        int childPosition = this.childPosition;
        int index = this.index;
        // Positions are captured at construction and looked up in the current groups list at click
        // time; the entry found there must be a CacheEntry or the cast throws.
        RecipeModel recipeModel = this.recipe;
        ((CacheEntry) recipesAdapter.groups.get(groupPosition).getRecipes().get(childPosition)).setPinned(false);
        recipesAdapter.onDeleteClicked.onClick(groupPosition, index, recipeModel.getId());
    }

    public RecipeDeleteClickListener(RecipesAdapter recipesAdapter, int groupPosition, int childPosition, int index, RecipeModel recipeModel) {
        this.owner = recipesAdapter;
        this.groupPosition = groupPosition;
        this.childPosition = childPosition;
        this.index = index;
        this.recipe = recipeModel;
    }
}
