/*
 * Supplies a new NewRecipeViewModel on every get call, built from the context the wrapped provider
 * returns at that moment; nothing is cached, so two calls give two view models.
 */
package app.ui.recipe;

import android.content.Context;

import com.bellanix.cookbook.ui.new_recipe.NewRecipeViewModel;

import javax.inject.Provider;

public final class NewRecipeViewModelProvider implements Provider {
    public final Provider<Context> contextProvider;

    public NewRecipeViewModelProvider(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        Context originalContext = this.contextProvider.get();
        NewRecipeViewModel viewModel = new NewRecipeViewModel(originalContext);
        return viewModel;
    }
}
