package databinding;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Binds R.layout.new_recipe_fragment, the new / edit recipe form (its views: NewRecipeFragmentBinding).
 */
public final class FragmentNewRecipeBinding extends NewRecipeFragmentBinding {

    private FragmentNewRecipeBinding(CoordinatorLayout root) {
        super(root);
    }

    public static FragmentNewRecipeBinding bind(View view) {
        return new FragmentNewRecipeBinding((CoordinatorLayout) view);
    }
}
