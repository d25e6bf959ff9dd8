/*
 * Produces an injector for a NewRecipeFragment that fills its viewModelFactory.
 */
package di;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class NewRecipeFragmentSubcomponentFactory implements AndroidInjector.Factory {
    public final AppComponentImpl component;

    public final MainActivitySubcomponentImpl activityComponent;

    public NewRecipeFragmentSubcomponentFactory(AppComponentImpl component,
                                                MainActivitySubcomponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    @Override
    public AndroidInjector create(Object instance) {
        // A wrong type throws ClassCastException and null throws NullPointerException, so neither
        // reaches the injector. The fragment is not kept, and the injector gets only the app
        // component.
        Objects.requireNonNull((NewRecipeFragment) instance);
        return new NewRecipeFragmentMembersInjector(component);
    }
}
