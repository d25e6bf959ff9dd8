/*
 * Builds a RecipeDetailViewModel on each get() call, using a SharedPreferencesManager and a
 * Context taken from the two injected providers. Both providers are asked again on every call, so
 * each call returns a new view model. The raw Provider type makes get() return Object, so callers
 * must cast it.
 */
package app.recipedetail;

import android.content.Context;

import javax.inject.Provider;

import preferences.SharedPreferencesManager;

public final class DetailViewModelProvider implements Provider {

    public final Provider<SharedPreferencesManager> repositoryProvider;
    public final Provider<Context> contextProvider;

    public DetailViewModelProvider(Provider<SharedPreferencesManager> repositoryProvider, Provider<Context> contextProvider) {
        this.repositoryProvider = repositoryProvider;
        this.contextProvider = contextProvider;
    }
    @Override
    public final Object get() {
        SharedPreferencesManager repository = repositoryProvider.get();
        Context context = contextProvider.get();
        return new RecipeDetailViewModel(repository, context);
    }
}
