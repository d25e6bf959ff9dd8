/*
 * Builds a new IngredientsViewModel on each get call, fetching the context from the injected
 * provider at that moment rather than at construction.
 */
package listeners;

import android.content.Context;

import com.bellanix.cookbook.ui.ingredients.IngredientsViewModel;

import javax.inject.Provider;

public final class IngredientsViewModelProvider implements Provider {

    public final Provider<Context> contextProvider;

    public IngredientsViewModelProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final IngredientsViewModel get() {
        return new IngredientsViewModel(contextProvider.get());
    }
}
