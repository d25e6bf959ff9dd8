/*
 * Handles two click kinds chosen by the kind code: 0 opens the system app-details settings page
 * for this app, and any other value adds a new scaled shape through the recipe detail view model.
 * The owner must be of the class its kind expects.
 */
package app.ui.recipe;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import app.cookbook.data.Shape;
import app.recipedetail.RecipeDetailViewModel;
import base.BaseFragment;
import kotlin.jvm.internal.Intrinsics;

public final class RecipePermissionClickListener implements View.OnClickListener {
    public final int kind;

    public final BaseFragment owner;

    public RecipePermissionClickListener(BaseFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                NewRecipeFragment f = (NewRecipeFragment) this.owner;
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI built from the app's own package name tells the settings screen
                // which app's details to show.
                Uri uri = Uri.fromParts("package", f.requireContext().getPackageName(), null);
                intent.setData(uri);
                f.startActivity(intent);
                break;
            }
            default: {
                DetailRecipeFragment f = (DetailRecipeFragment) this.owner;
                RecipeDetailViewModel maybeViewModel = f.viewModelDetail;
                if (maybeViewModel != null) {
                    RecipeDetailViewModel viewModel = maybeViewModel;
                    viewModel.addShape(new Shape.ScaledShape());
                    break;
                }

                // Reached only when viewModelDetail is null; the click then throws, as for an
                // uninitialized lateinit property.
                Intrinsics.throwUninitializedPropertyAccessException("viewModelDetail");
            }
        }

    }
}
