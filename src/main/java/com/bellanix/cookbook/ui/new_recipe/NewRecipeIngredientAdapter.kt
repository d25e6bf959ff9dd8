/*
 * Drives the new-recipe form's list: adapter position 0 is a photo row, and every later position n
 * shows ingredients[n - 1], so each lookup subtracts one and the item count is the list size plus
 * one. Ingredient rows can be dragged by their handle to reorder them and swiped left to reveal an
 * option panel. Drag and swipe results are applied to the ingredients list and reported through
 * the constructor callbacks. Text typed into a row is written straight back into its Ingredient,
 * and validateIngredients marks empty fields with error string ids that the next bind shows. The
 * photo row reports camera, gallery and remove actions upward and can blur its picture behind a
 * menu with RenderScript.
 */
package com.bellanix.cookbook.ui.new_recipe

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AutoCompleteTextView
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.drawToBitmap
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.RecyclerView
import app.clicklisteners.MultiActionClickListener
import app.clicklisteners.PinnedItemClickListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.UnitEnum
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemAdapter
import com.h6ah4i.android.widget.advrecyclerview.swipeable.SwipeableItemConstants
import com.h6ah4i.android.widget.advrecyclerview.swipeable.action.SwipeResultAction
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder
import app.cookbook.AfterTextWatcher
import app.cookbook.FloatFormat
import app.cookbook.LambdaClickListener
import app.cookbook.PinItemTask
import app.cookbook.UnpinItemTask
import app.cookbook.data.RecipeParser.DEFAULT_INGREDIENT_VALUE
import app.cookbook.data.FoodDb
import app.cookbook.data.UNCOUNTABLE_VALUE
import drawables.DrawableUtils
import app.ui.recipe.HolderDeleteClickListener
import app.ui.recipe.CameraImageClickListener
import app.ui.recipe.FoodDropdownAdapter
import app.ui.recipe.IngredientUnitItemClickListener
import app.ui.recipe.GalleryImageClickListener
import app.ui.recipe.HolderClickListener
import recipe.RecipeImageClickListener
import timber.log.Timber
import units.findUnit
import views.ViewUtils

/**
 * Holds the editable ingredient list and the photo path. The host supplies callbacks for clicks,
 * moves, swipes, photo actions and scrolling, while the adapter itself mutates ingredients as rows
 * are edited.
 */
