/*
 * Shows the recipes as an expandable list, with groups as parents and recipes as children, and
 * sends taps, drags, edits and deletes to MainListOfRecipesViewModel. In onViewCreated the
 * fragment gets the view model and observes its LiveData: combined groups and recipes, finished
 * deletes, navigation, rename requests, pro state and ad requests. It then builds the RecyclerView
 * by wrapping one RecipesAdapter in expandable, drag-drop and swipe adapters. The adapter lives as
 * long as the fragment. The binding, managers and wrapped adapter belong to one view and are
 * released in onDestroyView. Group expand and collapse callbacks scroll the list and, when the
 * user caused them, save the expanded state through the view model.
 */
package com.bellanix.cookbook.ui.mainListOfRecipes

import android.graphics.drawable.NinePatchDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import base.BaseFragment
import base.CacheEntry
import com.google.android.material.textfield.TextInputEditText
import com.h6ah4i.android.widget.advrecyclerview.animator.SwipeDismissItemAnimator
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.expandable.RecyclerViewExpandableItemManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils
import com.bellanix.cookbook.R
import com.bellanix.cookbook.databinding.MainFragmentBinding
import com.bellanix.cookbook.model.RecipeModel
import app.cookbook.data.GroupedRecipe
import ui.decoration.ListDividerDecoration
import ui.decoration.NinePatchItemDecoration
import di.Injectable
import javax.inject.Inject
import kotlin.math.max
import kotlin.math.min
import logging.AppLogger
import app.clicklisteners.MainFragmentToPurchaseDirections
import app.clicklisteners.NewRecipeDirections
import app.clicklisteners.OwnerCallbacks
import app.ui.recipe.OpenRecipe
import app.clicklisteners.RecipesAdapter
import shared.SharedViewModel
import util.combineLatest
import util.showUndoSnackbar

/**
 * Implements the collapse and expand listeners so the expandable manager reports group changes
 * back to this fragment.
 */
