/*
 * Backs the foods screen's RecyclerView. Callers fill foods and units, then call filter or
 * refresh. filter copies the matching foods into shown, and only shown drives the count, ids,
 * binding and swipes. On each bind a row's slide offset is restored from the food's isPinned flag.
 * Every drag callback returns a no-op or false, so rows never move.
 */
package listeners

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.cookbook.PinItemTask
import app.cookbook.UnpinItemTask
import app.cookbook.data.FoodDb
import base.CacheEntry
import cache.IngredientCache
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Food
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.UnitEnum
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder
import util.IngredientUnits

/**
 * The foods screen's list: each food with its unit, the foods that match the search text. A tap
 * edits the food (onEdit gets the food and its unit's name); a left swipe pins the row open over its
 * delete button, whose tap hands the food's id to onDeleteClick; a right swipe closes it again.
 */
class FoodListAdapter(
    val onEdit: (FoodDb, String) -> Unit,
    @JvmField val onDeleteClick: (Long) -> Unit
) : RecyclerView.Adapter<FoodListAdapter.FoodHolder>(),
    DraggableItemAdapter<FoodListAdapter.FoodHolder>,
    SwipeableItemAdapter<FoodListAdapter.FoodHolder>,
    IngredientCache {

    /**
     * unitName looks units up here. If a unit is not in the list, findUnit builds one from the id
     * alone.
     */
    val units: MutableList<IngredientUnit> = ArrayList()
    /**
     * Changes to this list appear on screen only after refresh or filter runs.
     */
    val foods: MutableList<Food> = ArrayList()
    /**
     * Adapter positions index this list, not foods.
     */
    private val shown: MutableList<Food> = ArrayList()
    /**
     * refresh reapplies this text. The initial empty text matches every name, because any string
     * contains the empty string.
     */
    private var query = ""

    init {
        // getItemId returns foodId, so each food shown must have a distinct foodId.
        setHasStableIds(true)
    }

    /** Shows the foods again after foods changed, keeping the current search. */
    fun refresh() {
        filter(query)
    }

    /** Shows only the foods whose name contains text, ignoring case. */
    fun filter(text: String) {
        query = text
        shown.clear()
        // For example, the text "AP" keeps "Apple" and "grape" and drops "Pear".
        foods.filterTo(shown) { it.foodDb.name.contains(text, ignoreCase = true) }
        // The whole list is redrawn, with no diff per item.
        notifyDataSetChanged()
    }

    /**
     * unitId is used as an index into UnitEnum.values(). It must therefore lie from 0 up to, but
     * not including, the number of constants, or the call throws.
     */
    private fun unitName(food: Food): String =
        IngredientUnits.findUnit(units, UnitEnum.values()[food.foodDb.unitId]).name

    override fun getItemCount(): Int = shown.size

    override fun getItemId(position: Int): Long = shown[position].foodDb.foodId

    /**
     * Serves IngredientCache and uses the same positions as shown.
     */
    override fun getItem(position: Int): CacheEntry = shown[position]

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FoodHolder =
        FoodHolder(LayoutInflater.from(parent.context).inflate(R.layout.row_food, parent, false))

    override fun onBindViewHolder(holder: FoodHolder, position: Int) {
        val food = shown[position]
        holder.nameView.text = food.foodDb.name
        holder.unitView.text = unitName(food)
        // The unit name is looked up again when the row is clicked.
        holder.container.setOnClickListener { onEdit(food.foodDb, unitName(food)) }
        holder.deleteView.setOnClickListener(FoodDeleteClickListener(this, food.foodDb))
        // The row can slide left by at most 0.3 of its width and cannot slide right past its
        // resting place.
        holder.maxLeftSwipeAmount = -0.3f
        holder.maxRightSwipeAmount = 0f
        // Holders are recycled, so each bind must set the offset. A pinned food is shown open at
        // the same -0.3 that a left swipe reaches.
        holder.swipeItemHorizontalSlideAmount = if (food.isPinned) -0.3f else 0f
    }

    override fun onGetSwipeReactionType(holder: FoodHolder, position: Int, x: Int, y: Int): Int =
        SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H

    override fun onSwipeItemStarted(holder: FoodHolder, position: Int) {}

    override fun onSetSwipeBackground(holder: FoodHolder, position: Int, type: Int) {}

    override fun onSwipeItem(holder: FoodHolder, position: Int, result: Int): SwipeResultAction? =
        when (result) {
            SwipeableItemConstants.RESULT_SWIPED_LEFT -> PinItemTask(this, position)
            // A canceled swipe returns no action. Any other result unpins the row, but only while
            // its position still exists.
            SwipeableItemConstants.RESULT_CANCELED -> null
            else -> if (position != RecyclerView.NO_POSITION) UnpinItemTask(this, position) else null
        }

    // The list is sorted by name: rows are not dragged.
    override fun onCheckCanStartDrag(holder: FoodHolder, position: Int, x: Int, y: Int): Boolean = false

    override fun onGetItemDraggableRange(holder: FoodHolder, position: Int): ItemDraggableRange? = null

    override fun onMoveItem(fromPosition: Int, toPosition: Int) {}

    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = false

    override fun onItemDragStarted(position: Int) {}

    override fun onItemDragFinished(fromPosition: Int, toPosition: Int, result: Boolean) {}

    /**
     * Only llFoodContainer is the swipeable view, so it is the part that moves.
     */
    class FoodHolder(view: View) : AbstractDraggableSwipeableItemViewHolder(view) {
        val container: View = view.findViewById(R.id.llFoodContainer)
        val deleteView: View = view.findViewById(R.id.flDeleteFood)
        val nameView: TextView = view.findViewById(R.id.tvFoodName)
        val unitView: TextView = view.findViewById(R.id.tvFoodUnit)

        override fun getSwipeableContainerView(): View = container
    }
}
