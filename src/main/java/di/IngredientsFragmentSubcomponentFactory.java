/*
 * Produces an injector for an IngredientsFragment that fills its viewModelFactory.
 */
package di;

import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class IngredientsFragmentSubcomponentFactory implements AndroidInjector.Factory {
    public final AppComponentImpl component;

    public final MainActivitySubcomponentImpl activityComponent;

    public IngredientsFragmentSubcomponentFactory(AppComponentImpl component,
                                                  MainActivitySubcomponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    @Override
    public AndroidInjector create(Object instance) {
        // A wrong type throws ClassCastException and null throws NullPointerException before any
        // injector is built. The fragment is not kept, and only the app component goes into the
        // injector.
        Objects.requireNonNull((IngredientsFragment) instance);
        return new IngredientsFragmentMembersInjector(component);
    }
}
