/*
 * Registered under IngredientsFragment.class in the activity's injector map. Each get returns a
 * new factory bound to the subcomponent's app component and to the subcomponent.
 */
package di;

import javax.inject.Provider;

public final class IngredientsFragmentSubcomponentFactoryProvider implements Provider<Object> {
    public final MainActivitySubcomponentImpl component;

    public IngredientsFragmentSubcomponentFactoryProvider(MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return new IngredientsFragmentSubcomponentFactory(component.component, component.self);
    }
}