class NewRecipeIngredientAdapter(
        val onIngredientClick: (Ingredient) -> Unit,
        val onItemMoved: (Int, Int) -> Unit,
        val onPinnedSwipe: (position: Int) -> Unit,
        val onSwipeDelete: (position: Int) -> Unit,
        val onSwipeChange: (position: Int) -> Unit,
        val onPhotoAction: (PhotoViewHolder.PhotoAction) -> Unit,
        val onScrollToPosition: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        DraggableItemAdapter<NewRecipeIngredientAdapter.NewIngredientHolder>,
        SwipeableItemAdapter<NewRecipeIngredientAdapter.NewIngredientHolder>,
        cache.IngredientCache {

    /**
     * View type codes compared in onCreateViewHolder; getItemViewType picks the photo code only
     * for position 0.
     */
    val ingredientViewType = 121
    val photoViewType = 122
    /**
     * Backing list for positions 1..size: index i is shown at adapter position i + 1, and the row
     * callbacks edit these Ingredient objects in place.
     */
    @JvmField
    val ingredients = ArrayList<Ingredient>()
    /**
     * Unit choices; while null, addIngredient falls back to a unit built from UnitEnum.NOTHING
     * instead of looking up grams.
     */
    var units: List<IngredientUnit>? = null
    /**
     * Food suggestions handed to a fresh dropdown adapter on each ingredient bind, so a new list
     * reaches a row only when that row is rebound.
     */
    @JvmField
    var foods: List<FoodDb> = emptyList()

    /**
     * While true, setIngredients ignores the list it is given.
     */
    var isUpdating = false

    /**
     * Path or url of the recipe picture; blank means the photo row shows the add-image layout
     * instead of the image.
     */
    var photoPath = ""

    // What the pinned row's second option calls.
    @JvmField
    val onItemClick: (Int) -> Unit = onSwipeChange

    // The names the form uses for the photo, the food suggestions and the list refreshes.
    var imagePath: String by this::photoPath
    var suggestions: List<FoodDb> by this::foods

    fun refresh() = notifyDataSetChanged()

    fun refreshItem(position: Int) = notifyItemChanged(position)

    fun addNewIngredient() = addIngredient()

    /**
     * Returns a mutable copy of getIngredientsList's result, or null when validate is true and a
     * row fails validation.
     */
    fun collectIngredients(validate: Boolean): MutableList<Ingredient>? = getIngredientsList(validate)?.toMutableList()

    /**
     * Ids come from getItemId: -2 for the photo row and each ingredient's orderNumber otherwise,
     * so orderNumber has to stay unique across rows.
     */
    init {
        setHasStableIds(true)
    }

    /**
     * Mirrors onCheckCanStartDrag, so a touch on the handle starts a drag and a touch anywhere
     * else starts a swipe.
     */
    override fun onGetSwipeReactionType(holder: NewIngredientHolder, position: Int, x: Int, y: Int): Int {
        // The result depends only on whether the touch falls on the drag handle: swipes both ways
        // off it, none on it.
        return if (!(isOnDragHandle(holder, x, y))) {
            SwipeableItemConstants.REACTION_CAN_SWIPE_BOTH_H
        } else {
            SwipeableItemConstants.REACTION_CAN_NOT_SWIPE_ANY
        }
    }

    /**
     * Maps the library's swipe result to a follow-up task; PinItemTask and UnpinItemTask decide
     * what happens to the row afterwards. Example: a left swipe on position 3 calls
     * onSwipeDelete(3) and returns PinItemTask(this, 3).
     */
    override fun onSwipeItem(
            holder: NewIngredientHolder,
            position: Int,
            result: Int) : SwipeResultAction? {
        Timber.d("onSwipeItem(position = $position, result = $result)")

        when (result) {
            SwipeableItemConstants.RESULT_SWIPED_LEFT -> {
                onSwipeDelete(position)
                return PinItemTask(this, position)
            }
            SwipeableItemConstants.RESULT_SWIPED_RIGHT -> {
                // Right swipes act only on a pinned row, whose item is ingredients[position - 1];
                // an unpinned row gets no task.
                if (ingredients[position - 1].isPinned) {
                    onPinnedSwipe(position)
                    return UnpinItemTask(this, position)
                }
                return null
            }
            // A cancelled swipe unpins the row unless the holder no longer has an adapter
            // position.
            SwipeableItemConstants.RESULT_CANCELED -> {
                return if (position != RecyclerView.NO_POSITION) {
                    UnpinItemTask(this, position)
                } else {
                    null
                }
            }
        }

        // Any other result is handled like a cancel.
        if (position != RecyclerView.NO_POSITION) {
            return UnpinItemTask(this, position)
        }

        return null
    }

    /**
     * Adapter positions are shifted down by one for the list because of the photo row. Example:
     * moving from 3 to 1 removes ingredients[2] and inserts it at index 0.
     */
    override fun onMoveItem(fromPosition: Int, toPosition: Int) {
        Timber.d("onMoveItem(fromPosition = $fromPosition, toPos = $toPosition)")
        if (fromPosition == toPosition) {
            return  // no need changing items order
        }
        // The host is told of the move before the list changes, so during this call the list still
        // has the old order.
        onItemMoved(fromPosition, toPosition)
        // move item
        val item = ingredients.removeAt(fromPosition - 1)
        ingredients.add(toPosition - 1, item)
        // notify adapter
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun onSetSwipeBackground(holder: NewIngredientHolder, position: Int, type: Int) {
    }

    /**
     * Cache lookup by adapter position; position 0 has no ingredient, so only 1..size are valid
     * here.
     */
    override fun getItem(position: Int): base.CacheEntry = ingredients[position - 1]

    /**
     * Rebinds every row after a drop, whatever its result, so each bind reads its drag and swipe
     * state flags again.
     */
    override fun onItemDragFinished(fromPosition: Int, position: Int, result: Boolean) {
       notifyDataSetChanged()
    }

    override fun onSwipeItemStarted(holder: NewIngredientHolder, position: Int) {
    }

    override fun onItemDragStarted(position: Int) {
    }

    /**
     * A drag can start only from the handle; isOnDragHandle does the coordinate conversion.
     */
    override fun onCheckCanStartDrag(holder: NewIngredientHolder, position: Int, x: Int, y: Int): Boolean {
        return isOnDragHandle(holder, x, y)
    }

    /**
     * The range 1..itemCount - 1 keeps position 0, the photo row, out of drags and drops. Example:
     * three ingredients give itemCount 4 and the range 1..3.
     */
    override fun onGetItemDraggableRange(holder: NewIngredientHolder, position: Int): ItemDraggableRange {
        return ItemDraggableRange(1, itemCount - 1)
    }

    // Every ingredient row within the draggable range takes a drop.
    override fun onCheckCanDrop(draggingPosition: Int, dropPosition: Int): Boolean = true

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) photoViewType else ingredientViewType
    }

    override fun getItemId(position: Int): Long {
        // the photo row and rows past the list get fixed ids
        if (position == 0) {
            return -2L
        }
        if (position > ingredients.size) {
            // Worked number: position 5 gives 5 + 999999 - 1 = 1000003.
            return position + 999999L - 1L
        }
        // Ingredient rows use orderNumber as their id, so renumbering in getIngredientsList
        // changes the ids of rows that were moved.
        return ingredients[position - 1].orderNumber.toLong()
    }

    /**
     * Builds one of two holders by view type. Ingredient rows get lambdas that turn the position
     * passed at each event into a list index, not one fixed when the holder is created.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        return if (viewType == ingredientViewType) {
            val view = inflater.inflate(R.layout.row_new_ingredient, viewGroup, false)
            return NewIngredientHolder(view,
                    { position, text ->
                        if (text.isNotEmpty()) {
                            // A non-empty name clears the error set by validateIngredients; an
                            // empty one leaves any error as it is.
                            ingredients[position - 1].error = null
                        }
                        ingredients[position - 1].name = text
                    },
                    { position, stringCount ->
                        if ((stringCount.toFloatOrNull() ?: 0f) > 0f) {
                            // The count error clears only for a positive number: "0" parses to 0
                            // and "abc" to null (taken as 0), neither above 0, so the error stays.
                            ingredients[position - 1].errorCount = null
                        }
                        // Unparsable text stores DEFAULT_INGREDIENT_VALUE; "2.5" stores 2.5.
                        ingredients[position - 1].count =
                            stringCount.toFloatOrNull()
                                ?: DEFAULT_INGREDIENT_VALUE
                    },
                    { position -> onIngredientClick(ingredients[position - 1]) },
                    { position ->
                        ingredients.removeAt(position - 1).isPinned = false
                        // The removed item is unpinned before it leaves. The row is removed at its
                        // adapter position, which is one above its list index.
                        notifyItemRangeRemoved(position, 1)
                    }
            )
        } else  {
            val view = inflater.inflate(R.layout.row_photo, viewGroup, false)
            // Removal is applied here first, clearing photoPath and rebinding row 0 so the
            // add-image layout returns, and then every action, removal included, goes on to the
            // host.
            return PhotoViewHolder(view) { photoAction ->
                if (photoAction is PhotoViewHolder.PhotoAction.RemovePhotoAction) {
                    photoPath = ""
                    notifyItemChanged(0)
                }
                onPhotoAction(photoAction)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is PhotoViewHolder -> {
                // The two layouts are exclusive: a blank photoPath shows only the add-image
                // layout, and any other path shows only the image.
                holder.addImageLayout.visibility = if (photoPath.isBlank()) View.VISIBLE else View.GONE
                holder.recipeImage.visibility = if (photoPath.isBlank()) View.GONE else View.VISIBLE
                if (!photoPath.isBlank()) {
                    val imageUrl = photoPath
                    // Loads again on each bind of a non-blank path; IngredientImageListener
                    // receives the holder and the url.
                    Glide
                            .with(holder.recipeImage)
                            .load(imageUrl)
                            .transition(DrawableTransitionOptions.withCrossFade())
                            .listener(IngredientImageListener(holder, imageUrl))
                            .into(holder.recipeImage)
                }
            }
            holder is NewIngredientHolder -> {
                // A new dropdown adapter for each bind, with both its full and its displayed lists
                // set to the current foods.
                val foodDropdownAdapter = FoodDropdownAdapter().apply {
                    this.allItems = foods
                    displayedItems = foods
                }
                foodDropdownAdapter.notifyDataSetChanged()
                // Shifts from adapter position to list index because of the photo row.
                val itemIndex = position - 1
                val ingredient = ingredients[itemIndex]
                val context = holder.itemView.context
                holder.ingredientNameInput.setText(ingredient.name)
                // error holds a string resource id; null clears any error shown.
                holder.ingredientNameInput.error = ingredient.error?.run { context.getString(this) }
                // Suggestions start after one typed character.
                holder.ingredientNameInput.threshold = 1
                holder.ingredientNameInput.setAdapter(foodDropdownAdapter)
                // The listener gets the adapter position, not the list index.
                holder.ingredientNameInput.onItemClickListener = IngredientUnitItemClickListener(holder, this, context, position)

                holder.countInput.setText(FloatFormat.format(ingredient.count))
                holder.countInput.error = ingredient.errorCount?.run { context.getString(this) }
                // The uncountable marker value is shown as an empty count field rather than as its
                // formatted number.
                if (UNCOUNTABLE_VALUE == ingredient.count) {
                    holder.countInput.setText("")
                }
                holder.unitView.text = ingredient.unit.name
                // The pinned row's second option is wired again on each bind with the current
                // position.
                holder.optionView2.setOnClickListener(PinnedItemClickListener(this, position, 1))
                // The background changes only when a flag reports an update, so rebinding a row
                // whose state is unchanged keeps its background.
                val dragStateFlags = holder.dragState.flags
                val swipeStateFlags = holder.swipeState.flags
                // the highest bit marks an updated drag or swipe state
                if ((dragStateFlags and DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0 || (swipeStateFlags and SwipeableItemConstants.STATE_FLAG_IS_UPDATED) != 0) {
                    val res: Int
                    // Priority: active drag, then active swipe, then swiping, then the normal
                    // background.
                    if ((dragStateFlags and DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                        res = R.drawable.bg_item_dragging_active_state
                        // View foreground exists from API 23, so older devices skip the reset.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            holder.container.foreground?.setState(DrawableUtils.EMPTY_STATE)
                        }
                    } else if ((swipeStateFlags and SwipeableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
                        res = R.drawable.bg_item_swiping_active_state
                    } else if ((swipeStateFlags and SwipeableItemConstants.STATE_FLAG_SWIPING) != 0) {
                        res = R.drawable.bg_item_swiping_state
                    } else {
                        res = R.drawable.bg_item_normal_state_item
                    }
                    holder.container.setBackgroundResource(res)
                }
                // Left swipes stop at 15% of the row width; right swipes cannot move the row.
                holder.maxLeftSwipeAmount = -0.15F

                // set swiping properties
                holder.maxRightSwipeAmount = 0F
                // Pinned rows get -0.15F and others 0F; 0.15 is the same width fraction
                // onSlideAmountUpdated uses to reveal the option view.
                holder.swipeItemHorizontalSlideAmount = if (ingredient.isPinned)
                    -0.15F
                else
                    0F
            }
        }
    }

    /**
     * One extra row for the photo, so an empty ingredient list still has one item.
     */
    override fun getItemCount(): Int {
        return ingredients.size + 1
    }

    /**
     * Adds a blank row at the top only when every current row is valid; otherwise
     * validateIngredients has already marked the errors and scrolled to the first bad row.
     * Example: orderNumbers 0, 3 and 1 give the new row 4; an empty list gives 0.
     */
    fun addIngredient() {
        if (validateIngredients()) {
            // One past the highest number in use, so no two rows share an orderNumber (and id).
            ingredients.add(
                0, Ingredient(
                    orderNumber = (ingredients.maxOfOrNull { it.orderNumber } ?: -1) + 1
                    ,unit = units?.let { unitList -> findUnit(unitList, UnitEnum.GR) }
                            ?: IngredientUnit(
                                UnitEnum.NOTHING
                            )
                )
            )
            // List index 0 is adapter position 1, just below the photo row, which is also where
            // the list scrolls.
            notifyItemRangeInserted(1, 1)
            onScrollToPosition(1)
        }
    }

    /**
     * With validate true, returns null when any row fails; with false, checks nothing. Either way
     * it rewrites every item's orderNumber to its list index and raises negative counts to 0, then
     * drops blank-named rows. Example: names a, blank and b get orderNumbers 0, 1 and 2, and the
     * result holds a and b.
     */
    fun getIngredientsList(validate: Boolean): List<Ingredient>? {
        if (validate && !validateIngredients()) {
            return null
        }

        // The items are changed in place, so the ids getItemId returns follow the new numbers.
        ingredients.forEachIndexed { index, ingredient ->
            ingredient.orderNumber = index

            if (ingredient.count < 0f) {
                ingredient.count = 0f
            }
        }

        // Returns a filtered copy; the blank rows stay in the adapter.
        return ingredients.filterNot { it.name.isBlank() }
    }

    /**
     * Replaces the whole list and rebinds everything; a call made while isUpdating is true does
     * nothing.
     */
    fun setIngredients(ingredients: List<Ingredient>) {
        if (!isUpdating) {
            this.ingredients.clear()
            this.ingredients.addAll(ingredients)
            notifyDataSetChanged()
            isUpdating = false
        }
    }

    /**
     * Converts the touch point, given in the item view's coordinates, into the container's own
     * space by subtracting its position plus its current swipe translation rounded to whole
     * pixels, then tests the handle. Example: container left 16, translationX 10.4 and x 40 give
     * offsetX 26 and a test x of 14.
     */
    fun isOnDragHandle(holder: NewIngredientHolder, x: Int, y: Int): Boolean {
        val containerView: View = holder.container
        val targetView: View = holder.dragHandle
        val offsetX: Int = containerView.left + (containerView.translationX + 0.5f).toInt()
        val offsetY: Int = containerView.top + (containerView.translationY + 0.5f).toInt()

        return ViewUtils.hitTest(targetView, x - offsetX, y - offsetY)
    }

    /**
     * Returns true for an empty list. Otherwise each invalid row gets an error id for an empty
     * name and for a count of 0 or less. Errors are only set here; the row text callbacks clear
     * them.
     */
    fun validateIngredients(): Boolean {
        if (ingredients.isEmpty()) {
            return true
        }

        var isValid = true
        ingredients.forEachIndexed { _, ingredient ->
            if (!ingredient.isValid()) {
                isValid = false
                if (ingredient.name.isEmpty()) {
                    ingredient.error = R.string.fill_this_field
                }

                if (ingredient.count <= 0f) {
                    ingredient.errorCount = R.string.fill_this_field
                }
            }
        }

        // Scrolls to the first failing row, at its list index plus one for the photo row, and
        // rebinds all rows so the errors appear.
        if (!isValid) {
            ingredients.first { ingredient -> !ingredient.isValid() }.let { ingredient ->
                onScrollToPosition(ingredients.indexOf(ingredient) + 1)
                notifyDataSetChanged()
            }
        }

        return isValid
    }

    /**
     * Holder for one ingredient row. It keeps no index: each callback passes adapterPosition,
     * which the adapter's lambdas turn into a list index.
     */
    class NewIngredientHolder(
            view: View,
            val onNameChanged: (position: Int, stringName: String) -> Unit,
            val onCountChanged: (position: Int, stringCount: String) -> Unit,
            val onIngredientClick: (position: Int) -> Unit,
            val onRemovePinned: (position: Int) -> Unit
    ) : AbstractDraggableSwipeableItemViewHolder(view) {

        val ingredientNameInput: AutoCompleteTextView = view.findViewById(R.id.etIngredientName)
        val countInput: EditText = view.findViewById(R.id.etCount)
        val deleteIcon: ImageView = view.findViewById(R.id.ivDelete)
        @JvmField
        val unitView: TextView = view.findViewById(R.id.tvIngredientUnit)
        val container: LinearLayout = view.findViewById(R.id.container)
        val optionView1: FrameLayout = view.findViewById(R.id.option_view_1)
        val optionView2: FrameLayout = view.findViewById(R.id.option_view_2)
        val dragHandle: ImageView = view.findViewById(R.id.drag_handle)
        // The food picker's listener reads the name field under this name.
        @JvmField
        val nameInput: AutoCompleteTextView = ingredientNameInput

        /**
         * Watchers and click listeners are attached once per holder, so through adapterPosition
         * they follow whatever row the holder is later rebound to.
         */
        init {
            ingredientNameInput.addTextChangedListener(AfterTextWatcher {
                onNameChanged(
                        adapterPosition,
                        it.toString()
                )
            })
            countInput.addTextChangedListener(AfterTextWatcher {
                onCountChanged(
                        adapterPosition,
                        it.toString()
                )
            })
            optionView1.setOnClickListener(HolderClickListener(this, 0))
            unitView.setOnClickListener(LambdaClickListener {
                onIngredientClick(adapterPosition)
            })
        }

        /**
         * The library slides this container rather than the whole item view; isOnDragHandle reads
         * its translation too.
         */
        override fun getSwipeableContainerView(): View = container

        /**
         * Places option view 1 to match a left swipe: the fraction is negated and clamped to
         * 0..0.15, scaled to 0..1, and the panel is shifted right of its slot by the part not yet
         * revealed. Example: a 400 px row gives a 60 px panel; fraction 0 gives translationX 60
         * (hidden), -0.075 gives 30, and -0.15 or beyond gives 0 (fully shown).
         */
        override fun onSlideAmountUpdated(swipeFraction: Float, verticalAmount: Float, isSwiping: Boolean) {
            val optionView1Width = itemView.width * 0.15F
            val optionViewWidth = (optionView1Width + 0.5F).toInt()
            // Right swipes, with a positive fraction, clamp to 0 and leave the panel hidden.
            val swipeFractionClamp =
                (if (0.15F > -swipeFraction) -swipeFraction
                else 0.15F)
                    .let { if (0F < it) it else 0F }
            val swipeOffsetFraction = swipeFractionClamp / 0.15F
            val swipeOffset1 = -(swipeOffsetFraction.times(optionView1Width) * 1 + 0.5F).toInt()

            // The width is set only while the panel has none, so later updates keep the first
            // width computed.
            if (optionView1.width == 0) {
                optionView1.updateLayoutParams {
                    width = optionViewWidth
                }
            }
            optionView1.translationX = optionViewWidth + swipeOffset1.toFloat()

            container.visibility = View.VISIBLE
            optionView1.visibility = View.VISIBLE
        }
    }

    /**
     * Holder for position 0. Its buttons send PhotoAction values to the adapter's callback, and
     * the companion's toggleBlur switches between the plain picture and a blurred copy under a
     * menu.
     */
    class PhotoViewHolder(
            view: View,
            private val onPhotoAction: (action: PhotoAction) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            const val DEFAULT_STATE = 0

            /** The photo menu's remove: closes the menu and asks for the photo's removal. */
            @JvmStatic
            fun removeItem(holder: PhotoViewHolder) {
                holder.collapseMenu()
                holder.onPhotoAction(PhotoAction.RemovePhotoAction)
            }

            /**
             * Does nothing while imageUrl is null. When expanded, hides the menu and reloads the
             * picture unblurred; otherwise shows the menu and replaces the picture with a blurred
             * snapshot of what the image view draws at that moment.
             */
            fun toggleBlur(holder: PhotoViewHolder) {
                holder.imageUrl?.let {
                    if (holder.isExpanded) {
                        holder.imageMenu.visibility = View.GONE
                        holder.loadImage()
                    } else {
                        holder.imageMenu.visibility = View.VISIBLE
                        // ScriptIntrinsicBlur takes radii above 0 and up to 25, so the
                        // density-scaled value is clamped. Example: scaledDensity 1.5 gives 18,
                        // while 3 gives 36, which becomes 24.
                        val blurRadius = (holder.itemView.context.resources.displayMetrics.scaledDensity * 12F).let {
                            when {
                                it <= 0 -> 5f
                                it >= 25 -> 24f
                                else -> it
                            }
                        }
                        // The snapshot is taken before the try, so only the RenderScript steps
                        // fall back on failure.
                        val bitmap = holder.recipeImage.drawToBitmap()

                        try {
                            // A new RenderScript context is created for each blur and destroyed in
                            // finally.
                            holder.renderScript = RenderScript.create(holder.itemView.context)
                            val output = bitmap.let {
                                Bitmap.createBitmap(
                                    it.width,
                                    it.height,
                                    Bitmap.Config.ARGB_8888
                                )
                            }
                            val isApi21OrMore = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                            val abi = if (isApi21OrMore) {
                                Build.SUPPORTED_ABIS[0]
                            } else {
                                Build.CPU_ABI
                            }
                            // The snapshot is the input and the empty bitmap of the same size
                            // receives the result; U8_4 matches the four bytes per pixel of
                            // ARGB_8888.
                            val input = Allocation.createFromBitmap(holder.renderScript, bitmap)
                            val out = Allocation.createFromBitmap(holder.renderScript, output)
                            val blurScript =
                                ScriptIntrinsicBlur.create(holder.renderScript, Element.U8_4(holder.renderScript))
                            blurScript.setInput(input)
                            blurScript.setRadius(blurRadius)
                            blurScript.forEach(out)
                            // Copies the blurred pixels back into the bitmap that is then shown.
                            out.copyTo(output)

                            holder.recipeImage.setImageBitmap(output)
                        } catch (e: Exception) {
                            // On any RenderScript failure the view shows a same-size copy of the
                            // unblurred snapshot, while the menu stays visible.
                            holder.recipeImage.setImageBitmap(
                                bitmap.let {
                                    Bitmap.createScaledBitmap(
                                        it,
                                        bitmap.width,
                                        bitmap.height,
                                        true
                                    )
                                }
                            )
                        } finally {
                            holder.renderScript?.destroy()
                        }
                    }
                    // The flip follows either branch, so the next call takes the other one.
                    holder.isExpanded = !holder.isExpanded
                }
            }
        }

        val addImageLayout: ConstraintLayout =
            view.findViewById(R.id.clAddImage)
        val recipeImage: ImageView =
            view.findViewById(R.id.ivRecipeImage)
        val imageMenu: ConstraintLayout =
            view.findViewById(R.id.imageMenu)
        @JvmField
        val ivRecipeImage: ImageView = recipeImage
        val placeholderView: ConstraintLayout = addImageLayout
        private val addImageFabLayout: LinearLayout =
            view.findViewById(R.id.llChange)
        private val settingsFabLayout: LinearLayout =
            view.findViewById(R.id.llSettings)
        private val deleteFabLayout: LinearLayout =
            view.findViewById(R.id.llDelete)

        /**
         * Set by toggleBlur and destroyed at the end of each blur, so no context carries over
         * between calls.
         */
        var renderScript: RenderScript? = null
        /**
         * True while the menu is shown; toggleBlur and collapseMenu keep it in step with the
         * menu's visibility.
         */
        var isExpanded = false
        // The loaded picture's url and the file a remote one was saved to, under the names the
        // photo listeners use (the Java ones read them as fields).
        @JvmField
        var imageUri: String? = null
        var imageUrl: String? by this::imageUri
        var loadedImageUrl: String? by this::imageUri
        var lastImageUrl: String? = null
        @JvmField
        var savedImagePath: String? = null
        var savedImage: String? by this::savedImagePath

        /**
         * Each control gets its listener once, built from this holder and, for the first three,
         * the action callback.
         */
        init {
            // onClickListeners
            addImageLayout.setOnClickListener(CameraImageClickListener(this, onPhotoAction))
            addImageFabLayout.setOnClickListener(GalleryImageClickListener(this, onPhotoAction))
            settingsFabLayout.setOnClickListener(MultiActionClickListener(this, onPhotoAction, 1))
            deleteFabLayout.setOnClickListener(HolderDeleteClickListener(this))
            recipeImage.setOnClickListener(RecipeImageClickListener(this))
        }

        /** Blocks the photo row's buttons while a photo action runs. */
        fun disableInput() {
            listOf(addImageLayout, recipeImage, addImageFabLayout, settingsFabLayout, deleteFabLayout)
                .forEach { it.isEnabled = false }
        }

        /**
         * Re-enables the same five views that disableInput blocks.
         */
        fun enableInput() {
            listOf(addImageLayout, recipeImage, addImageFabLayout, settingsFabLayout, deleteFabLayout)
                .forEach { it.isEnabled = true }
        }

        // The same bracket, as the camera and gallery buttons call it.
        fun beginImageAction() = disableInput()

        /**
         * Ends the bracket that beginImageAction opens.
         */
        fun endImageAction() = enableInput()

        /**
         * Hides the menu without reloading the picture, and resets isExpanded so the next
         * toggleBlur takes its blur branch.
         */
        fun collapseMenu() {
            isExpanded = false
            imageMenu.visibility = View.GONE
        }

        /**
         * Loads imageUrl, which shares its storage with imageUri, replacing any blurred bitmap in
         * the view.
         */
        fun loadImage() {
            Glide
                    .with(recipeImage)
                    .load(imageUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .listener(GlideImageListener())
                    .into(recipeImage)
        }

        class GlideImageListener : RequestListener<Drawable> {
            // false lets Glide put the loaded, unblurred picture into the view.
            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                Timber.d(" Glide onResourceReady")
                return false
            }

            /**
             * Returning false lets Glide carry on with its own failure handling for the target.
             */
            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                Timber.d(" Glide onLoadFailed")
                return false
            }
        }

        /**
         * Only PhotoSelectedAction carries a path; the other actions leave it null.
         */
        sealed class PhotoAction(val path: String? = null) {
            object TakePhotoAction: PhotoAction()
            object PickFromGalleryAction: PhotoAction()
            object RemovePhotoAction: PhotoAction()
            class  PhotoSelectedAction(path: String): PhotoAction(path)
        }
    }
}
