/*
 * Injected factory that builds a MainListOfRecipesViewModel from a Context provider and a
 * SharedPreferencesManager provider.
 */
package app.clicklisteners;

import android.content.Context;

import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesViewModel;

import javax.inject.Provider;

import preferences.SharedPreferencesManager;

public final class MainListOfRecipesViewModelProvider implements Provider {
    public final Provider<Context> contextProvider;
    public final Provider<SharedPreferencesManager> repositoryProvider;

    public MainListOfRecipesViewModelProvider(Provider<Context> provider, Provider<SharedPreferencesManager> provider2) {
        this.contextProvider = provider;
        this.repositoryProvider = provider2;
    }

    /**
     * Because the raw Provider type is used, the result comes back as Object. Both providers are
     * queried and a new view model is built on each call, with nothing cached.
     */
    @Override
    public final Object get() {
        Context context = this.contextProvider.get();
        SharedPreferencesManager repository = this.repositoryProvider.get();
        return new MainListOfRecipesViewModel(context, repository);
    }
}
