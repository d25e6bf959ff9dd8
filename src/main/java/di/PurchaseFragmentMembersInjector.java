/*
 * Sets a PurchaseFragment's viewModelFactory from the app component's memoized provider. Other
 * types fail the cast, and null fails on the field write.
 */
package di;

import com.bellanix.cookbook.ui.purchase.PurchaseFragment;

import dagger.android.AndroidInjector;

public final class PurchaseFragmentMembersInjector implements AndroidInjector {
    public final AppComponentImpl component;

    public PurchaseFragmentMembersInjector(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public void inject(Object fragment) {
        ((PurchaseFragment) fragment).viewModelFactory = component.viewModelFactoryProvider.get();
    }
}
