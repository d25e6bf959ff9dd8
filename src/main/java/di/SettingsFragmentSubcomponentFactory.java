package di;

import com.bellanix.cookbook.ui.settings.SettingsFragment;

import dagger.android.AndroidInjector;

import java.util.Objects;

public final class SettingsFragmentSubcomponentFactory implements AndroidInjector.Factory {
    public final AppComponentImpl component;

    public final MainActivitySubcomponentImpl activityComponent;

    public SettingsFragmentSubcomponentFactory(AppComponentImpl component,
                                               MainActivitySubcomponentImpl activityComponent) {
        this.component = component;
        this.activityComponent = activityComponent;
    }

    @Override
    public AndroidInjector create(Object instance) {
        // A non-SettingsFragment fails the cast and null fails the check, so a
        // wrong type or null throws before any injector is built, and the instance is not kept.
        Objects.requireNonNull((SettingsFragment) instance);
        return new SettingsFragmentMembersInjector(component);
    }
}
