/*
 * Builds the app's object graph from one App instance and three module objects, handing each
 * provider the providers it depends on. Providers wrapped in DoubleCheck create their value on the
 * first get and return that same value afterwards, so the shared preferences, preference manager,
 * billing repository, context, analytics and view-model factory are each built once per component.
 * Nine view-model providers are collected into a map keyed by view-model class, and that map feeds
 * the view-model factory provider. The injectors in this package read the factory provider to fill
 * viewModelFactory fields.
 */
package di;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.bellanix.cookbook.App;
import com.bellanix.cookbook.billing.BillingRepository;
import com.bellanix.cookbook.ui.ingredients.IngredientsViewModel;
import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesViewModel;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeViewModel;
import com.bellanix.cookbook.ui.settings.SettingsViewModel;

import analytics.AnalyticsViewModel;
import basic.BasicViewModel;
import basic.BasicViewModelProvider;
import listeners.IngredientsViewModelProvider;
import app.ui.recipe.NewRecipeViewModelProvider;
import preferences.SharedPreferencesManager;
import preferences.SharedPreferencesModule;
import preferences.SharedPreferencesProvider;
import providers.IndexedMapProvider;
import providers.IndexedProvider;
import app.billing.purchase.PurchaseViewModelProvider;
import purchase.PurchaseViewModel;
import app.recipedetail.DetailViewModelProvider;
import app.recipedetail.RecipeDetailViewModel;
import app.clicklisteners.MainListOfRecipesViewModelProvider;
import app.settings.SettingsViewModelProvider;
import shared.ContextViewModel;
import shared.ContextViewModelProvider;
import viewmodel.AppViewModelFactory;

import java.util.LinkedHashMap;
import java.util.Objects;

import javax.inject.Provider;

import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.MapProviderFactory;

public final class AppComponentImpl {
    public final AppComponentImpl self = this;

    public Provider<App> appProvider;

    public Provider<SharedPreferences> sharedPreferencesProvider;

    public Provider<SharedPreferencesManager> preferencesStoreProvider;

    public MapProviderFactory viewModelFactoryMap;

    public Provider<BillingRepository> billingRepositoryProvider;

    public Provider<Context> contextProvider;

    public PurchaseViewModelProvider purchaseViewModelProvider;

    public MainListOfRecipesViewModelProvider mainListViewModelProvider;

    public SettingsViewModelProvider settingsViewModelProvider;

    public ContextViewModelProvider contextViewModelProvider;

    public Provider<FirebaseAnalytics> firebaseAnalyticsProvider;

    public SwitchingProvider analyticsViewModelProvider;

    public DetailViewModelProvider detailViewModelProvider;

    public NewRecipeViewModelProvider newRecipeViewModelProvider;

    public IngredientsViewModelProvider ingredientsViewModelProvider;

    public Provider<AppViewModelFactory> viewModelFactoryProvider;

    /**
     * This runs as a field initializer, before the constructor body. It only stores this, so none
     * of the still-null providers are read yet. MainActivitySubcomponentImpl maps it under
     * MainActivity.class.
     */
    public MainActivitySubcomponentFactoryProvider mainActivityFactoryProvider = new MainActivitySubcomponentFactoryProvider(this);

    /**
     * Fields are set in dependency order, because each provider captures the values of earlier
     * fields when it is constructed. Moving a line above the one that sets a field it reads would
     * hand it null.
     */
    public AppComponentImpl(
            AppModule appModule,
            ContextModule contextModule,
            SharedPreferencesModule sharedPreferenceModule,
            App instance) {
        // A null App is rejected here with a message, since every provider below reaches the App
        // through appProvider.
        Objects.requireNonNull(instance, "instance cannot be null");
        this.appProvider = InstanceFactory.create(instance);
        this.sharedPreferencesProvider = DoubleCheck.provider(new SharedPreferencesProvider(sharedPreferenceModule, this.appProvider));

        this.preferencesStoreProvider = DoubleCheck.provider(new PreferencesStoreProvider(appModule, this.sharedPreferencesProvider));

        this.billingRepositoryProvider = DoubleCheck.provider(new IndexedProvider(this.appProvider, 1));

        // The SwitchingProvider constructor that takes a ContextModule selects id 0, so
        // contextProvider hands out the App from appProvider, memoized.
        this.contextProvider = DoubleCheck.provider(new SwitchingProvider(contextModule, this.appProvider));

        this.purchaseViewModelProvider = new PurchaseViewModelProvider(this.billingRepositoryProvider, this.contextProvider);

        this.mainListViewModelProvider = new MainListOfRecipesViewModelProvider(this.contextProvider, this.preferencesStoreProvider);

        this.settingsViewModelProvider = new SettingsViewModelProvider(this.contextProvider, this.preferencesStoreProvider);

        this.contextViewModelProvider = new ContextViewModelProvider(this.contextProvider);

        this.firebaseAnalyticsProvider = DoubleCheck.provider(new FirebaseAnalyticsProvider(appModule, this.appProvider));

        // This constructor selects id 1, with the preferences manager provider as delegate and the
        // analytics provider as source. It has no DoubleCheck, so each get builds a new
        // AnalyticsViewModel.
        this.analyticsViewModelProvider = new SwitchingProvider(this.preferencesStoreProvider, this.firebaseAnalyticsProvider);

        this.detailViewModelProvider = new DetailViewModelProvider(this.preferencesStoreProvider, this.contextProvider);

        this.newRecipeViewModelProvider = new NewRecipeViewModelProvider(this.contextProvider);

        this.ingredientsViewModelProvider = new IngredientsViewModelProvider(this.contextProvider);

        // ViewModel providers keyed by ViewModel class
        MapProviderFactory.Builder mapBuilder = MapProviderFactory.builder(9);
        // The map holds nine classes, matching the size passed to builder. A view-model class
        // missing here has no provider in the map the factory receives.
        mapBuilder.put(PurchaseViewModel.class, purchaseViewModelProvider);
        mapBuilder.put(MainListOfRecipesViewModel.class, mainListViewModelProvider);
        mapBuilder.put(SettingsViewModel.class, settingsViewModelProvider);
        mapBuilder.put(ContextViewModel.class, contextViewModelProvider);
        mapBuilder.put(AnalyticsViewModel.class, analyticsViewModelProvider);
        // BasicViewModel uses a shared holder instance, so it depends on none of this component's
        // fields.
        mapBuilder.put(BasicViewModel.class, BasicViewModelProvider.InstanceHolder.INSTANCE);
        mapBuilder.put(RecipeDetailViewModel.class, detailViewModelProvider);
        mapBuilder.put(NewRecipeViewModel.class, newRecipeViewModelProvider);
        mapBuilder.put(IngredientsViewModel.class, ingredientsViewModelProvider);
        this.viewModelFactoryMap = mapBuilder.build();

        // DoubleCheck makes every get return the same AppViewModelFactory, so the activity and all
        // of its fragments share one factory.
        this.viewModelFactoryProvider = DoubleCheck.provider(new IndexedMapProvider(this.viewModelFactoryMap, 1));

    }
}
