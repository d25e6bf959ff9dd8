/*
 * Shows the settings screen and links its rows, dialogs and sign-in flow to a shared
 * SettingsViewModel. onViewCreated gets the view model and observes its LiveData events, which
 * switch the account rows, show backup and restore messages, open confirmation and rating dialogs,
 * or go to the purchase screen. Sign-in runs through a FirebaseUI intent started when
 * notLoggedInEvent fires; onActivityResult writes the user into the view model, and the userName
 * observer then shows the signed-in rows. The binding exists only from onCreateView to
 * onDestroyView, and the view model must be assigned in onViewCreated before any observer or
 * onResume reads it.
 */
package com.bellanix.cookbook.ui.settings

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import com.firebase.ui.auth.AuthUI
import com.firebase.ui.auth.IdpResponse
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ui.ingredients.IngredientsClickListener
import common.ProVersionView
import databinding.SettingsFragmentBinding
import listeners.ActionClickListener
import listeners.ConfirmClickListener
import listeners.HelpClickListener
import listeners.RouterClickListener
import listeners.ShareClickListener
import rating.LikeRatingListener
import rating.NeedsImprovementListener
import rating.NoThanksListener
import app.ui.recipe.HolderClickListener
import app.recipedetail.FragmentClickListener
import app.settings.BackClickListener
import app.settings.RateClickListener
import app.settings.PrecisionClickListener
import app.settings.RestoreConfirmListener
import app.settings.SettingsToPurchaseAction
import app.settings.SignOutCompleteListener
import javax.inject.Inject

/**
 * Each settings row hands its clicks to a separate listener object that holds this fragment, so
 * those listeners can call the public members here, such as navigateToProPurchase,
 * showSignedInState and the selectedOption and precision fields.
 */
class SettingsFragment : BaseFragment(), ProVersionView {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Assigned in onViewCreated; onResume reads it, which works because the lifecycle runs
     * onViewCreated before onResume.
     */
    lateinit var viewModel: SettingsViewModel
    private var _binding: SettingsFragmentBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, so only view callbacks and
     * observers bound to viewLifecycleOwner may use it.
     */
    private val binding get() = _binding!!
    /**
     * onActivityResult uses this code to recognise the FirebaseUI sign-in result started by the
     * notLoggedInEvent observer.
     */
    private val signInRequestCode = 123
    /**
     * Overwritten by the themeMode observer whenever the view model emits a non-null option; it
     * stays at 1 until then.
     */
    var selectedOption: Int = 1

    /**
     * The option checked in the precision dialog; the dialog loads it from the stored value.
     */
    @JvmField
    var precision: Int = 1

