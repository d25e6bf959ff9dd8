/*
 * Registered under NewRecipeFragment.class in the activity's injector map. Each get returns a new
 * factory bound to the subcomponent's app component and the subcomponent.
 */
package di;

import javax.inject.Provider;

public final class NewRecipeFragmentSubcomponentFactoryProvider implements Provider<Object> {
    public final MainActivitySubcomponentImpl component;

    public NewRecipeFragmentSubcomponentFactoryProvider(MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return new NewRecipeFragmentSubcomponentFactory(component.component, component.self);
    }
}
