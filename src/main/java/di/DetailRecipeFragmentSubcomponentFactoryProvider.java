/*
 * MainActivitySubcomponentImpl maps this provider under DetailRecipeFragment.class. Each get
 * builds a fresh factory from the subcomponent's app component and the subcomponent itself.
 */
package di;

import javax.inject.Provider;

public final class DetailRecipeFragmentSubcomponentFactoryProvider implements Provider<Object> {
    public final MainActivitySubcomponentImpl component;

    public DetailRecipeFragmentSubcomponentFactoryProvider(MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return new DetailRecipeFragmentSubcomponentFactory(component.component, component.self);
    }
}