    companion object {
        /**
         * Has the same value as signInRequestCode.
         */
        const val REQUEST_CODE = 123
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.settings_fragment, container, false)
        _binding = SettingsFragmentBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here matches the observers, which use viewLifecycleOwner and so
        // stop when the view is destroyed.
        _binding = null
    }

    override fun onResume() {
        super.onResume()
        // Notify fragment about updates from SharedPreferances
        val isProVersion = viewModel.sharedPreferencesManager.isProVersion()
        // The proVersionState observer from onViewCreated passes this value to setProVersionState,
        // so the premium row matches the stored flag each time the screen resumes.
        viewModel.proVersionState.value = isProVersion
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Get our ViewModel.
        viewModel = ViewModelProvider(
            this, viewModelFactory
        ).get(SettingsViewModel::class.java)

        with(viewModel) {
            // Null values are skipped; any non-null name switches the screen to the signed-in
            // layout.
            userName.observe(viewLifecycleOwner) { userName ->
                userName?.let {
                    showSignedInState(userName)
                }
            }

            messageEvent.observe(viewLifecycleOwner) { message ->
                message?.let {
                    showSynchronizedMessage(message)
                }
            }

            // Any non-null value resets the rows to signed out, whatever the emitted value is.
            accountRemovedEvent.observe(viewLifecycleOwner) { removed ->
                removed?.let {
                    showSignedOutState()
                }
            }

            notLoggedInEvent.observe(viewLifecycleOwner) {
                // The sign-in screen offers only the email provider; its result comes back through
                // onActivityResult under signInRequestCode.
                it?.let {
                    val signInIntent = AuthUI.getInstance()
                        .createSignInIntentBuilder()
                        .setAvailableProviders(
                            listOf(
                                AuthUI.IdpConfig.EmailBuilder()
                                    .build()
                            )
                        )
                        .setLogo(R.mipmap.ic_launcher_round)
                        .setTheme(R.style.FirebaseUI_DefaultMaterialTheme)
                        .build()

                    startActivityForResult(
                        signInIntent,
                        signInRequestCode
                    )
                }
            }

            // The value is shown as the synchronised message only when it is neither null nor
            // empty.
            backupDate.observe(viewLifecycleOwner) { email ->
                if (email != null && email.isNotEmpty()) {
                    showSynchronizedMessage(email)
                }
            }

            restoreRequestEvent.observe(viewLifecycleOwner) { success ->
                success?.let {
                    showRestoreConfirm()
                }
            }

            signOutRequestEvent.observe(viewLifecycleOwner) { success ->
                success?.let {
                    showSignOutConfirm()
                }
            }

            // For example true shows R.string.data_downloaded and false shows
            // R.string.error_restoring_data.
            restoreResultEvent.observe(viewLifecycleOwner) { success ->
                success?.let { boolValue ->
                    val messageResId =
                        if (boolValue) R.string.data_downloaded else R.string.error_restoring_data
                    Toast.makeText(requireContext(), messageResId, Toast.LENGTH_SHORT)
                        .show()
                }
            }

            progressVisible.observe(viewLifecycleOwner) { enabled ->
                enabled?.let {
                    binding.pbRestoring.visibility = if (enabled) View.VISIBLE else View.GONE
                }
            }

            // Each non-null emission builds and shows a new rating dialog that uses the emitted
            // SharedPreferences.
            sharedPreferencesLiveData.observe(viewLifecycleOwner) { pref ->
                pref?.let {
                    requireContext().let { context ->
                        createAlertDialog(context, pref.sharedPreferences)
                    }
                }
            }
        }

        // These listeners get this fragment and, for most rows, an integer; what the integers
        // select is decided inside each listener class.
        binding.llRate.setOnClickListener(RateClickListener(this))
        binding.llSendMail.setOnClickListener(
            IngredientsClickListener(
                this,
                3
            )
        )
        binding.llMoreApps.setOnClickListener(
            ActionClickListener(
                this,
                3
            )
        )
        binding.llShare.setOnClickListener(ShareClickListener(this, 2))
        binding.llHelpTranslate.setOnClickListener(HelpClickListener(this, 2))
        binding.llPremium.setOnClickListener(FragmentClickListener(this, 1))
        viewModel.proVersionState.observe(viewLifecycleOwner) { isProVersion ->
            isProVersion?.let {
                setProVersionState(isProVersion)
            }
        }

        // Any non-null value opens the purchase screen.
        viewModel.openPurchaseEvent.observe(viewLifecycleOwner) { enabled ->
            enabled?.let { navigateToProPurchase() }
        }

        viewModel.themeMode.observe(viewLifecycleOwner) { option ->
            option?.let { selectedOption = option }
        }

        // back on click
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24)
        binding.toolbar.setNavigationOnClickListener(BackClickListener(this))

        // back up on click
        binding.llBackup.setOnClickListener(BackUpClickListener(this))

        //precision on click
        binding.llPrecision.setOnClickListener(PrecisionClickListener(this))

        // restore on click
        binding.llRestore.setOnClickListener(HolderClickListener(this, 1))

        // sign in on click
        binding.llSignin.setOnClickListener(RouterClickListener(this, 3))

        // delete account on click
        binding.llDeleteAcc.setOnClickListener(ConfirmClickListener(this, 3))
    }

    override fun setProVersionState(isProVersion: Boolean) {
        // Hidden first, then shown only without the pro version; the row ends up visible only for false.
        binding.llPremium.visibility = View.GONE
        if (!isProVersion) {
            binding.llPremium.visibility = View.VISIBLE
        }
    }

    fun navigateToProPurchase() {
        // Reading the price from the stored preferences gives the default when the
        // "pro_version_price" key is missing.
        val controller = findNavController()
        val priceOfProVersion: String =
            viewModel.sharedPreferencesManager.sharedPreferences.getString("pro_version_price", "")!!
        // The price is passed as the navigation argument of SettingsToPurchaseAction.
        controller.navigate(
            SettingsToPurchaseAction(priceOfProVersion)
        )
    }

    private fun showSynchronizedMessage(email: String) {
        val message =
            getString(R.string.db_synchronized) + ": " + email
        val html = Html.fromHtml(
            "<small>$message<small>"
        )
        binding.tvBackUpText.text = html
        Toast.makeText(context, message, Toast.LENGTH_SHORT)
            .show()
    }

    fun showSignedInState(userName: String) {
        // userName is escaped, so markup characters in it are shown as they are.
        val detailInfo = "<small>" + TextUtils.htmlEncode(userName) + "</small>"
        // The sign-in row now reads as sign out, and the backup and restore rows show only while a
        // user is signed in.
        binding.tvSignInTitle.text = getString(R.string.sign_out)
        binding.tvSignIn.text = Html.fromHtml(detailInfo)
        binding.llBackup.visibility = View.VISIBLE
        binding.llRestore.visibility = View.VISIBLE
    }

    fun showSignedOutState() {
        // Reverses showSignedInState: the labels go back to the sign-in text and the backup and
        // restore rows are hidden.
        binding.tvSignIn.setText(R.string.sign_in_to_backup)
        binding.tvSignInTitle.text = getString(R.string.sign_in)
        binding.tvBackUpText.setText(R.string.you_can_backup)
        binding.llBackup.visibility = View.GONE
        binding.llRestore.visibility = View.GONE
    }

    private fun showRestoreConfirm() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.do_you_really_want_to_restore)
        builder.setCancelable(true)
        // Confirming hands the restore to RestoreConfirmListener; cancel or a tap outside closes
        // the dialog with no action.
        builder.setPositiveButton(getString(android.R.string.ok), RestoreConfirmListener(this))
        builder.setNegativeButton(
            getString(android.R.string.cancel)
        ) { dialog: DialogInterface, _: Int -> dialog.cancel() }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    private fun showSignOutConfirm() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(requireContext())
        builder.setMessage(R.string.are_you_sure_to_log_out)
        builder.setCancelable(true)
        // The dialog closes as soon as sign-out starts; SignOutCompleteListener receives the
        // result when the asynchronous AuthUI task finishes.
        builder.setPositiveButton(getString(android.R.string.ok)) { dialog, _ ->
            AuthUI.getInstance()
                .signOut(requireContext())
                .addOnCompleteListener(SignOutCompleteListener(this))
            dialog.cancel()
        }
        builder.setNegativeButton(
            getString(android.R.string.cancel)
        ) { dialog: DialogInterface, _: Int -> dialog.cancel() }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    private fun createAlertDialog(
        context: Context,
        sharedPreferences: SharedPreferences
    ) {
        // This dialog uses the AppCompat builder, while the two confirmation dialogs use the
        // framework builder.
        val builder = androidx.appcompat.app.AlertDialog.Builder(context)

        //make TextView
        val textView = TextView(context)
        textView.text = context.resources.getText(R.string.rating_app)
        textView.setTextColor(context.resources.getColor(R.color.colorPrimary))

        //make padding
        val scale: Float = context.resources.displayMetrics.density
        // Converts 20 dp to pixels rounded to the nearest integer: density 2.0 gives 40.5,
        // truncated to 40, and density 2.625 gives 53.0, so 53.
        val pixels = (20 * scale + 0.5f).toInt()
        textView.setPadding(pixels, pixels, pixels, pixels)
        textView.textSize = 20f
        builder.setCustomTitle(textView)
        builder.setCancelable(true)

        //positive button
        val likeText: String = context.resources.getString(R.string.like_it)
        // Each of the three buttons gets its own listener with the context and the
        // SharedPreferences, so each choice acts on the stored preferences.
        val likeRatingListener = LikeRatingListener(context, sharedPreferences)
        builder.setPositiveButton(likeText, likeRatingListener)

        //negative button
        val needsImprovement = context.resources.getString(R.string.needs_improvement)
        val needsImprovementListener = NeedsImprovementListener(context, sharedPreferences)
        builder.setNegativeButton(needsImprovement, needsImprovementListener)

        //neutral button
        val noThanks = context.resources.getString(R.string.no_thnk)
        val noThanksListener = NoThanksListener(context, sharedPreferences)
        builder.setNeutralButton(noThanks, noThanksListener)
        val ratingbar: RatingBar
        // The cast means the context must be an Activity, or a ClassCastException is thrown; the
        // observer passes requireContext(), the host activity.
        val dialogLayout = (context as Activity).layoutInflater.inflate(
            R.layout.rating_dialog, null
        )
        ratingbar = dialogLayout.findViewById(R.id.ratingbar)

        // set AlertDialog created xml layout and show it
        builder.setView(dialogLayout)

        // ratingBar attributes
        ratingbar.max = 5
        ratingbar.rating = 5f

        val alertDialog = builder.create()
        alertDialog.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes fall through to the base class only, and a cancelled or
        // failed sign-in changes nothing here.
        if (requestCode == signInRequestCode) {
            IdpResponse.fromResultIntent(data)
            if (resultCode == Activity.RESULT_OK) {
                val user = FirebaseAuth.getInstance().currentUser
                // A RESULT_OK from the sign-in flow is taken to mean FirebaseAuth has a current
                // user; if it were null, this would throw.
                viewModel.currentUser = user!!
                val crashlytics = FirebaseCrashlytics.getInstance()
                // Crash reports are tagged with the user's email, or with the fixed text
                // "UserEmail" when the email is null.
                crashlytics.setUserId(
                    user.email ?: "UserEmail"
                )
                // Fallback name shown when the value is null.
                // The view model keeps it, so the signed-in state shows again when the view is
                // recreated.
                viewModel.userName.value = user.displayName ?: "UserName"
            }
        }
    }
}
