package providers;

import com.bellanix.cookbook.App;
import com.bellanix.cookbook.billing.BillingRepository;

import javax.inject.Provider;

/**
 * An app-scoped binding built from the App, chosen by id: 1 is the BillingRepository.
 */
public final class IndexedProvider implements Provider {
    public final Provider<App> appProvider;

    public final int id;

    public IndexedProvider(Provider<App> appProvider, int id) {
        this.appProvider = appProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        if (id == 1) {
            return new BillingRepository(appProvider.get());
        }
        throw new AssertionError(id);
    }
}
