/*
 * Turns a MainListOfRecipesFragment into an injector that fills its viewModelFactory.
 */
package di;

import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesFragment;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class MainListOfRecipesFragmentSubcomponentFactory implements AndroidInjector.Factory {
    public final AppComponentImpl component;

    public final MainActivitySubcomponentImpl activityComponent;

    public MainListOfRecipesFragmentSubcomponentFactory(
            AppComponentImpl component, MainActivitySubcomponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    @Override
    public AndroidInjector create(Object instance) {
        // The cast throws for a different type and requireNonNull throws for null, both before an
        // injector is made. The fragment is not stored, and the injector receives only the app
        // component.
        Objects.requireNonNull((MainListOfRecipesFragment) instance);
        return new MainListOfRecipesFragmentMembersInjector(component);
    }
}
