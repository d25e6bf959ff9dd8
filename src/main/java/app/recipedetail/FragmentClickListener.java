/*
 * Click listener used by two screens, where the type code decides what a tap does. Type 0 adds a
 * default FloatShape to the recipe detail view model; any other type opens the pro purchase screen
 * from settings.
 */
package app.recipedetail;

import android.view.View;

import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import base.BaseFragment;
import app.cookbook.data.Shape;

public final class FragmentClickListener implements View.OnClickListener {

    public final int type;

    public final BaseFragment owner;

    public FragmentClickListener(BaseFragment owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {

        // The owner must match the type: type 0 casts it to DetailRecipeFragment and any other
        // type to SettingsFragment, so a mismatched pair fails with ClassCastException on click.
        switch (this.type) {
            case 0: {
                DetailRecipeFragment fragment = (DetailRecipeFragment) this.owner;
                RecipeDetailViewModel viewModel = fragment.viewModelDetail;
                // A null field means the fragment's view model was never assigned. The Kotlin
                // helper throws UninitializedPropertyAccessException here, so the throw after it
                // is never reached.
                if (viewModel == null) {
                    kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModelDetail");
                    throw null;
                }
                viewModel.addShape(new Shape.FloatShape());
                break;
            }
            default:
                ((SettingsFragment) this.owner).navigateToProPurchase();
                break;
        }
    }
}
