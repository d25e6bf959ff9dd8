package com.bellanix.cookbook.ui.activity

import android.content.Context
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsViewModel
import app.ui.recipe.OpenRecipe
import com.bellanix.cookbook.R
import com.bellanix.cookbook.db.RecipeRepository
import com.bellanix.cookbook.model.RecipeModel
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import purchase.LogoutListener
import shared.SharedViewModel

/**
 * The one activity: hosts the screens' navigation graph, owns the fragments' injector, shows the
 * full-screen ad when a recipe is opened (non-premium users) and opens recipes shared by link.
 */
class MainActivity : AppCompatActivity(), HasAndroidInjector, LogoutListener {

    val TAG = "MainActivity"

    @Inject
    lateinit var fragmentInjector: DispatchingAndroidInjector<Any>

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var viewModel: AnalyticsViewModel

    /** The loaded full-screen ad; cleared once it has been shown. */
    var fullScreenAd: InterstitialAd? = null

    private val sharedViewModel: SharedViewModel by viewModels()

    val navController: NavController
        get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController

    override fun androidInjector(): AndroidInjector<Any> = fragmentInjector

    override fun onCreate(savedInstanceState: Bundle?) {
        // fragmentInjector and viewModelFactory are set by AppInjector when the activity is created.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        viewModel = ViewModelProvider(this, viewModelFactory).get(AnalyticsViewModel::class.java)

        loadFullScreenAd()
        // A recipe opened from the main list shows the ad; once dismissed, the next one is loaded.
        sharedViewModel.adRequested.observe(this) { requested ->
            if (requested == true) {
                showFullScreenAd()
            }
        }
        viewModel.adDismissed.observe(this) { dismissed ->
            if (dismissed == true) {
                loadFullScreenAd()
            }
        }

        FirebaseDynamicLinks.getInstance()
            .getDynamicLink(intent)
            .addOnSuccessListener(this, DynamicLinkSuccessListener(this))
    }

    private fun loadFullScreenAd() {
        if (fullScreenAd != null || viewModel.sharedPreferencesManager.isPremiumVersion()) {
            return
        }
        InterstitialAd.load(
            this,
            "<interstitial-ad-unit-id>",
            AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    ad.fullScreenContentCallback = AdFullScreenCallback(this@MainActivity)
                    fullScreenAd = ad
                }
            },
        )
    }

    private fun showFullScreenAd() {
        if (!viewModel.sharedPreferencesManager.isPremiumVersion()) {
            fullScreenAd?.show(this)
        }
    }

    /**
     * Adds a recipe received by link (the receiver's own recipes stay as they are) and opens it.
     * Runs on the main thread: the repository's database calls suspend, and its image loading
     * must start there.
     */
    suspend fun openSharedRecipe(repository: RecipeRepository, context: Context, recipe: RecipeModel) =
        withContext(Dispatchers.Main) {
            val shared = repository.addSharedRecipe(context, recipe)
            navController.navigate(R.id.detailRecipeFragment, OpenRecipe(shared.id, shared).arguments)
        }
}
