/*
 * Routes a tap on a photo row's camera control to the image action with the take-photo request,
 * wrapped in the holder's begin and end calls.
 */
package app.ui.recipe;

import android.view.View;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;

import kotlin.jvm.functions.Function1;

public final class CameraImageClickListener implements View.OnClickListener {
    public final NewRecipeIngredientAdapter.PhotoViewHolder holder;
    public final Function1 imageAction;

    public CameraImageClickListener(NewRecipeIngredientAdapter.PhotoViewHolder holder, Function1 imageAction) {
        this.holder = holder;
        this.imageAction = imageAction;
    }

    @Override
    public final void onClick(View view) {
        NewRecipeIngredientAdapter.PhotoViewHolder photoHolder = this.holder;
        Function1 imageAction = this.imageAction;
        // begin runs before the action is invoked and end runs after it returns; if invoke throws,
        // end is skipped.
        photoHolder.beginImageAction();
        imageAction.invoke(NewRecipeIngredientAdapter.PhotoViewHolder.PhotoAction.TakePhotoAction.INSTANCE);
        photoHolder.endImageAction();
    }
}
