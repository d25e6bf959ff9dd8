/*
 * Behaviour depends on mode. Mode 0 casts target to RecipesAdapter, clears the pinned flag of the
 * group at position and reports it through onDeleteClicked. Any other mode casts target to
 * NewRecipeIngredientAdapter and passes the position, boxed as an Integer, to its onItemClick
 * callback.
 */
package app.clicklisteners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;

public final class PinnedItemClickListener implements View.OnClickListener {
    public final int mode;

    public final RecyclerView.Adapter<?> target;

    public final int position;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                RecipesAdapter recipesAdapter = (RecipesAdapter) this.target;
                int groupPosition = this.position;
                // The pin is cleared before the callback runs, so the callback sees the group
                // already unpinned.
                recipesAdapter.groups.get(groupPosition).getGroup().setPinned(false);
                recipesAdapter.onDeleteClicked.onClick(groupPosition, -1, -3L);
                return;
            default:
                NewRecipeIngredientAdapter newRecipeIngredientAdapter = (NewRecipeIngredientAdapter) this.target;
                int itemPosition = this.position;
                newRecipeIngredientAdapter.onItemClick.invoke(Integer.valueOf(itemPosition));
                return;
        }
    }

    public PinnedItemClickListener(RecyclerView.Adapter<?> target, int position, int mode) {
        this.mode = mode;
        this.target = target;
        this.position = position;
    }
}
