/*
 * Registered under SettingsFragment.class in the activity's injector map. Each get returns a new
 * factory tied to the subcomponent's app component and the subcomponent.
 */
package di;

import javax.inject.Provider;

public final class SettingsFragmentSubcomponentFactoryProvider implements Provider<Object> {
    public final MainActivitySubcomponentImpl component;

    public SettingsFragmentSubcomponentFactoryProvider(MainActivitySubcomponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return new SettingsFragmentSubcomponentFactory(component.component, component.self);
    }
}
