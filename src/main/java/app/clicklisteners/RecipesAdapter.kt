/*
 * Drives an expandable recipe list on the advrecyclerview library, where rows can be dragged and
 * swiped. Every position indexes straight into groups: each GroupedRecipe holds a group entry and
 * its children, and a child is either a RecipeModel or the rating prompt, which is marked by
 * viewType 1. The library asks the check methods whether a touch at x, y drags (on the drag
 * handle), swipes or expands. It then calls the move and swipe methods, which reorder groups or
 * build pin and unpin tasks and report through the constructor callbacks. Binding reads each
 * holder's state flags to pick a background and attaches listeners carrying positions.
 */
package app.clicklisteners

import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import base.CacheEntry
import bb.DraggableSwipeableViewHolder
import cache.EntryCache
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.views.ExpandableItemIndicator
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableDraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableSwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractExpandableItemAdapter
import drawables.DrawableUtils
import app.cookbook.PinEntryTask
import app.cookbook.UnpinEntryTask
import p3.PreferenceClickListener
import app.cookbook.data.GroupedRecipe
import views.ViewUtils

/**
 * onItemMoved receives from group, from child, to group and to child, with -1 for both child
 * positions when a whole group moves. onChildSwiped and onGroupSwiped receive a group and child
 * position, where the child is -1 for a swiped group.
 */
