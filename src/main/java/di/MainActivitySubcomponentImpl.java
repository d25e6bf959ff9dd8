/*
 * Injects a MainActivity by giving it a dispatching injector and setting its viewModelFactory from
 * the app component. The injector maps MainActivity and six fragment classes to providers of
 * injector factories. Each fragment factory builds an injector that fills that fragment's
 * viewModelFactory from the same memoized provider, so the activity and its fragments share one
 * factory. The six fragment providers are created once in the constructor and reused on every
 * inject call.
 */
package di;

import com.bellanix.cookbook.ui.activity.MainActivity;
import com.bellanix.cookbook.ui.ingredients.IngredientsFragment;
import com.bellanix.cookbook.ui.mainListOfRecipes.MainListOfRecipesFragment;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.purchase.PurchaseFragment;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerCollections;

import java.util.Collections;
import java.util.Map;

public final class MainActivitySubcomponentImpl implements AndroidInjector {
    /**
     * Set to this, and the fragment factory providers pass it as the activity-subcomponent
     * argument.
     */
    public final MainActivitySubcomponentImpl self;

    public final AppComponentImpl component;

    public MainListOfRecipesFragmentSubcomponentFactoryProvider mainListOfRecipesFactoryProvider;

    public SettingsFragmentSubcomponentFactoryProvider settingsFactoryProvider;

    public PurchaseFragmentSubcomponentFactoryProvider purchaseFactoryProvider;

    public DetailRecipeFragmentSubcomponentFactoryProvider detailRecipeFactoryProvider;

    public NewRecipeFragmentSubcomponentFactoryProvider newRecipeFactoryProvider;

    public IngredientsFragmentSubcomponentFactoryProvider ingredientsFactoryProvider;

    public MainActivitySubcomponentImpl(AppComponentImpl component) {
        this.self = this;
        this.component = component;
        mainListOfRecipesFactoryProvider = new MainListOfRecipesFragmentSubcomponentFactoryProvider(this);
        settingsFactoryProvider = new SettingsFragmentSubcomponentFactoryProvider(this);
        purchaseFactoryProvider = new PurchaseFragmentSubcomponentFactoryProvider(this);
        detailRecipeFactoryProvider = new DetailRecipeFragmentSubcomponentFactoryProvider(this);
        newRecipeFactoryProvider = new NewRecipeFragmentSubcomponentFactoryProvider(this);
        ingredientsFactoryProvider = new IngredientsFragmentSubcomponentFactoryProvider(this);
    }

    @Override
    public void inject(Object instance) {
        MainActivity activity = (MainActivity) instance;
        // The map is sized for the seven puts below, and a new map and dispatcher are built on
        // every inject call.
        Map factories = DaggerCollections.newLinkedHashMapWithExpectedSize(7);
        // MainActivity maps to the app component's provider, so its factory creates another
        // MainActivitySubcomponentImpl rather than reusing this one.
        factories.put(MainActivity.class, component.mainActivityFactoryProvider);
        factories.put(MainListOfRecipesFragment.class, mainListOfRecipesFactoryProvider);
        factories.put(SettingsFragment.class, settingsFactoryProvider);
        factories.put(PurchaseFragment.class, purchaseFactoryProvider);
        factories.put(DetailRecipeFragment.class, detailRecipeFactoryProvider);
        factories.put(NewRecipeFragment.class, newRecipeFactoryProvider);
        factories.put(IngredientsFragment.class, ingredientsFactoryProvider);
        // The unmodifiable view blocks changes made through it. With seven entries just added, the
        // map is not empty here.
        Map classKeyedFactories = factories.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(factories);
        // No injectors are keyed by class name, so every lookup goes through the class-keyed map.
        Map stringKeyedFactories = Collections.emptyMap();
        activity.fragmentInjector = DispatchingAndroidInjector_Factory.newInstance(classKeyedFactories, stringKeyedFactories);
        activity.viewModelFactory = component.viewModelFactoryProvider.get();
    }
}
