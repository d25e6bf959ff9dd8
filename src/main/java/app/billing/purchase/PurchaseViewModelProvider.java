/*
 * Builds a new PurchaseViewModel on every get(), taking a fresh billing repository and context
 * from the two injected providers; nothing is cached.
 */
package app.billing.purchase;

import android.content.Context;

import com.bellanix.cookbook.billing.BillingRepository;

import purchase.PurchaseViewModel;

import javax.inject.Provider;

public final class PurchaseViewModelProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<BillingRepository> repositoryProvider;

    @Override
    public final Object get() {
        // The view model takes the repository first and the context second, the reverse of this
        // class's constructor order.
        return new PurchaseViewModel(this.repositoryProvider.get(), this.contextProvider.get());
    }

    public PurchaseViewModelProvider(Provider<BillingRepository> repositoryProvider, Provider<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }
}
