/*
 * Sets a SettingsFragment's viewModelFactory to the shared factory from the app component. Another
 * type throws ClassCastException, and null throws on the assignment.
 */
package di;

import com.bellanix.cookbook.ui.settings.SettingsFragment;

import dagger.android.AndroidInjector;

public final class SettingsFragmentMembersInjector implements AndroidInjector {
    public final AppComponentImpl component;

    public SettingsFragmentMembersInjector(AppComponentImpl component) {
        this.component = component;
    }

    @Override
    public void inject(Object fragment) {
        ((SettingsFragment) fragment).viewModelFactory = component.viewModelFactoryProvider.get();
    }
}
