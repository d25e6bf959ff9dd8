/*
 * Builds an AppViewModelFactory over the map of ViewModel providers. The id chooses what is built,
 * and 1 is the only id accepted.
 */
package providers;

import androidx.lifecycle.ViewModel;

import java.util.Map;

import javax.inject.Provider;

import viewmodel.AppViewModelFactory;

/**
 * A binding built from the map of ViewModel providers, chosen by id: 1 is the
 * AppViewModelFactory.
 */
public final class IndexedMapProvider implements Provider<AppViewModelFactory> {
    public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

    public final int id;

    public IndexedMapProvider(Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider, int id) {
        this.mapProvider = mapProvider;
        this.id = id;
    }

    @Override
    public AppViewModelFactory get() {
        if (id == 1) {
            // Each get() makes a new factory from the map that mapProvider returns at that moment.
            return new AppViewModelFactory(mapProvider.get());
        }
        // Any other id fails at once, with the id as the message.
        throw new AssertionError(id);
    }
}