class MainListOfRecipesFragment : BaseFragment(), Injectable,
    RecyclerViewExpandableItemManager.OnGroupCollapseListener,
    RecyclerViewExpandableItemManager.OnGroupExpandListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! in this class relies
     * on being called inside that window.
     */
    private var binding: MainFragmentBinding? = null
    /**
     * Set in onViewCreated, while the adapter callbacks exist from construction, so each callback
     * checks isInitialized first.
     */
    lateinit var viewModel: MainListOfRecipesViewModel

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * These are kept as fields so onDestroyView can release the ones built for the current view.
     */
    private var expandableManager: RecyclerViewExpandableItemManager? = null
    private var wrappedAdapter: RecyclerView.Adapter<*>? = null
    private var layoutManager: LinearLayoutManager? = null
    private var dragDropManager: RecyclerViewDragDropManager? = null
    private var swipeManager: RecyclerViewSwipeManager? = null
    private var touchActionGuardManager: RecyclerViewTouchActionGuardManager? = null
    /**
     * Scoped to the activity, so the adRequested flag it carries is shared with other fragments of
     * the same activity.
     */
    private val sharedViewModel: SharedViewModel by activityViewModels()

    /**
     * The six lambdas are positional: open a recipe, move an item, two that do nothing, edit an
     * item, and delete an item.
     */
    private val expandableAdapter = RecipesAdapter(
        { groupPosition, childPosition, itemId ->
            if (::viewModel.isInitialized) {
                // Lookup uses group position, child position and item id; a null result skips both
                // the pin reset and navigation.
                val selectedRecipe =
                    viewModel.recipeRepository.getRecipe(groupPosition, childPosition, itemId)
                selectedRecipe?.isPinned = false
                if (selectedRecipe != null) {
                    val recipeId = selectedRecipe.recipeId
                    // Recipe ids 7001-7005 do not raise the adRequestEvent flag
                    if (recipeId != 7001L && recipeId != 7002L && recipeId != 7003L && recipeId != 7004L
                        && recipeId != 7005L
                    ) {
                        viewModel.adRequestEvent.value = true
                    }
                    // Only sets the event; the navigationEvent observer in onViewCreated performs
                    // the actual navigate.
                    viewModel.navigationEvent.value =
                        OpenRecipe(selectedRecipe.id, selectedRecipe)
                }
            }
        },
        { fromGroup, fromChild, toGroup, toChild ->
            if (::viewModel.isInitialized) {
                // A negative child position marks a group drag, so fromChild -1 moves the whole
                // group from fromGroup to toGroup.
                if (fromChild < 0) {
                    viewModel.groupDragged(fromGroup, toGroup)
                } else {
                    viewModel.recipeDragged(fromGroup, fromChild, toGroup, toChild)
                }
            }
        },
        { _, _ ->
        },
        { _, _ ->
        },
        { groupPosition, childPosition, itemId ->
            if (::viewModel.isInitialized) {
                // Same convention as the move callback: a negative child position means the group
                // header was edited, which opens the rename dialog.
                if (childPosition < 0) {
                    val selectedGroup =
                        viewModel.recipeRepository.groups[groupPosition]
                    viewModel.renameGroupEvent.value = selectedGroup
                } else {
                    val selectedRecipe =
                        viewModel.recipeRepository.getRecipe(groupPosition, childPosition, itemId)
                    selectedRecipe?.isPinned = false
                    // If the lookup fails, -1 is passed, the same id the new-recipe button uses.
                    viewModel.navigationEvent.value = NewRecipeDirections(selectedRecipe?.id ?: -1L)
                }
            }
        },
        { groupPosition, childPosition, itemId ->
            if (::viewModel.isInitialized) {
                // The view model takes the child position before the group position, the reverse
                // of the callback's order.
                viewModel.deleteClicked(childPosition, groupPosition, itemId)
            }
        }
    )

    /** The bottom bar's menu: foods and settings. */
    override fun onOptionsItemSelected(item: MenuItem) = OwnerCallbacks(this).onMenuItemClick(item)

    /**
     * Hides the icon first and shows it again only when not pro, so it is visible exactly when
     * isProVersion is false.
     */
    override fun onProVersionChanged(isProVersion: Boolean) {
        binding!!.ivProVersion.visibility = View.GONE
        if (!isProVersion) {
            binding!!.ivProVersion.visibility = View.VISIBLE
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching to the container, then bound; the fragment attaches the
        // returned root.
        binding = MainFragmentBinding.bind(inflater.inflate(R.layout.main_fragment, container, false))
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The managers and the wrapper hold the view and observe the adapter, which outlives the
        // view; they are released so a new view starts clean.
        touchActionGuardManager?.release()
        swipeManager?.release()
        dragDropManager?.release()
        expandableManager?.release()
        // Detaches the wrapped adapter from the RecyclerView before the wrapper chain is released.
        binding?.rvRecipes?.adapter = null
        wrappedAdapter?.let { WrapperAdapterUtils.releaseAll(it) }
        // Cleared last because the steps above still read the binding.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before any observer below, since they all read viewModel.
        viewModel = ViewModelProvider(this, viewModelFactory).get(
            MainListOfRecipesViewModel::class.java
        )

        // Emits the latest pair whenever either source changes; the body waits until both halves
        // are non-null.
        combineLatest(
            this.viewModel.groups,
            this.viewModel.recipes,
        ) { a, b -> Pair(a, b) }.observe(this.viewLifecycleOwner) {
            if (it?.first != null && it.second != null) {
                val groups = it.first!!
                val recipes = it.second!!
                // The adapter's groups are rebuilt from scratch on each emission; recipes whose
                // groupId matches no group are not shown. For example, recipes with orderNumber 3
                // and 1 in one group are listed as 1, then 3.
                expandableAdapter.groups.clear()
                for (group in groups) {
                    val groupRecipes = recipes.filter { recipe -> recipe.groupId == group.id }.toMutableList()
                    groupRecipes.sortBy { recipe -> recipe.orderNumber }
                    expandableAdapter.groups.add(GroupedRecipe(group, groupRecipes.toMutableList<CacheEntry>()))
                }
                // put the extra item at the top of the last group when it is not shown yet
                if (!expandableAdapter.useRawPositions && expandableAdapter.findRateItemPosition().second == -1) {
                    expandableAdapter.groups.lastOrNull()?.recipes?.add(0, expandableAdapter.rateItem)
                }
                // A full refresh is used because the whole group list was replaced.
                expandableAdapter.notifyDataSetChanged()
                AppLogger.tree.d("Group count to expand: ${it.first?.size}")
                // Expansion is reapplied from each group's stored expanded flag; the listeners
                // save state only when fromUser is true.
                it.first!!.forEachIndexed { index, group ->
                    if (group.expanded) expandableManager?.expandGroup(index) else expandableManager?.collapseGroup(index)
                }
            }
        }

        this.viewModel.deleteFinished.observe(this.viewLifecycleOwner) {
            if (it != null) {
                // The undo snackbar is anchored to the new-recipe button; undo restores the item
                // through the view model.
                showUndoSnackbar(
                    this.binding!!.fabNew,
                    R.string.recipe_removed
                ) {
                    viewModel.undoDeleteItem()
                }
            }
        }

        // Every non-null directions value navigates, whether it is an OpenRecipe or a
        // NewRecipeDirections.
        this.viewModel.navigationEvent.observe(this.viewLifecycleOwner) {
            it?.let { directions ->
                findNavController().navigate(directions)
            }
        }

        this.binding!!.ivProVersion.setOnClickListener {
            // A missing price is read as an empty string and passed to the purchase screen as is.
            val price = viewModel.sharedPreferencesManager.prefs.getString("pro_version_price", "") ?: ""
            findNavController().navigate(MainFragmentToPurchaseDirections(price))
        }

        this.viewModel.proVersionState.observe(this.viewLifecycleOwner) { state ->
            state?.let {
                onProVersionChanged(it)
            }
        }

        this.viewModel.renameGroupEvent.observe(this.viewLifecycleOwner) {
            // The dialog starts with the current name. Only the save button renames the group and
            // closes the dialog.
            it?.let { group ->
                val builder = AlertDialog.Builder(requireContext())
                val dialogView = layoutInflater.inflate(R.layout.dialog_new_group, null)
                builder.setView(dialogView)
                val dialog = builder.create()
                val groupName = dialogView.findViewById<TextInputEditText>(R.id.etGroupName)
                groupName.setText(group.name)
                dialogView.findViewById<Button>(R.id.btSave).setOnClickListener {
                    viewModel.renameGroup(group, groupName.text.toString())
                    dialog.dismiss()
                }
                dialog.show()
            }
        }

        PreferenceManager.getDefaultSharedPreferences(requireContext()).apply {
            // A missing key reads as 0; from 10 onward, useRawPositions is false and the extra
            // item is inserted into the last group.
            if (this.getInt("appReloaded", 0) >= 10) {
                expandableAdapter.useRawPositions = false
            }
        }

        binding!!.fabNew.setOnClickListener { findNavController().navigate(NewRecipeDirections(-1L)) }

        binding!!.bottomAppBar.setOnMenuItemClickListener {
            onOptionsItemSelected(it)
        }

        layoutManager = LinearLayoutManager(context)
        // No saved state is passed, so expansion comes from the groups' stored flags; new groups
        // start expanded.
        expandableManager = RecyclerViewExpandableItemManager(null).also { manager ->
            manager.setOnGroupCollapseListener(this)
            manager.setOnGroupExpandListener(this)
            manager.defaultGroupsExpandedState = true
        }

        touchActionGuardManager = RecyclerViewTouchActionGuardManager().also { manager ->
            manager.setInterceptVerticalScrollingWhileAnimationRunning(true)
            manager.isEnabled = true
        }

        dragDropManager = RecyclerViewDragDropManager().apply {
            // The drawable is cast to NinePatchDrawable, so it must be a nine-patch or the cast
            // throws.
            this.setDraggingItemShadowDrawable(ContextCompat.getDrawable(
                requireContext(),
                R.drawable.material_shadow_z3
            ) as NinePatchDrawable?)
        }

        swipeManager = RecyclerViewSwipeManager()

        // adapter
        wrappedAdapter = expandableManager!!.createWrappedAdapter(expandableAdapter)
        wrappedAdapter = dragDropManager!!.createWrappedAdapter(wrappedAdapter!!)
        wrappedAdapter = swipeManager!!.createWrappedAdapter(wrappedAdapter!!)

        // animator
        val animator: SimpleItemAnimator = SwipeDismissItemAnimator()
        // Change animations are turned off, so item changes are not animated by the item animator.
        animator.supportsChangeAnimations = false

        binding!!.rvRecipes.layoutManager = layoutManager
        binding!!.rvRecipes.adapter = wrappedAdapter
        binding!!.rvRecipes.itemAnimator = animator
        binding!!.rvRecipes.setHasFixedSize(false)

        // Only below Lollipop is a nine-patch shadow decoration added to the items.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            binding!!.rvRecipes.addItemDecoration(
                NinePatchItemDecoration(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.material_shadow_z1
                    ) as NinePatchDrawable
                )
            )
        }
        binding!!.rvRecipes.addItemDecoration(
            ListDividerDecoration(
                ContextCompat.getDrawable(requireContext(), R.drawable.list_divider_h)
            )
        )

        // Managers attach in this order, and the expandable manager attaches last.
        touchActionGuardManager!!.attachRecyclerView(binding!!.rvRecipes)
        swipeManager!!.attachRecyclerView(binding!!.rvRecipes)
        dragDropManager!!.attachRecyclerView(binding!!.rvRecipes)

        expandableManager!!.attachRecyclerView(binding!!.rvRecipes)

        // Another screen returns a recipe to delete under the "recipe_delete" key; the key is
        // removed once handled so it is not processed again.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<RecipeModel>(
            "recipe_delete"
        )?.observe(viewLifecycleOwner) { deletedRecipe ->
            deletedRecipe?.let { recipeResult ->
                val mainViewModel = this.viewModel
                // deleteRecipe acts on selectedRecipe, so selectedRecipe is assigned first.
                mainViewModel.selectedRecipe = recipeResult
                recipeResult.isPinned = false
                mainViewModel.deleteRecipe()

                findNavController().currentBackStackEntry?.savedStateHandle?.remove<RecipeModel>(
                    "recipe_delete"
                )
            }
        }

        this.viewModel.adRequestEvent.observe(this.viewLifecycleOwner) { requested ->
            requested?.let {
                // Any non-null value, including false, sets the shared adRequested flag to true.
                sharedViewModel.adRequested.value = true
            }
        }
    }

    override fun onGroupCollapse(groupPosition: Int, fromUser: Boolean, payload: Any?) {
        AppLogger.tree.d("onGroupCollapse")
        // Programmatic collapses are not saved back to the view model.
        if (fromUser) {
            this.viewModel.saveExpandedState(groupPosition, false)
        }
    }

    override fun onGroupExpand(groupPosition: Int, fromUser: Boolean, payload: Any?) {
        // Each child is assumed to be list_item_height tall, and the top margin is 16
        // density-independent pixels.
        val itemHeight = requireActivity().resources.getDimensionPixelSize(R.dimen.list_item_height)
        val topHeaderHeight =
            (requireActivity().resources.displayMetrics.density * 16).toInt()

        // scroll so that the expanded group and its children become visible
        expandableManager?.let {
            var childrenHeight = it.getChildCount(groupPosition) * itemHeight
            val flatPosition = it.getFlatPosition(
                RecyclerViewExpandableItemManager.getPackedPositionForGroup(groupPosition)
            )
            val recyclerView = binding!!.rvRecipes
            // Scrolling happens only if the group's view holder is currently laid out; otherwise
            // nothing moves.
            recyclerView.findViewHolderForLayoutPosition(flatPosition)?.let { holder ->
                if (!it.isGroupExpanded(groupPosition)) {
                    // If the group is no longer expanded, no room is needed for its children.
                    childrenHeight = 0
                }
                val viewTop: Int = holder.itemView.top
                val viewBottom: Int = holder.itemView.bottom
                val spaceBelow = recyclerView.height - viewBottom
                // A group at or above the top margin is pinned so its top sits at topHeaderHeight.
                if (viewTop <= topHeaderHeight) {
                    val offset = topHeaderHeight - recyclerView.paddingTop -
                            (holder.itemView.layoutParams as RecyclerView.LayoutParams).topMargin
                    (recyclerView.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(flatPosition, offset)
                } else {
                    val requiredSpace = childrenHeight + topHeaderHeight
                    if (spaceBelow < requiredSpace) {
                        // Example: height 1000 and viewBottom 800 give spaceBelow 200. Three 100px
                        // children plus a 48px margin need 348, so 148 is missing. With viewTop
                        // 700 the cap is 652, so the list scrolls 148; the cap keeps the header
                        // from passing the margin.
                        val scrollAmount = min(viewTop - topHeaderHeight, max(0, requiredSpace - spaceBelow))
                        recyclerView.smoothScrollBy(0, scrollAmount)
                    }
                }
            }
        }
        // The state is saved after scrolling, and only for user expansions.
        if (fromUser) {
            this.viewModel.saveExpandedState(groupPosition, true)
        }
    }
}
