/*
 * Turns a PurchaseFragment into an injector that fills its viewModelFactory.
 */
package di;

import com.bellanix.cookbook.ui.purchase.PurchaseFragment;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class PurchaseFragmentSubcomponentFactory implements AndroidInjector.Factory {
    public final AppComponentImpl component;

    public final MainActivitySubcomponentImpl activityComponent;

    public PurchaseFragmentSubcomponentFactory(AppComponentImpl component,
                                               MainActivitySubcomponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    @Override
    public AndroidInjector create(Object instance) {
        // The cast throws for other types and requireNonNull throws for null, both before an
        // injector exists. The fragment is not stored, and only the app component is passed on.
        Objects.requireNonNull((PurchaseFragment) instance);
        return new PurchaseFragmentMembersInjector(component);
    }
}
