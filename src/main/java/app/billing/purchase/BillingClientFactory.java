package app.billing.purchase;

import android.content.Context;

import com.bellanix.cookbook.billing.BillingRepository;

import purchase.PurchaseViewModel;

import javax.inject.Provider;

public final class BillingClientFactory implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<BillingRepository> repositoryProvider;

    @Override
    public final Object get() {
        return new PurchaseViewModel((BillingRepository) this.repositoryProvider.get(), (Context) this.contextProvider.get());
    }

    public BillingClientFactory(Provider<BillingRepository> repositoryProvider, Provider<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }
}
