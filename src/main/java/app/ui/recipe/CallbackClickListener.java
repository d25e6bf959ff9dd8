/*
 * Handles clicks for two target kinds chosen by the kind code: 0 sends a NewRecipeFragment's
 * activity a back press, and any other value passes an ingredient holder's current position to its
 * callback.
 */
package app.ui.recipe;

import android.view.View;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;

import app.recipedetail.IngredientsAdapter;

/**
 * The kind code must match the target's class, or the cast in onClick throws ClassCastException.
 */
public final class CallbackClickListener implements View.OnClickListener {
    public final int kind;

    public final Object target;

    public CallbackClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewRecipeFragment f = (NewRecipeFragment) this.target;
                f.requireActivity().onBackPressed();
                break;
            }
            default: {
                IngredientsAdapter.IngredientViewHolder holder = (IngredientsAdapter.IngredientViewHolder) this.target;
                // The position is read at click time, not when the listener was built.
                holder.callback.invoke(holder.getAdapterPosition());
                break;
            }
        }

    }
}
