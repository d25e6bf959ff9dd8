/*
 * Runs MainActivity under Robolectric and drives the premium purchase screen through real views,
 * menu actions and navigation, then checks the destination, the stored premium flag and the shown
 * texts. Each test builds the activity with start() and acts through helpers that drain the main
 * looper afterwards, so navigation and billing callbacks have run before any assertion. A Timber
 * tree is planted before each test and uprooted after it, and it collects every logged message, so
 * the cancelled purchase flow can be checked by its log line. Store state is read both through the
 * app's preferences and billing database and through a separate BillingClient that the test builds
 * itself.
 */
package com.bellanix.cookbook.ui.purchase

import android.graphics.Typeface
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.PreferenceManager
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.StandInPlayStore
import com.bellanix.cookbook.R
import com.bellanix.cookbook.billing.BillingRepository
import com.bellanix.cookbook.billing.localDb.LocalBillingDb
import com.bellanix.cookbook.ui.activity.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import preferences.SharedPreferencesManager
import timber.log.Timber

@RunWith(RobolectricTestRunner::class)
class PurchaseTest {
    /**
     * The Robolectric application context, shared by preference reads, the test's own billing
     * client and the database lookup.
     */
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    /**
     * JUnit makes a new instance for each test, so this list holds only the current test's
     * messages, at every priority.
     */
    private val logged = mutableListOf<String>()
    private val tree = object : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            logged += message
        }
    }

    @Before
    fun plant() = Timber.plant(tree)

    @After
    fun uproot() = Timber.uproot(tree)

    /**
     * Runs every task queued on the main looper; without it, posted navigation and callbacks would
     * stay queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun start() {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idle()
    }

    /**
     * Throws if the nav controller has no current destination.
     */
    private fun destination() = activity.navController.currentDestination!!.id

    /**
     * Reads the premium flag through a new SharedPreferencesManager over the default preferences,
     * so it sees whatever the app wrote there.
     */
    private fun premium() = SharedPreferencesManager(PreferenceManager.getDefaultSharedPreferences(app)).isPremiumVersion()

    private fun click(id: Int) {
        activity.findViewById<View>(id).performClick()
        idle()
    }

    private fun openSettings() {
        // Runs the settings item's action on the bottom app bar menu directly, without a laid-out
        // menu view.
        activity.findViewById<Toolbar>(R.id.bottomAppBar).menu.performIdentifierAction(R.id.imSettings, 0)
        idle()
    }

    /**
     * The shown purchase screen is the nav host's primary navigation fragment; the cast fails when
     * another destination is on top.
     */
    private fun purchaseFragment() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        as NavHostFragment).childFragmentManager.primaryNavigationFragment as PurchaseFragment

    @Test
    fun settingsOpensPurchaseScreenWithStoredPriceRowsAndFont() {
        start()
        openSettings()
        click(R.id.llPremium)

        assertEquals(R.id.nav_purchase, destination())
        // The screen's view model came from the factory map (else opening throws).
        val view = purchaseFragment().requireView()
        assertEquals(3, view.findViewById<LinearLayout>(R.id.llAdvantages).childCount)
        // The buy label ends with the price in parentheses on its own line, and the same price is
        // also stored under pro_version_price.
        assertTrue(view.findViewById<Button>(R.id.btnBuy).text.toString().endsWith("\n($2.99)"))
        assertEquals("$2.99", PreferenceManager.getDefaultSharedPreferences(app).getString("pro_version_price", null))
        assertNotEquals(Typeface.DEFAULT, view.findViewById<TextView>(R.id.tvProVersion).typeface)
    }

    @Test
    fun proBadgeOpensPurchaseScreen() {
        start()
        click(R.id.ivProVersion)

        assertEquals(R.id.nav_purchase, destination())
        assertTrue(purchaseFragment().requireView().findViewById<Button>(R.id.btnBuy).text.contains("($2.99)"))
    }

    @Test
    fun buyRunsTheFlowWhichEndsCancelledAndUnpaid() {
        start()
        click(R.id.ivProVersion)
        click(R.id.btnBuy)

        // The cancellation is checked through the collected log messages; the premium flag stays
        // unset and the purchase screen stays open.
        assertTrue(logged.any { it.contains("The purchase flow was cancelled.") })
        assertFalse(premium())
        assertEquals(R.id.nav_purchase, destination())
    }

    @Test
    fun closeGoesBack() {
        start()
        openSettings()
        click(R.id.llPremium)
        click(R.id.ivClose)

        assertEquals(R.id.settingsFragment, destination())
    }

    @Test
    fun recordedPurchaseIsAcknowledgedStoredAndClosesTheScreen() {
        start()
        click(R.id.ivProVersion)
        // After a purchase of the premium product is recorded and the looper is drained, the app
        // is expected to acknowledge and save it, set premium and return to the main screen.
        val purchase = StandInPlayStore.recordPurchase(app, BillingRepository.PREMIUM_VERSION_ID)
        idle()

        assertEquals(R.id.mainFragment, destination())
        assertTrue(premium())
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivProVersion).visibility)
        // Acknowledgement is checked through the test's own client and matched on the purchase
        // token.
        assertTrue(ownedPurchases().single { it.purchaseToken == purchase.purchaseToken }.isAcknowledged)
        val db = LocalBillingDb.getInstance(app)
        assertTrue(db.getPurchaseDao().getPurchases().any { it.data.contains(purchase.purchaseToken) })
        openSettings()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.llPremium).visibility)
    }

    @Test
    fun ownedPurchaseIsRestoredOnConnection() {
        // The purchase is recorded before any activity exists; premium is already set before
        // start(), and the badge is hidden on the main screen.
        StandInPlayStore.recordPurchase(app, BillingRepository.PREMIUM_VERSION_ID)
        idle()

        assertTrue(premium())
        start()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ivProVersion).visibility)
    }

    @Test
    fun purchaseOfAnotherProductLeavesTheAppUnpaid() {
        start()
        // A purchase of a product id other than PREMIUM_VERSION_ID must leave premium unset and
        // the badge visible.
        StandInPlayStore.recordPurchase(app, "another_product")
        idle()

        assertFalse(premium())
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.ivProVersion).visibility)
    }

    /** What the store owns, asked through a client of the test's own. */
    private fun ownedPurchases(): List<Purchase> {
        // Stays empty if setup or the query callback has not run by the time idle() returns.
        var owned: List<Purchase> = emptyList()
        // Purchase updates are ignored; only the query result below fills owned.
        val client = BillingClient.newBuilder(app).setListener { _, _ -> }.enablePendingPurchases().build()
        client.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val params = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
                client.queryPurchasesAsync(params) { _, purchases -> owned = purchases }
            }

            override fun onBillingServiceDisconnected() {}
        })
        // Drains the looper so that setup and the query callback run before owned is returned.
        idle()
        return owned
    }
}
