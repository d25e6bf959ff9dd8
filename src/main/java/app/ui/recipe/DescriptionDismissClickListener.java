/*
 * Closes the description dialog on click by popping the fragment's navigation back stack, and
 * sends no result back.
 */
package app.ui.recipe;

import android.view.View;

import com.bellanix.cookbook.ui.new_recipe.DescriptionDialogFragment;

import androidx.navigation.fragment.NavHostFragment;

public final class DescriptionDismissClickListener implements View.OnClickListener {
    public final DescriptionDialogFragment fragment;

    public DescriptionDismissClickListener(DescriptionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DescriptionDialogFragment f = this.fragment;
        // If there is nothing to pop, popBackStack returns false and nothing closes.
        NavHostFragment.findNavController(f).popBackStack();
    }
}
