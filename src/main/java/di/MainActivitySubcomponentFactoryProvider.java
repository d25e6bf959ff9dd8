/*
 * AppComponentImpl holds this provider, and the activity's injector map puts it under
 * MainActivity.class. Each get returns a new factory bound to the app component.
 */
package di;

import javax.inject.Provider;

public final class MainActivitySubcomponentFactoryProvider implements Provider<Object> {
    public final AppComponentImpl component;

    public MainActivitySubcomponentFactoryProvider(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public Object get() {
        return new MainActivitySubcomponentFactory(component.self);
    }
}
