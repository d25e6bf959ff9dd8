/*
 * Sets a NewRecipeFragment's viewModelFactory to the shared factory from the app component. Other
 * types fail the cast, and null fails on the field write.
 */
package di;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;

import dagger.android.AndroidInjector;

public final class NewRecipeFragmentMembersInjector implements AndroidInjector {
    public final AppComponentImpl component;

    public NewRecipeFragmentMembersInjector(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public void inject(Object fragment) {
        ((NewRecipeFragment) fragment).viewModelFactory = component.viewModelFactoryProvider.get();
    }
}
