/*
 * Shows the screen for buying the premium version. onAttach requires the host context to be a
 * LogoutListener. onCreateView inflates and binds the layout by hand. onViewCreated fills in the
 * advantage rows, builds the two-size title and price text on the buy button, and wires the click
 * handlers. A ViewModel observer closes the screen through onResult once premiumVersion turns
 * true. The binding exists only between onCreateView and onDestroyView, and every binding!! use
 * depends on that window.
 */
package com.bellanix.cookbook.ui.purchase

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.Pair
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.fragment.navArgs
import androidx.viewbinding.ViewBindings

import base.BaseFragment

import com.bellanix.cookbook.R

import di.SessionEndListener

import purchase.LogoutListener
import purchase.PurchaseArgs
import purchase.PurchaseViewModel
import purchase.BuyClickListener
import common.IndexedClickListener

import databinding.PurchaseFragmentBinding

import javax.inject.Inject

class PurchaseFragment : BaseFragment(), SessionEndListener {

    /**
     * Null before onCreateView and after onDestroyView, and any binding!! outside that window
     * throws.
     */
    var binding: PurchaseFragmentBinding? = null

    /**
     * Assigned only in onAttach, from the host context.
     */
    var logoutListener: LogoutListener? = null

    /**
     * Must be injected before onViewCreated runs, or reading this lateinit property throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Read lazily from the fragment's arguments on first access, which here is in onViewCreated.
     */
    val navArgs by navArgs<PurchaseArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that is not a LogoutListener fails at attach time with a ClassCastException,
            // not later on first use.
            logoutListener = context as LogoutListener
        } catch (e: ClassCastException) {
            // The context doesn't implement the interface, throw exception
            throw ClassCastException("$activity must implement LogoutUser")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.purchase_fragment, container, false)
        // Binds the views by hand and reports the first one that is missing
        var id = R.id.btnBuy
        val btnBuy: Button? = ViewBindings.findChildViewById(view, R.id.btnBuy)
        if (btnBuy != null) {
            id = R.id.ivClose
            val ivClose: ImageView? = ViewBindings.findChildViewById(view, R.id.ivClose)
            if (ivClose != null) {
                id = R.id.ivTarget
                // ivTarget must exist but is not passed into the binding.
                if (ViewBindings.findChildViewById<ImageView>(view, R.id.ivTarget) != null) {
                    id = R.id.llAdvantages
                    val llAdvantages: LinearLayout? = ViewBindings.findChildViewById(view, R.id.llAdvantages)
                    if (llAdvantages != null) {
                        id = R.id.tvProVersion
                        val tvProVersion: TextView? = ViewBindings.findChildViewById(view, R.id.tvProVersion)
                        if (tvProVersion != null) {
                            // Assumes the layout root is a ConstraintLayout, and any other root
                            // type throws ClassCastException.
                            val root = view as ConstraintLayout
                            binding = PurchaseFragmentBinding(root, btnBuy, ivClose, llAdvantages, tvProVersion)
                            return root
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName: String = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so they are not held after the view is destroyed, while the
        // fragment itself may live on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val purchaseViewModel = ViewModelProvider(
            this,
            viewModelFactory
        )[PurchaseViewModel::class.java]
        // Once the premium version is bought, the screen closes.
        purchaseViewModel.premiumVersion.observe(viewLifecycleOwner) { if (it) onResult(false) }

        // An empty price leaves the button with the title alone.
        val price: String = navArgs.price

        // Each pair holds an icon resource and a label, and list order sets the row order.
        val advantages: MutableList<Pair<Int, String>> = ArrayList()
        advantages.add(
            Pair(
                R.drawable.ic_backup_black_24dp,
                getString(R.string.backup_and_export)
            )
        )
        advantages.add(
            Pair(
                R.drawable.ic_no_ads,
                getString(R.string.remove_ads)
            )
        )
        advantages.add(
            Pair(
                R.drawable.ic_coffee,
                getString(R.string.coffee_for_developer)
            )
        )
        for (i in advantages.indices) {
            // Passing the parent with attachToRoot false lets the row get layout params from
            // llAdvantages, and addView below attaches it.
            val advantageRow: View = LayoutInflater.from(requireContext())
                .inflate(R.layout.premium_advantage_item, binding!!.llAdvantages, false)
            val advText: TextView = advantageRow.findViewById(R.id.tvTitle)
            advText.text = advantages[i].second
            val logo: ImageView = advantageRow.findViewById(R.id.ivLogo)
            logo.setImageResource(advantages[i].first)

            binding!!.llAdvantages.addView(advantageRow)
        }
        val context: Context = requireContext()
        binding!!.tvProVersion.typeface = Typeface.createFromAsset(context.assets, context.getString(R.string.btn_font))

        val largeSize = resources
            .getDimensionPixelSize(R.dimen.pro_version_title)
        val smallSize = resources
            .getDimensionPixelSize(R.dimen.pro_version_price)
        val titleText = SpannableString(getString((R.string.version_pro)))
        var text: CharSequence = titleText
        var span: AbsoluteSizeSpan = AbsoluteSizeSpan(largeSize)

        // The span runs from 0 to the trimmed title length. For a title "Pro " of length 4, it
        // covers indices 0 to 3.
        titleText.setSpan(
            span,
            0,
            resources
                .getString(R.string.version_pro)
                .trim().length,
            Spannable.SPAN_INCLUSIVE_INCLUSIVE
        )
        if (price.isNotEmpty()) {
            // For a price "$1.99", info is "($1.99)" with length 7, so the small span covers 0 to
            // 7. The button then reads the title, a line break and "($1.99)".
            val info = "($price)"
            val priceText = SpannableString(info)
            span = AbsoluteSizeSpan(smallSize)
            priceText.setSpan(
                span,
                0,
                info.trim().length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            text = TextUtils.concat(titleText, "\n", priceText)
        }
        binding!!.btnBuy.text = text

        binding!!.btnBuy.setOnClickListener(BuyClickListener(this))

        binding!!.ivClose.setOnClickListener(IndexedClickListener(this, 1))
    }

    /**
     * The loggedOut flag is ignored, and the screen navigates up in every case.
     */
    override fun onResult(loggedOut: Boolean) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    companion object {
        const val defaultValue = 0
    }
}
