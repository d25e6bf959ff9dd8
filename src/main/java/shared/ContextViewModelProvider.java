package shared;

import android.content.Context;

import javax.inject.Provider;

/**
 * Builds a new ContextViewModel on every get(), with the context the provider gives then.
 */
public final class ContextViewModelProvider implements Provider<ContextViewModel> {
    public final Provider<Context> contextProvider;

    public ContextViewModelProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public ContextViewModel get() {
        return new ContextViewModel(contextProvider.get());
    }
}
