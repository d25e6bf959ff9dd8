/*
 * Sets an IngredientsFragment's viewModelFactory to the shared factory from the app component. Any
 * other type fails the cast, and null fails on the field write.
 */
package di;

import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;

import dagger.android.AndroidInjector;

public final class IngredientsFragmentMembersInjector implements AndroidInjector {
    public final AppComponentImpl component;

    public IngredientsFragmentMembersInjector(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public void inject(Object fragment) {
        ((IngredientsFragment) fragment).viewModelFactory = component.viewModelFactoryProvider.get();
    }
}
