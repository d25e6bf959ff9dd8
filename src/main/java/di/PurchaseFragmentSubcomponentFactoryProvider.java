/*
 * Mapped under PurchaseFragment.class in the activity's injector map. Each get builds a fresh
 * factory from the subcomponent's app component and the subcomponent.
 */
package di;

import javax.inject.Provider;

public final class PurchaseFragmentSubcomponentFactoryProvider implements Provider<Object> {
    public final MainActivitySubcomponentImpl component;

    public PurchaseFragmentSubcomponentFactoryProvider(MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return new PurchaseFragmentSubcomponentFactory(component.component, component.self);
    }
}
