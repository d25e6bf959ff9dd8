/*
 * Sets a DetailRecipeFragment's viewModelFactory from the app component's memoized provider, so it
 * gets the shared factory. Passing any other type throws ClassCastException, and passing null
 * throws on the field write.
 */
package di;

import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import dagger.android.AndroidInjector;

public final class DetailRecipeFragmentMembersInjector implements AndroidInjector {
    public final AppComponentImpl component;

    public DetailRecipeFragmentMembersInjector(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public void inject(Object fragment) {
        ((DetailRecipeFragment) fragment).viewModelFactory = component.viewModelFactoryProvider.get();
    }
}
