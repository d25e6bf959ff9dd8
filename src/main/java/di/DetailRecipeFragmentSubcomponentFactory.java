/*
 * Turns a DetailRecipeFragment into an injector that fills its viewModelFactory.
 */
package di;

import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class DetailRecipeFragmentSubcomponentFactory implements AndroidInjector.Factory {
    public final AppComponentImpl component;

    public final MainActivitySubcomponentImpl activityComponent;

    public DetailRecipeFragmentSubcomponentFactory(AppComponentImpl component,
                                                   MainActivitySubcomponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    @Override
    public AndroidInjector create(Object instance) {
        // The cast throws for any other type and requireNonNull throws for null, so a bad argument
        // fails before an injector exists. The fragment is not stored, and the injector keeps only
        // the app component.
        Objects.requireNonNull((DetailRecipeFragment) instance);
        return new DetailRecipeFragmentMembersInjector(component);
    }
}
