/*
 * Removes a photo row on click by handing the bound holder to PhotoViewHolder's static removeItem.
 */
package app.ui.recipe;

import android.view.View;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;

public final class HolderDeleteClickListener implements View.OnClickListener {
    public final NewRecipeIngredientAdapter.PhotoViewHolder holder;

    public HolderDeleteClickListener(NewRecipeIngredientAdapter.PhotoViewHolder holder) {
        // The holder is fixed at construction, so each holder needs its own listener.
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NewRecipeIngredientAdapter.PhotoViewHolder.removeItem(this.holder);
    }
}
