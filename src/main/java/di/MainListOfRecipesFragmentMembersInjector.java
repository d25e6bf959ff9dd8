/*
 * Sets a MainListOfRecipesFragment's viewModelFactory from the app component's memoized provider.
 * A fragment of another type throws ClassCastException, and null throws on the assignment.
 */
package di;

import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesFragment;

import dagger.android.AndroidInjector;

public final class MainListOfRecipesFragmentMembersInjector implements AndroidInjector {
    public final AppComponentImpl component;

    public MainListOfRecipesFragmentMembersInjector(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public void inject(Object fragment) {
        ((MainListOfRecipesFragment) fragment).viewModelFactory = component.viewModelFactoryProvider.get();
    }
}
