/*
 * Creates a MainActivitySubcomponentImpl for a MainActivity. The cast rejects other types and
 * requireNonNull rejects null, and each call builds a new subcomponent that holds only the app
 * component.
 */
package di;

import com.bellanix.cookbook.ui.activity.MainActivity;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class MainActivitySubcomponentFactory implements AndroidInjector.Factory {
    public final AppComponentImpl component;

    public MainActivitySubcomponentFactory(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public AndroidInjector create(Object instance) {
        Objects.requireNonNull((MainActivity) instance);
        return new MainActivitySubcomponentImpl(component);
    }
}