class RecipesAdapter(
    @JvmField val onChildClicked: OnItemClick,
    val onItemMoved: (Int, Int, Int, Int) -> Unit,
    val onGroupSwiped: (Int, Int) -> Unit,
    val onChildSwiped: (Int, Int) -> Unit,
    @JvmField val onEditClicked: OnItemClick,
    @JvmField val onDeleteClicked: OnItemClick
) :
    AbstractExpandableItemAdapter<RecipesAdapter.GroupViewHolder, RecyclerView.ViewHolder>(),
    ExpandableDraggableItemAdapter<RecipesAdapter.GroupViewHolder, RecyclerView.ViewHolder>,
    ExpandableSwipeableItemAdapter<RecipesAdapter.GroupViewHolder, RecyclerView.ViewHolder>,
    EntryCache {
    /**
     * The library's group and child positions are used directly as indexes into this list and its
     * recipes lists, and getGroupCount and getChildCount report their sizes.
     */
    @JvmField
    var groups = ArrayList<GroupedRecipe>()
    val logTag = "RecipesAdapter"

    // Child entry with view type 1 is shown with the rating layout
    var rateItem = CacheEntry().apply {
        viewType = 1
    }

    // When set, moves are passed on with child positions that still count the rate item
    @JvmField
    var useRawPositions = true

    override fun getGroupCount(): Int = groups.size

    /**
     * Stable ids are switched on in init. Recipes use their model id, while every other child,
     * such as the rate item, shares the id -123.
     */
    override fun getChildId(groupPosition: Int, childPosition: Int): Long {
        val child = groups[groupPosition].recipes[childPosition] as CacheEntry
        return if (child.viewType == 0) {
            (child as RecipeModel).id
        } else {
            -123L
        }
    }

    /**
     * A negative child position, such as the -1 that onSwipeGroupItem passes for groups, selects
     * the group entry itself. Any other value indexes the children and throws
     * IndexOutOfBoundsException when out of range.
     */
    override fun findEntry(groupPosition: Int, childPosition: Int): CacheEntry {
        return if (childPosition < 0) groups[groupPosition].group else groups[groupPosition].recipes[childPosition] as CacheEntry
    }

    /**
     * Ids from getGroupId and getChildId are declared stable, so RecyclerView matches rows to
     * items by id across data changes.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * View type 1 inflates the rating layout. Any other type, including 0 for recipes, inflates
     * the recipe row. getChildItemViewType reads the type from the entry.
     */
    override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent?.context)

        return if (viewType == 1) {
            val view = inflater.inflate(R.layout.rate_layout, parent, false)
            RateViewHolder(view)
        } else {
            val view = inflater.inflate(R.layout.row_recipe, parent, false)
            RecipeViewHolder(view)
        }
    }

    override fun getChildItemViewType(groupPosition: Int, childPosition: Int): Int {
        return (groups[groupPosition].recipes[childPosition] as CacheEntry).viewType
    }

    override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.row_group, parent, false)
        return GroupViewHolder(view)
    }

    override fun getGroupId(groupPosition: Int): Long {
        return groups[groupPosition].group.id
    }

    /**
     * A drag starts only when the touch lands on the drag handle. x and y are in item coordinates,
     * so the swipe container's left or top plus its translation is subtracted first; the
     * translation is rounded by adding 0.5 and truncating. Example: with left 10 and translationX
     * 3.6, the offset is 10 + 4 = 14, so a touch at x 20 is tested at 6 inside the handle.
     */
    override fun onCheckChildCanStartDrag(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        x: Int,
        y: Int
    ): Boolean {
        // Holders that are not DraggableSwipeableViewHolder never count as hit, because only they
        // expose swipeView and dragHandle.
        return if (holder !is DraggableSwipeableViewHolder) {
            false
        } else {
            val containerView = holder.swipeView
            val dragHandle = holder.dragHandle
            val offsetX = containerView.left + (containerView.translationX + 0.5f).toInt()
            val offsetY = containerView.top + (containerView.translationY + 0.5f).toInt()
            ViewUtils.hitTest(dragHandle, x - offsetX, y - offsetY)
        }


    }

    /**
     * Expansion is refused for pinned groups and for rows whose view is disabled or not clickable.
     * Otherwise a tap expands or collapses the group unless it lands on the drag handle, which is
     * left to dragging.
     */
    override fun onCheckCanExpandOrCollapseGroup(
        holder: GroupViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int,
        expand: Boolean
    ): Boolean {
        if (groups[groupPosition].group.isPinned ||
            !holder.itemView.isEnabled || !holder.itemView.isClickable
        ) {

            return false
        }

        val containerView = holder.swipeView
        val dragHandle = holder.dragHandle
        val offsetX = containerView.left + (containerView.translationX + 0.5f).toInt()
        val offsetY = containerView.top + (containerView.translationY + 0.5f).toInt()
        return !ViewUtils.hitTest(dragHandle, x - offsetX, y - offsetY)
    }

    override fun onSwipeChildItemStarted(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int) {
        hasRateItem(groupPosition)
    }

    override fun onGetGroupItemDraggableRange(holder: GroupViewHolder, groupPosition: Int): ItemDraggableRange? {
        return null
    }

    /**
     * Maps the library's swipe background state to a drawable for the child row. An unknown state
     * gives 0, and setBackgroundResource(0) removes the background.
     */
    override fun onSetChildItemSwipeBackground(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, swipeState: Int) {
        val bgResId: Int
        when (swipeState) {
            SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND -> bgResId = R.drawable.bg_swipe_item_neutral
            SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND -> bgResId = R.drawable.bg_swipe_item_left
            SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND -> bgResId = R.drawable.bg_swipe_item_right
            else -> bgResId = 0
        }

        holder.itemView.setBackgroundResource(bgResId)
    }

    /**
     * Uses the same mapping as for children, but with group-specific left and right drawables.
     * bgResId starts at 0, so an unlisted state clears the background.
     */
    override fun onSetGroupItemSwipeBackground(holder: GroupViewHolder, groupPosition: Int, swipeState: Int) {
        var bgResId = 0

        when (swipeState) {
            SwipeableItemConstants.DRAWABLE_SWIPE_NEUTRAL_BACKGROUND -> bgResId = R.drawable.bg_swipe_item_neutral
            SwipeableItemConstants.DRAWABLE_SWIPE_LEFT_BACKGROUND -> bgResId = R.drawable.bg_swipe_group_item_left
            SwipeableItemConstants.DRAWABLE_SWIPE_RIGHT_BACKGROUND -> bgResId = R.drawable.bg_swipe_group_item_right
        }

        holder.itemView.setBackgroundResource(bgResId)
    }

    /**
     * Returns 0 when the touch lands on the drag handle and REACTION_CAN_SWIPE_BOTH_H for any other
     * point. onGetGroupItemSwipeReactionType returns the same pair of values.
     */
    override fun onGetChildItemSwipeReactionType(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        x: Int,
        y: Int
    ): Int {
        if (onCheckChildCanStartDrag(holder, groupPosition, childPosition, x, y)) {
            return 0
        }


        return SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H
    }

    override fun onGetChildItemDraggableRange(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int): ItemDraggableRange? {
        return null
    }

    /**
     * Every drop target is accepted for groups and children alike, and both draggable range
     * methods return null, so no position is ruled out here.
     */
    override fun onCheckGroupCanDrop(draggingGroupPosition: Int, dropGroupPosition: Int): Boolean {
        return true
    }

    override fun onCheckChildCanDrop(draggingGroupPosition: Int, draggingChildPosition: Int, dropGroupPosition: Int, dropChildPosition: Int): Boolean {
        return true
    }

    /**
     * Rebinding every row when a drag starts lets the bind methods read the new drag flags and
     * redraw their backgrounds.
     */
    override fun onGroupDragStarted(groupPosition: Int) {
        notifyDataSetChanged()
    }

    override fun onChildDragStarted(groupPosition: Int, childPosition: Int) {
        notifyDataSetChanged()
    }

    override fun onGroupDragFinished(fromGroupPosition: Int, toGroupPosition: Int, result: Boolean) {

    }

    override fun onSwipeGroupItemStarted(holder: GroupViewHolder, groupPosition: Int) {
    }

    override fun getChildCount(groupPosition: Int): Int {
        return groups[groupPosition].recipes.size
    }

    /**
     * Logs the swipe and hands the child entry to createSwipeResult with its raw child position,
     * which still counts the rate item when the group holds one.
     */
    override fun onSwipeChildItem(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int,
        result: Int
    ): SwipeResultAction? {
        Log.d(
            logTag,
            "onSwipeItem(grPos = " + groupPosition + ", pos = " + childPosition + ", result = " + result + ")"
        )

        return createSwipeResult(
            result,
            groups[groupPosition].recipes[childPosition] as CacheEntry,
            groupPosition,
            childPosition
        )
    }

    override fun onSwipeGroupItem(
        holder: GroupViewHolder,
        groupPosition: Int,
        result: Int
    ): SwipeResultAction? {
        Log.d(
            logTag,
            "onSwipeGroupItem(grPos = " + groupPosition + ",   result = " + result + ")"
        )

        // A child position of -1 tells createSwipeResult that a group was swiped.
        return createSwipeResult(result, groups[groupPosition].group, groupPosition, -1)
    }

    /**
     * A group whose id is 1 gets 0 and cannot be swiped; a touch on the drag handle also gets 0.
     * Any other touch allows horizontal swipes in both directions. A holder that has not yet been
     * bound has group null, so it counts as id 0 and is swipeable.
     */
    override fun onGetGroupItemSwipeReactionType(
        holder: GroupViewHolder,
        position: Int,
        x: Int,
        y: Int
    ): Int {
        val id = holder.group?.group?.id ?: 0L
        return if (id.toInt() != 1 && !isPointInGroup(holder, x, y)) SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H else 0
    }

    /**
     * Result 2 calls onChildSwiped and pins the entry. Result 4 unpins only entries that are
     * already pinned and returns null otherwise. Any other result unpins the child or group.
     */
    fun createSwipeResult(
        result: Int,
        entry: CacheEntry,
        groupPosition: Int,
        childPosition: Int
    ): SwipeResultAction? {
        return when (result) {
            SwipeableItemConstants.RESULT_SWIPED_LEFT -> {
                onChildSwiped(groupPosition, childPosition)
                PinEntryTask(this, groupPosition, childPosition)
            }

            SwipeableItemConstants.RESULT_SWIPED_RIGHT -> if (entry.isPinned) {
                onGroupSwiped(groupPosition, childPosition)
                UnpinEntryTask(this, groupPosition, childPosition)
            } else {
                null
            }

            else -> UnpinEntryTask(
                this,
                groupPosition,
                childPosition
            )
        }
    }

    /**
     * Uses remove-then-insert: moving from 0 to 2 on [A, B, C] removes A, leaving [B, C], then
     * inserts it at 2, giving [B, C, A]. A same-position move returns before onItemMoved is
     * called.
     */
    override fun onMoveGroupItem(fromGroupPosition: Int, toGroupPosition: Int) {
        Log.d(
            logTag,
            "onMoveGroupItem(from = " + fromGroupPosition + ", to = " + toGroupPosition + ")"
        )
        if (fromGroupPosition == toGroupPosition) {
            return
        }
        // The library expects the rows moved when this returns; the store follows via onItemMoved.
        groups.add(toGroupPosition, groups.removeAt(fromGroupPosition))
        onItemMoved(fromGroupPosition, -1, toGroupPosition, -1)
    }

    /**
     * Moves the child within or between groups by remove-then-insert. It then reports either the
     * raw positions or positions with one subtracted on each side whose group holds a rate item.
     * hasRateItem runs after the move, so it sees the updated lists, and the subtraction applies
     * wherever the rate item sits in the group. Example: group 0 holds the rate item, and child 3
     * moves to 1 inside it; this reports 3 to 1 raw, or 2 to 0 when useRawPositions is false.
     */
    override fun onMoveChildItem(
        fromGroupPosition: Int,
        fromChildPosition: Int,
        toGroupPosition: Int,
        toChildPosition: Int
    ) {
        Log.d(
            logTag,
            "onMoveItem(fromGroupPosition = " + fromGroupPosition + ", fromChildPosition = " + fromChildPosition + ",toGroupPosition = " + toGroupPosition + ", toChildPosition = " + toChildPosition + ")"
        );

        groups[toGroupPosition].recipes.add(toChildPosition, groups[fromGroupPosition].recipes.removeAt(fromChildPosition))

        val correctFromPosition = if (hasRateItem(fromGroupPosition)) {
            fromChildPosition - 1
        } else fromChildPosition

        val correctToPosition = if (hasRateItem(toGroupPosition)) {
            toChildPosition - 1
        } else toChildPosition

        if (useRawPositions) {
            onItemMoved(
                fromGroupPosition,
                fromChildPosition,
                toGroupPosition,
                toChildPosition
            )
        } else {
            onItemMoved(
                fromGroupPosition,
                correctFromPosition,
                toGroupPosition,
                correctToPosition
            )
        }
    }

    /**
     * Rebinds every row after a child drag ends, so backgrounds and listener positions reflect the
     * new order.
     */
    override fun onChildDragFinished(fromGroupPosition: Int, fromChildPosition: Int, toGroupPosition: Int, toChildPosition: Int, result: Boolean) {
        notifyDataSetChanged()
    }

    /**
     * Gives code that holds this adapter as an EntryCache a way to force a full rebind.
     */
    override fun notifyChanged() {
        notifyDataSetChanged()
    }

    /**
     * Groups start dragging only from the drag handle. onGetGroupItemSwipeReactionType returns 0
     * for the same test, so a touch on the handle drags and never swipes.
     */
    override fun onCheckGroupCanStartDrag(
        holder: GroupViewHolder,
        groupPosition: Int,
        x: Int,
        y: Int
    ): Boolean {
        return isPointInGroup(holder, x, y)
    }

    /**
     * Uses the same rounding and offset rule as onCheckChildCanStartDrag, applied to a group holder.
     */
    fun isPointInGroup(holder: GroupViewHolder, x: Int, y: Int): Boolean {
        val containerView = holder.swipeView
        val dragHandle = holder.dragHandle
        val offsetX = containerView.left + (containerView.translationX + 0.5f).toInt()
        val offsetY = containerView.top + (containerView.translationY + 0.5f).toInt()
        return ViewUtils.hitTest(dragHandle, x - offsetX, y - offsetY)
    }


    override fun onBindChildViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int, childPosition: Int, viewType: Int) =
        bindChildViewHolder(holder, groupPosition, childPosition)

    /**
     * Chooses the binding by the holder's class, not by the viewType argument. Listeners capture
     * the positions current at this binding, and the full rebinds on drag start and child drag
     * finish renew them.
     */
    fun bindChildViewHolder(
        holder: RecyclerView.ViewHolder,
        groupPosition: Int,
        childPosition: Int
    ) {
        val entry = groups[groupPosition].recipes[childPosition] as CacheEntry

        if (holder is RecipeViewHolder) {
            // child position without the rate item
            val correctPosition = if (hasRateItem(groupPosition)) {
                childPosition - 1
            } else childPosition
            val recipeModel = entry as RecipeModel

            holder.recipeName.text = recipeModel.recipeName

            // A non-blank imagePath is loaded with the default image as placeholder; otherwise the
            // default image itself is loaded. Both branches load into recipeImage, so a recycled
            // row's earlier request is replaced.
            if (recipeModel.imagePath.isNotBlank()) {
                Glide.with(holder.itemView.context)
                    .load(recipeModel.imagePath)
                    .centerCrop()
                    .placeholder(recipeModel.defaultImage())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(holder.recipeImage)
            } else {
                Glide.with(holder.recipeImage).load(recipeModel.defaultImage())
                    .centerCrop().placeholder(recipeModel.defaultImage())
                    .transition(DrawableTransitionOptions.withCrossFade()).into(holder.recipeImage)
            }

            // The edit and tap listeners get only the position without the rate item. The delete
            // listener also gets the raw childPosition, which indexes recipes directly.
            holder.editView.setOnClickListener(
                RecipeEditClickListener(
                    this,
                    groupPosition,
                    correctPosition,
                    recipeModel
                )
            )

            holder.deleteView.setOnClickListener(
                RecipeDeleteClickListener(
                    this,
                    groupPosition,
                    childPosition,
                    correctPosition,
                    recipeModel
                )
            )

            val dragState = holder.dragState
            val swipeState = holder.swipeState

            // Unless drag or swipe state is marked updated, the background is left as the previous
            // binding set it.
            if ((dragState.flags and DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0 || (swipeState.flags and SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
                // An active drag takes priority over an active swipe, which takes priority over
                // another row being swiped (STATE_FLAG_SWIPING). With none of these set, the
                // normal background is used.
                val dragging = (dragState.flags and DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0
                val swiping = (swipeState.flags and SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0
                val listSwiping = (swipeState.flags and SwipeableItemConstants.STATE_FLAG_SWIPING) != 0
                var bgResId = R.drawable.bg_item_normal_state

                if (dragging) {
                    bgResId = R.drawable.bg_item_dragging_active_state
                    // View.getForeground exists from API 23 (M), hence the version check. While
                    // dragging, the foreground drawable's state is reset to
                    // DrawableUtils.EMPTY_STATE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        holder.swipeView.foreground?.setState(DrawableUtils.EMPTY_STATE)
                    }
                } else if (swiping) {
                    bgResId = R.drawable.bg_item_swiping_active_state

                } else if (listSwiping) {
                    bgResId = R.drawable.bg_item_swiping_state

                }
                holder.swipeView.setBackgroundResource(bgResId)
            }

            // Rows have a left limit of -0.3 and no right travel. Pinned recipes are bound at
            // -0.3, so a pinned row is shown open on every rebind, and unpinned rows are bound at
            // 0.
            holder.leftSwipeLimit = -0.3f
            holder.rightSwipeLimit = 0.0f
            holder.swipeOffset = if (recipeModel.isPinned) -0.3f else 0.0f

            holder.swipeView.setOnClickListener(
                RecipeTapListener(
                    this,
                    groupPosition,
                    correctPosition,
                    recipeModel
                )
            )
        } else if (holder is RateViewHolder) {
            // All three buttons share the default preferences, read through the application
            // context.
            val prefs =
                PreferenceManager.getDefaultSharedPreferences(holder.itemView.context.applicationContext)

            val needsImprovement = holder.needsImprovementView
            needsImprovement.setOnClickListener(
                MultiActionClickListener(
                    prefs,
                    this,
                    0
                )
            )

            val like = holder.likeView
            like.setOnClickListener(
                PreferenceClickListener(
                    prefs,
                    this,
                    1
                )
            )

            val noThanks = holder.noThanksView
            noThanks.setOnClickListener(ReloadClickListener(prefs, this))
        }
    }

    /**
     * Removes only the first rate item found, scanning groups in order, then rebinds everything.
     * With no rate item present it does nothing.
     */
    fun removeRateItem() {
        val (groupPosition, position) = findRateItemPosition()
        if (-1 != position) {
            groups[groupPosition].recipes.removeAt(position)
            notifyDataSetChanged()
        }
    }

    override fun onBindGroupViewHolder(holder: GroupViewHolder, groupPosition: Int, viewType: Int) =
        bindGroupViewHolder(holder, groupPosition)

    /**
     * Stores the GroupedRecipe on the holder, so onGetGroupItemSwipeReactionType can read its id
     * later.
     */
    fun bindGroupViewHolder(holder: RecyclerView.ViewHolder, groupPosition: Int) {
        val item = groups[groupPosition]
        val groupHolder = holder as GroupViewHolder
        groupHolder.group = item
        groupHolder.nameView.text = item.group.name
        val dragState = groupHolder.dragState
        val groupFlags = groupHolder.groupFlags
        val swipeState = groupHolder.swipeState

        // The group background is also refreshed when groupFlags is marked updated. The expanded
        // flag drives both the background and the indicator icon.
        if ((dragState.flags and DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0 || (groupFlags and ExpandableItemConstants.STATE_FLAG_IS_UPDATED) != 0 || (swipeState.flags and SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
            val isExpanded =
                (groupFlags and ExpandableItemConstants.STATE_FLAG_IS_EXPANDED) != 0
            val swiping = (swipeState.flags and SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0
            val listSwiping = (swipeState.flags and SwipeableItemConstants.STATE_FLAG_SWIPING) != 0
            var bgResId = R.drawable.bg_group_item_normal_state

            // The background is chosen in this order: active drag, another item being dragged
            // (STATE_FLAG_DRAGGING), active swipe, list swiping, expanded, then normal. An
            // expanded group being dragged shows the drag background, while its icon still shows
            // expand-less.
            if ((dragState.flags and DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_active_state
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    groupHolder.swipeView.foreground?.setState(DrawableUtils.EMPTY_STATE)
                }
            } else if ((dragState.flags and DraggableItemConstants.STATE_FLAG_DRAGGING) != 0) {
                bgResId = R.drawable.bg_group_item_dragging_state
            } else if (swiping) {
                bgResId = R.drawable.bg_group_item_swiping_active_state
            } else if (listSwiping) {
                bgResId = R.drawable.bg_group_item_swiping_state
            } else if (isExpanded) {
                bgResId = R.drawable.bg_group_item_expanded_state

            }

            groupHolder.swipeView.setBackgroundResource(bgResId)
            groupHolder.indicator.mImpl.imageView.setImageResource(if (isExpanded) R.drawable.ic_expand_less else R.drawable.ic_expand_more)
        }
        // Unlike the background, these run on every bind. They use the same limits as recipe rows:
        // pinned groups are bound at -0.3 and others at 0.
        groupHolder.leftSwipeLimit = -0.3f
        groupHolder.rightSwipeLimit = 0.0f
        groupHolder.swipeOffset = if (item.group.isPinned) -0.3f else 0.0f
        groupHolder.editView.setOnClickListener(
            GroupEditClickListener(
                this,
                groupPosition
            )
        )
        groupHolder.deleteView.setOnClickListener(
            PinnedItemClickListener(
                this,
                groupPosition,
                0
            )
        )
    }

    /**
     * Scans group by group and child by child, returning the first rate item's (group, child)
     * pair, or (-1, -1) when there is none.
     */
    fun findRateItemPosition(): Pair<Int, Int> {
        for ((groupPosition, group) in groups.withIndex()) {
            for ((childPosition, child) in group.recipes.withIndex()) {
                if (1 == child.viewType) {
                    return groupPosition to childPosition
                }
            }
        }
        return -1 to -1
    }

    /**
     * Looks for a rate item anywhere in the group, not only at index 0, with one pass over the
     * children on each call; every position correction in this class depends on this result alone.
     */
    fun hasRateItem(groupPosition: Int): Boolean {
        for (child in groups[groupPosition].recipes) {
            if (1 == child.viewType) {
                return true
            }
        }
        return false
    }

    /** A tap on a row's button: group position, child position (-1 for the group itself) and id. */
    fun interface OnItemClick {
        fun onClick(groupPosition: Int, childPosition: Int, itemId: Long)
    }

    /**
     * Holders start enabled and clickable. onCheckCanExpandOrCollapseGroup refuses any group whose
     * view lacks either.
     */
    class GroupViewHolder(view: View) : DraggableSwipeableViewHolder(view) {
        /**
         * Set by bindGroupViewHolder and null until the holder is first bound.
         */
        var group: GroupedRecipe? = null
        val indicator: ExpandableItemIndicator = view.findViewById(R.id.eiIndicator)
        val nameView: TextView = view.findViewById(R.id.tvGroupName)

        init {
            view.isEnabled = true
            view.isClickable = true
        }
    }

    class RecipeViewHolder(view: View) : DraggableSwipeableViewHolder(view) {
        val recipeImage: ImageView = view.findViewById(R.id.ivRecipe)
        val recipeName: TextView = view.findViewById(R.id.tvNameRecipe)
    }

    /**
     * Because it is not a DraggableSwipeableViewHolder, onCheckChildCanStartDrag returns false for
     * this holder. onGetChildItemSwipeReactionType therefore lets the rating row swipe
     * horizontally both ways.
     */
    inner class RateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var needsImprovementView: TextView = itemView.findViewById(R.id.tvNeedsImprovement)
        var likeView: TextView = itemView.findViewById(R.id.tvLike)
        var noThanksView: TextView = itemView.findViewById(R.id.tvNoThnk)
    }
}
