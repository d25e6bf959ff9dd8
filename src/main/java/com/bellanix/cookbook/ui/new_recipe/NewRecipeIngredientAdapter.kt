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
import com.bumptech.glide.request.RequestListener
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import com.bellanix.cookbook.model.UnitEnum
import app.cookbook.AfterTextWatcher
import app.cookbook.FloatFormat
import app.cookbook.LambdaClickListener
import app.cookbook.PinItemTask
import app.cookbook.UnpinItemTask
import data.DEFAULT_INGREDIENT_VALUE
import app.cookbook.data.FoodDb
import data.UNCOUNTABLE_VALUE
import drawables.DrawableUtils
import app.ui.recipe.HolderDeleteClickListener
import app.ui.recipe.CameraImageClickListener
import app.ui.recipe.FoodDropdownAdapter
import recipe.FoodItemClickListener
import app.ui.recipe.GalleryImageClickListener
import app.ui.recipe.HolderClickListener
import recipe.RecipeImageClickListener
import units.findUnit
import views.ViewUtils

class NewRecipeIngredientAdapter(
        val onIngredientClick: (Ingredient) -> Unit,
        val onItemMoved: (Int, Int) -> Unit,
        val onPinnedSwipe: (position: Int) -> Unit,
        val onSwipeDelete: (position: Int) -> Unit,
        val onSwipeChange: (position: Int) -> Unit,
        val onPhotoAction: (PhotoViewHolder.PhotoAction) -> Unit,
        val onScrollToPosition: (position: Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
        ha.e_2<NewRecipeIngredientAdapter.NewIngredientHolder>,
        ja.e_2<NewRecipeIngredientAdapter.NewIngredientHolder>,
        bb.h {

    val ingredientViewType = 121
    val photoViewType = 122
    val ingredients = ArrayList<Ingredient>()
    var units: List<IngredientUnit>? = null
    var foods: List<FoodDb> = emptyList()

    var isUpdating = false

    var photoPath = ""

    init {
        // Stable ids come from getItemId, so every shown ingredient needs a distinct orderNumber;
        // two equal values would give two rows the same id.
        setHasStableIds(true)
    }

    override fun D(holder: NewIngredientHolder, position: Int, x: Int, y: Int): Int {
        // The result depends only on whether the touch falls on the drag handle: 8194 off it, 0 on
        // it.
        return if (!(isOnDragHandle(holder, x, y))) {
            8194
        } else {
            0
        }
    }

    override fun e(
            holder: NewIngredientHolder,
            position: Int,
            result: Int) : ka.a_2? {
        qf.a_2.a.a("onSwipeItem(position = $position, result = $result)")

        when (result) {
            2 -> {
                onSwipeDelete(position)
                return PinItemTask(this, position)
            }
            4 -> {
                // position is used as a list index here without a NO_POSITION check, so it must be
                // a real ingredient row (1 or more).
                if (ingredients[position - 1].isPinned) {
                    onPinnedSwipe(position)
                    return UnpinItemTask(this, position)
                }
                return null
            }
            1 -> {
                return if (position != RecyclerView.NO_POSITION) {
                    UnpinItemTask(this, position)
                } else {
                    null
                }
            }
        }

        if (position != RecyclerView.NO_POSITION) {
            return UnpinItemTask(this, position)
        }

        return null
    }

    override fun H(fromPosition: Int, toPosition: Int) {
        qf.a_2.a.a("onMoveItem(fromPosition = $fromPosition, toPos = $toPosition)")
        if (fromPosition == toPosition) {
            return  // no need changing items order
        }
        onItemMoved(fromPosition, toPosition)
        // move item
        val item = ingredients.removeAt(fromPosition - 1)
        ingredients.add(toPosition - 1, item)
        // notify adapter
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun d(holder: NewIngredientHolder, position: Int, type: Int) {
    }

    override fun M(position: Int) {
        notifyItemChanged(position)
    }

    override fun t(position: Int): bb.e_2 = ingredients[position - 1]

    override fun v(position: Int, result: Boolean) {
       // Every result refreshes the whole list.
       notifyDataSetChanged()
    }

    override fun T(holder: NewIngredientHolder, position: Int) {
    }

    override fun d0(position: Int) {
    }

    override fun b0(holder: NewIngredientHolder, position: Int, x: Int, y: Int): Boolean {
        return isOnDragHandle(holder, x, y)
    }

    override fun Y(holder: NewIngredientHolder, position: Int): ha.k_2 {
        // 1 and itemCount - 1 span the ingredient rows only, leaving out the photo row at position
        // 0.
        return ha.k_2(1, itemCount - 1)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) photoViewType else ingredientViewType
    }

    override fun getItemId(position: Int): Long {
        // the photo row and rows past the list get fixed ids
        if (position == 0) {
            return -2L
        }
        if (position >= ingredients.size) {
            // Worked number: position 5 gives 5 + 999999 - 1 = 1000003. With three ingredients,
            // the last row at position 3 already takes this branch and gets 1000001.
            return position + 999999L - 1L
        }
        return ingredients[position - 1].orderNumber.toLong()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(viewGroup.context)
        // Any view type other than ingredientViewType gets a photo row.
        return if (viewType == ingredientViewType) {
            val view = inflater.inflate(R.layout.row_new_ingredient, viewGroup, false)
            return NewIngredientHolder(view,
                    { position, text ->
                        if (text.isNotEmpty()) {
                            ingredients[position - 1].error = null
                        }
                        ingredients[position - 1].name = text
                    },
                    { position, stringCount ->
                        if ((stringCount.toFloatOrNull() ?: 0f) > 0f) {
                            ingredients[position - 1].errorCount = null
                        }
                        ingredients[position - 1].count =
                            stringCount.toFloatOrNull()
                                ?: DEFAULT_INGREDIENT_VALUE
                    },
                    { position -> onIngredientClick(ingredients[position - 1]) },
                    { position ->
                        ingredients.removeAt(position - 1).isPinned = false
                        // The position here is an adapter position, so the list index is one less.
                        // The removed item is unpinned as it leaves the list.
                        notifyItemRangeRemoved(position, 1)
                    }
            )
        } else  {
            val view = inflater.inflate(R.layout.row_photo, viewGroup, false)
            return PhotoViewHolder(view) { photoAction ->
                if (photoAction is PhotoViewHolder.PhotoAction.RemovePhotoAction) {
                    // Clearing the path and rebinding row 0 shows the add-image layout again
                    // before the action is forwarded.
                    photoPath = ""
                    M(0)
                }
                onPhotoAction(photoAction)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when {
            holder is PhotoViewHolder -> {
                holder.addImageLayout.visibility = if (photoPath.isBlank()) View.VISIBLE else View.GONE
                holder.recipeImage.visibility = if (photoPath.isBlank()) View.GONE else View.VISIBLE
                if (!photoPath.isBlank()) {
                    val imageUrl = photoPath
                    Glide
                            .with(holder.recipeImage)
                            .load(imageUrl)
                            .C(x2.d_2.c())
                            .listener(IngredientImageListener(holder, imageUrl))
                            .into(holder.recipeImage)
                }
            }
            holder is NewIngredientHolder -> {
                // A fresh dropdown adapter is built on every bind, filled with the full foods
                // list.
                val foodDropdownAdapter = FoodDropdownAdapter().apply {
                    this.allItems = foods
                    displayedItems = foods
                }
                foodDropdownAdapter.notifyDataSetChanged()
                // Position 0 is the photo row, so ingredient rows read one index back.
                val itemIndex = position - 1
                val ingredient = ingredients[itemIndex]
                val context = holder.itemView.context
                holder.ingredientNameInput.setText(ingredient.name)
                holder.ingredientNameInput.error = ingredient.error?.run { context.getString(this) }
                // Suggestions appear after a single typed character.
                holder.ingredientNameInput.threshold = 1
                holder.ingredientNameInput.setAdapter(foodDropdownAdapter)
                holder.ingredientNameInput.onItemClickListener = FoodItemClickListener(holder, this, context, position)

                holder.countInput.setText(FloatFormat.format(ingredient.count))
                holder.countInput.error = ingredient.errorCount?.run { context.getString(this) }
                // An uncountable amount shows as an empty field rather than a number.
                if (UNCOUNTABLE_VALUE == ingredient.count) {
                    holder.countInput.setText("")
                }
                holder.unitView.text = ingredient.unit.name
                holder.optionView2.setOnClickListener(PinnedItemClickListener(this, position, 1))
                val dragStateFlags = holder.D.a
                val swipeStateFlags = holder.t.a
                // the highest bit marks an updated drag or swipe state
                if ((dragStateFlags and 0x80000000.toInt()) != 0 || (swipeStateFlags and 0x80000000.toInt()) != 0) {
                    val res: Int
                    // Drag state is tested before swipe state, so an active drag wins over a
                    // swipe.
                    if ((dragStateFlags and 2) != 0) {
                        res = R.drawable.bg_item_dragging_active_state
                        // View.getForeground exists only from API 23, so older devices skip the
                        // reset.
                        if (Build.VERSION.SDK_INT >= 23) {
                            holder.container.foreground?.setState(DrawableUtils.EMPTY_STATE)
                        }
                    } else if ((swipeStateFlags and 2) != 0) {
                        res = R.drawable.bg_item_swiping_active_state
                    } else if ((swipeStateFlags and 1) != 0) {
                        res = R.drawable.bg_item_swiping_state
                    } else {
                        res = R.drawable.bg_item_normal_state_item
                    }
                    holder.container.setBackgroundResource(res)
                }
                holder.z = -0.15F

                // set swiping properties
                holder.B = 0F
                // Pinned rows get -0.15F and others 0F; 0.15 is the same width fraction o() uses
                // to reveal the option view.
                holder.x = if (ingredient.isPinned)
                    -0.15F
                else
                    0F
            }
        }
    }

    override fun getItemCount(): Int {
        return ingredients.size + 1
    }

    fun addIngredient() {
        // Nothing is added while any existing ingredient fails validation; validateIngredients
        // marks the errors and scrolls to the first bad row.
        if (validateIngredients()) {
            ingredients.add(
                0, Ingredient(
                    orderNumber = ingredients.size
                    ,unit = units?.let { unitList -> findUnit(unitList, UnitEnum.GR) }
                            ?: IngredientUnit(
                                UnitEnum.NOTHING
                            )
                )
            )
            notifyItemRangeInserted(1, 1)
            onScrollToPosition(1)
        }
    }

    fun getIngredientsList(validate: Boolean): List<Ingredient>? {
        // null comes back only when validation was asked for and failed. With validate false,
        // invalid ingredients are returned too.
        if (validate && !validateIngredients()) {
            return null
        }

        // orderNumber is rewritten to the list index and negative counts are raised to 0. Both
        // changes land on the adapter's own Ingredient objects.
        ingredients.forEachIndexed { index, ingredient ->
            ingredient.orderNumber = index

            if (ingredient.count < 0f) {
                ingredient.count = 0f
            }
        }

        // Blank-named ingredients are left out of the result but stay in the adapter.
        return ingredients.filterNot { it.name.isBlank() }
    }

    fun setIngredients(ingredients: List<Ingredient>) {
        // The list is replaced only while isUpdating is false; otherwise the call does nothing.
        if (!isUpdating) {
            this.ingredients.clear()
            this.ingredients.addAll(ingredients)
            notifyDataSetChanged()
            isUpdating = false
        }
    }

    fun isOnDragHandle(holder: NewIngredientHolder, x: Int, y: Int): Boolean {
        val containerView: View = holder.container
        val targetView: View = holder.dragHandle
        // Touch coordinates are shifted into the container's frame. Adding 0.5 before toInt rounds
        // the translation, so left 16 and translationX 10.6 give an offset of 27.
        val offsetX: Int = containerView.left + (containerView.translationX + 0.5f).toInt()
        val offsetY: Int = containerView.top + (containerView.translationY + 0.5f).toInt()

        return ViewUtils.hitTest(targetView, x - offsetX, y - offsetY)
    }

    fun validateIngredients(): Boolean {
        // An empty list counts as valid, so the first row can always be added.
        if (ingredients.isEmpty()) {
            return true
        }

        var isValid = true
        // Every invalid ingredient is marked, not just the first. error is set only for an empty
        // name, and errorCount only for a count of 0 or less.
        ingredients.forEachIndexed { _, ingredient ->
            if (!ingredient.isValid) {
                isValid = false
                if (ingredient.name.isEmpty()) {
                    ingredient.error = R.string.fill_this_field
                }

                if (ingredient.count <= 0f) {
                    ingredient.errorCount = R.string.fill_this_field
                }
            }
        }

        if (!isValid) {
            ingredients.first { ingredient -> !ingredient.isValid }.let { ingredient ->
                onScrollToPosition(ingredient.orderNumber + 1)
                notifyDataSetChanged()
            }
        }

        return isValid
    }

    class NewIngredientHolder(
            view: View,
            val onNameChanged: (position: Int, stringName: String) -> Unit,
            val onCountChanged: (position: Int, stringCount: String) -> Unit,
            val onIngredientClick: (position: Int) -> Unit,
            val onRemovePinned: (position: Int) -> Unit
    ) : ma.a_2(view) {

        val ingredientNameInput: AutoCompleteTextView = view.findViewById(R.id.etIngredientName)
        val countInput: EditText = view.findViewById(R.id.etCount)
        val deleteIcon: ImageView = view.findViewById(R.id.ivDelete)
        val unitView: TextView = view.findViewById(R.id.tvIngredientUnit)
        val container: LinearLayout = view.findViewById(R.id.container)
        val optionView1: FrameLayout = view.findViewById(R.id.option_view_1)
        val optionView2: FrameLayout = view.findViewById(R.id.option_view_2)
        val dragHandle: ImageView = view.findViewById(R.id.drag_handle)

        init {
            ingredientNameInput.addTextChangedListener(AfterTextWatcher {
                onNameChanged(
                        A(),
                        it.toString()
                )
            })
            countInput.addTextChangedListener(AfterTextWatcher {
                onCountChanged(
                        A(),
                        it.toString()
                )
            })
            optionView1.setOnClickListener(HolderClickListener(this, 0))
            unitView.setOnClickListener(LambdaClickListener {
                onIngredientClick(A())
            })
        }

        override fun k(): View = container

        override fun o(swipeFraction: Float) {
            val optionView1Width = itemView.width * 0.15F
            val optionViewWidth = (optionView1Width + 0.5F).toInt()
            // -swipeFraction is clamped to 0..0.15. For a 400 px row the option view is 60 px
            // wide. A fraction of -0.075 gives an offset fraction of 0.5, so swipeOffset1 is -30
            // and translationX is 30 (half revealed). At -0.15 or less, translationX is 0 and the
            // view is fully shown. Any positive fraction leaves it at 60, hidden.
            val swipeFractionClamp =
                (if (0.15F > -swipeFraction) -swipeFraction
                else 0.15F)
                    .let { if (0F < it) it else 0F }
            val swipeOffsetFraction = swipeFractionClamp / 0.15F
            val swipeOffset1 = -(swipeOffsetFraction.times(optionView1Width) * 1 + 0.5F).toInt()

            // Layout params change only while the view is still 0 wide; after that only
            // translationX moves it.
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

    class PhotoViewHolder(
            view: View,
            onPhotoAction: (action: PhotoAction) -> Unit
    ) : RecyclerView.ViewHolder(view) {

        companion object {
            const val DEFAULT_STATE = 0

            fun toggleBlur(holder: PhotoViewHolder) {
                // Nothing happens until an image URL is set. When expanded, the menu hides and the
                // unblurred image loads again; otherwise the current image is blurred and the menu
                // shown.
                holder.imageUrl?.let {
                    if (holder.isExpanded) {
                        holder.imageMenu.visibility = View.GONE
                        holder.loadImage()
                    } else {
                        holder.imageMenu.visibility = View.VISIBLE
                        // The blur radius is scaledDensity × 12, clamped because
                        // ScriptIntrinsicBlur only accepts radii above 0 and up to 25. A
                        // scaledDensity of 1.5 gives 18, and 3.0 gives 36, which is cut to 24.
                        val blurRadius = (holder.itemView.context.resources.displayMetrics.scaledDensity * 12F).let {
                            when {
                                it <= 0 -> 5f
                                it >= 25 -> 24f
                                else -> it
                            }
                        }
                        // The bitmap is captured from the view as drawn, so the blur works on what
                        // is on screen.
                        val bitmap = holder.recipeImage.drawToBitmap()

                        try {
                            holder.renderScript = RenderScript.create(holder.itemView.context)
                            val output = bitmap.let {
                                // ARGB_8888 matches the U8_4 element the blur script is created
                                // with.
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
                            val input = Allocation.createFromBitmap(holder.renderScript, bitmap)
                            val out = Allocation.createFromBitmap(holder.renderScript, output)
                            val theIntrinsic =
                                ScriptIntrinsicBlur.create(holder.renderScript, Element.U8_4(holder.renderScript))
                            theIntrinsic.setInput(input)
                            theIntrinsic.setRadius(blurRadius)
                            theIntrinsic.forEach(out)
                            out.copyTo(output)

                            holder.recipeImage.setImageBitmap(output)
                        } catch (e: Exception) {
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
                            // A RenderScript context is created and destroyed on every blur.
                            holder.renderScript?.destroy()
                        }
                    }
                    // The flag flips after either branch, so the next call does the opposite.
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
        private val addImageFabLayout: LinearLayout =
            view.findViewById(R.id.llChange)
        private val settingsFabLayout: LinearLayout =
            view.findViewById(R.id.llSettings)
        private val deleteFabLayout: LinearLayout =
            view.findViewById(R.id.llDelete)

        var renderScript: RenderScript? = null
        var isExpanded = false
        var imageUrl: String? = null
        var lastImageUrl: String? = null

        init {
            // onClickListeners
            addImageLayout.setOnClickListener(CameraImageClickListener(this, onPhotoAction))
            addImageFabLayout.setOnClickListener(GalleryImageClickListener(this, onPhotoAction))
            settingsFabLayout.setOnClickListener(MultiActionClickListener(this, onPhotoAction, 1))
            deleteFabLayout.setOnClickListener(HolderDeleteClickListener(this, onPhotoAction, 2))
            recipeImage.setOnClickListener(RecipeImageClickListener(this))
        }

        fun collapseMenu() {
            isExpanded = false
            imageMenu.visibility = View.GONE
        }

        fun loadImage() {
            Glide
                    .with(recipeImage)
                    .load(imageUrl)
                    .C(x2.d_2.c())
                    .listener(GlideImageListener())
                    .into(recipeImage)
        }

        class GlideImageListener : RequestListener<Drawable> {
            override fun b(resource: Drawable?): Boolean {
                qf.a_2.a.a(" Glide onResourceReady")
                return true
            }

            override fun a(): Boolean {
                qf.a_2.a.a(" Glide onLoadFailed")
                return true
            }
        }

        sealed class PhotoAction(val path: String? = null) {
            object TakePhotoAction: PhotoAction()
            object PickFromGalleryAction: PhotoAction()
            object RemovePhotoAction: PhotoAction()
            /**
             * Only PhotoSelectedAction carries a path; the other actions leave it null.
             */
            class  PhotoSelectedAction(path: String): PhotoAction(path)
        }
    }
}
