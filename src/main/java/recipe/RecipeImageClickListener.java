package recipe;

import android.view.View;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;

/**
 * A tap on the recipe form's photo blurs it and shows the photo menu, or hides the menu again.
 */
public final class RecipeImageClickListener implements View.OnClickListener {
    public final NewRecipeIngredientAdapter.PhotoViewHolder holder;

    public RecipeImageClickListener(NewRecipeIngredientAdapter.PhotoViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        NewRecipeIngredientAdapter.PhotoViewHolder.Companion.toggleBlur(holder);
    }
}
