/*
 * Handles two click kinds chosen by the kind code: 0 stores the description dialog's text as a
 * fragment result and closes the dialog, and any other value sends the recipe detail screen's
 * activity a back press. The fragment must be of the class its kind expects, or the cast fails.
 */
package app.ui.recipe;

import util.BundleUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;

import com.bellanix.cookbook.ui.new_recipe.DescriptionDialogFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import kotlin.Pair;

public final class FragmentClickListener implements View.OnClickListener {
    public final int kind;
    public final Fragment fragment;

    public FragmentClickListener(Fragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0: {
                DescriptionDialogFragment f = (DescriptionDialogFragment) this.fragment;
                // The input text passes through String.valueOf, so a null getText becomes the
                // string "null" rather than failing.
                Pair[] pairs = new Pair[]{new Pair<>("bundleKey", String.valueOf(f.binding.descriptionInput.getText()))};
                Bundle bundle = BundleUtils.createBundle(pairs);
                String resultKey = "requestKey";
                FragmentManager fragmentManager = f.getParentFragmentManager();
                // Deliver the result to a started listener, otherwise keep it until one is registered.
                fragmentManager.setFragmentResult(resultKey, bundle);

                // The result is set before the pop, so it is already stored when the dialog
                // leaves.
                NavHostFragment.findNavController(f).popBackStack();
                break;
            }
            default: {
                DetailRecipeFragment f = (DetailRecipeFragment) this.fragment;
                f.requireActivity().onBackPressed();
                break;
            }
        }

    }
}
