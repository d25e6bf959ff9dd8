/*
 * Shows one recipe on screen: its image, title and ingredient list. It turns view-model events
 * into dialogs (edit an ingredient, apply a multiplier, change the baking shape, read the
 * description) and into share, export and edit actions. onCreateView inflates the layout and
 * builds the binding by hand from required child views. onViewCreated then creates the view model,
 * seeds it with copies of the navigation recipe, and attaches LiveData observers and click
 * listeners. Observed recipes and ingredient lists pass through bindRecipe and showIngredients
 * into the shared adapter. Export takes two steps: the exportEvents observer starts a document
 * picker, and onActivityResult writes the text to the picked document.
 */
package com.bellanix.cookbook.ui.recipeDetails

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.view.menu.MenuBuilder
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import base.BaseFragment
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.shape.CornerFamily
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.ShortDynamicLink
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.activity.MainActivity
import com.bellanix.cookbook.ui.ingredients.IngredientsClickListener
import databinding.RecipeDetailBinding
import app.recipedetail.DetailRecipeFragmentArgs
import app.recipedetail.DismissDialogListener
import app.recipedetail.DismissOrCancelListener
import app.recipedetail.DismissMultiplierListener
import app.recipedetail.IngredientConfirmListener
import app.recipedetail.IngredientsAdapter
import app.recipedetail.LastShapeCheckListener
import app.recipedetail.FragmentClickListener as MultiplierClickListener
import app.recipedetail.NewShapeCheckListener
import app.recipedetail.PortionsDialogClickListener
import app.recipedetail.RecipeDetailViewModel
import app.recipedetail.EditRecipe as RecipeToEditRecipeAction
import app.recipedetail.ShapeConfirmListener
import app.recipedetail.SingleFieldWatcher
import app.recipedetail.SingleValueConfirmListener
import di.Injectable
import listeners.ActionClickListener
import listeners.ConfirmClickListener
import listeners.HelpClickListener
import listeners.RouterClickListener
import listeners.ShareClickListener
import menu.MenuItemClickListener
import app.ui.recipe.FragmentClickListener as RecipeFragmentClickListener
import app.ui.recipe.RecipeActionClickListener
import app.ui.recipe.RecipePermissionClickListener
import app.cookbook.data.Shape
import util.IngredientUnits
import app.cookbook.FloatFormat
import app.cookbook.copyIngredients
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.io.FileNotFoundException
import java.io.IOException
import javax.inject.Inject
import kotlin.jvm.internal.Ref

/**
 * Relies on an order of setup: viewModelFactory must be injected before onViewCreated,
 * viewModelDetail is built from it there, and binding is non-null only between onCreateView and
 * onDestroyView.
 */
class DetailRecipeFragment : BaseFragment(), Injectable {
    /**
     * Properties
     */
    @JvmField
    var binding: RecipeDetailBinding? = null
    /**
     * Assigned in onViewCreated. The adapter click callback and onCreateOptionsMenu both read it,
     * so either one running earlier would throw, because the property is lateinit.
     */
    lateinit var viewModelDetail: RecipeDetailViewModel

    /**
     * Filled by injection. It is read only once, when onViewCreated builds viewModelDetail from
     * it.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Starting selections for the shape dialog: indexLast begins at circleChoice and indexNew at
     * rectangleChoice, and the radio and confirm listeners read those boxes.
     */
    val circleChoice = 1
    val rectangleChoice = 2
    /**
     * Navigation arguments holding a recipe id and an optional recipe; onViewCreated reads both of
     * them.
     */
    private val args by navArgs<DetailRecipeFragmentArgs>()
    /**
     * Number of fraction digits used for amounts in shared and exported text. It stays 1 until
     * precisionLiveData delivers a non-null value.
     */
    var precision = 1

    /**
     * Adapter for ingredient list
     */
    val ingredientsAdapter: IngredientsAdapter =
        IngredientsAdapter { position ->
            val recipe = viewModelDetail.editedRecipe
            // The click looks at the edited copy, so the dialog shows amounts as they are
            // currently scaled. When the screen was opened without a recipe argument, editedRecipe
            // is null and the click does nothing. The position is used directly as an index into
            // that recipe's ingredient list.
            if (recipe != null) {
                // Posting the ingredient here is what makes the ingredientUpdates observer in
                // onViewCreated open the edit dialog.
                viewModelDetail.ingredientUpdates.value = recipe.ingredients[position]
            }
        }

    /**
     * Passed with the create-document intent; onActivityResult writes the file only when this same
     * code comes back.
     */
    val createDocumentRequestCode = 222

    /**
     * Override methods
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated with attachToRoot false; the fragment framework adds the returned root to the
        // container itself.
        val v =
            inflater.inflate(
                R.layout.recipe_fragment,
                container,
                false,
            )

        // Every view of the layout must be present, else the binding fails
        fun <T : View> findRequired(id: Int): T =
            ViewBindings.findChildViewById<T>(v, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + v.resources.getResourceName(id),
                )

        // Some views are looked up only to prove they exist. The binding does not keep them, but a
        // missing one still fails here.
        findRequired<AppBarLayout>(R.id.appBar)
        findRequired<CoordinatorLayout>(R.id.clContainer)
        val clResult = findRequired<ConstraintLayout>(R.id.clResult)
        val collapseTb = findRequired<CollapsingToolbarLayout>(R.id.collapseTb)
        val cvMulti1 = findRequired<Button>(R.id.cvMulti_1)
        val cvMulti2 = findRequired<Button>(R.id.cvMulti_2)
        val cvMulti3 = findRequired<Button>(R.id.cvMulti_3)
        val cvMulti4 = findRequired<Button>(R.id.cvMulti_4)
        val cvMulti5 = findRequired<Button>(R.id.cvMulti_5)
        val cvMulti6 = findRequired<Button>(R.id.cvMulti_6)
        val ivBackResult = findRequired<ImageView>(R.id.ivBackResult)
        val ivCloseResult = findRequired<ImageView>(R.id.ivCloseResult)
        val ivRecipeImage = findRequired<ShapeableImageView>(R.id.ivRecipeImage)
        val ivShare = findRequired<FloatingActionButton>(R.id.ivShare)
        val ivVisibleResult = findRequired<ImageView>(R.id.ivVisibleResult)
        findRequired<ConstraintLayout>(R.id.llMultipliers)
        val progressLinearDeterminate =
            findRequired<LinearProgressIndicator>(R.id.progressLinearDeterminate)
        val rvItemRecipe = findRequired<RecyclerView>(R.id.rvItemRecipe)
        findRequired<TextView>(R.id.textView)
        val toolbar = findRequired<MaterialToolbar>(R.id.toolbar)
        val tvCount = findRequired<TextView>(R.id.tvCount)
        findRequired<TextView>(R.id.tvTitle2)
        // The binding is built by hand, with the views in the order its constructor takes them.
        // The root cast throws if the layout's root is not a ConstraintLayout.
        binding =
            RecipeDetailBinding(
                v as ConstraintLayout,
                clResult,
                collapseTb,
                cvMulti1,
                cvMulti2,
                cvMulti3,
                cvMulti4,
                cvMulti5,
                cvMulti6,
                ivBackResult,
                ivCloseResult,
                ivRecipeImage,
                ivShare,
                ivVisibleResult,
                progressLinearDeterminate,
                rvItemRecipe,
                toolbar,
                tvCount,
            )
        // Needed so that onCreateOptionsMenu is called and the toolbar menu gets inflated.
        setHasOptionsMenu(true)
        // Safe to assert non-null, since binding was assigned just above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the views of the destroyed view. From here on, binding!!
        // would throw, which is why the share task callbacks use binding? instead.
        binding = null
    }

    /**
     * Observing viewmodel
     */
    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is scoped to this fragment, so it outlives a view recreation and keeps
        // its events and copies across it.
        viewModelDetail =
            ViewModelProvider(this, viewModelFactory)[RecipeDetailViewModel::class.java]
        // The precision is kept both here, where it is used for the shared and exported text, and
        // in the adapter, where it is used for the list rows. Null values are ignored, so the last
        // valid precision stays in place.
        viewModelDetail.precisionLiveData.observe(
            viewLifecycleOwner,
            { m: Int? ->
                if (m != null) {
                    precision = m
                    ingredientsAdapter.precision = m
                }
            },
        )

        // The id is always taken from the arguments, while the recipe argument may be null.
        val recipeId = args.recipeId
        // A copy with copied ingredients, so scaling leaves the list's own recipe as it is.
        val editedRecipe = args.recipe?.copy()
        // The !! cannot fail here: in a safe call, the argument is evaluated only when
        // editedRecipe is non-null, and that happens only when args.recipe is non-null. For
        // example, scaling an amount from 200 to 400 then changes only the copied Ingredient
        // objects.
        editedRecipe?.replaceIngredients(args.recipe!!.ingredients.copyIngredients())
        viewModelDetail.editedRecipe = editedRecipe
        // recipe gets a second, separate copy with its own copied ingredients. This leaves the
        // view model a snapshot of the starting state next to the copy that gets edited.
        viewModelDetail.recipe = editedRecipe?.copy()
        editedRecipe?.let { original ->
            viewModelDetail.recipe?.replaceIngredients(original.ingredients.copyIngredients())
        }
        // These are set before the observers are attached. LiveData still hands its current value
        // to each observer once that observer becomes active.
        viewModelDetail.recipeIdLiveData.value = recipeId
        viewModelDetail.recipeLiveData.value = editedRecipe

        // Both this observer and the recipeLiveData observer can call bindRecipe. Whichever value
        // arrives last decides what the header and list show.
        viewModelDetail.recipeFromId.observe(
            viewLifecycleOwner,
            { recipeFromId: RecipeModel? ->
                if (recipeFromId != null) {
                    bindRecipe(this, recipeFromId)
                }
            },
        )

        viewModelDetail.recipeLiveData.observe(
            viewLifecycleOwner,
            { recipe: RecipeModel? ->
                if (recipe != null) {
                    bindRecipe(this, recipe)
                    // Stores the shown recipe under "recipe_edit" in the current back stack
                    // entry's saved state, so code holding this entry can read it back.
                    this.findNavController().currentBackStackEntry?.savedStateHandle?.set(
                        "recipe_edit",
                        recipe,
                    )
                }
            },
        )

        // A null list is ignored. Any other list replaces the adapter's contents through
        // showIngredients.
        viewModelDetail.ingredientsLiveData.observe(
            viewLifecycleOwner,
            { ingredients: List<Ingredient>? ->
                ingredients?.let { showIngredients(it) }
            },
        )

        viewModelDetail.ingredientUpdates.observe(
            viewLifecycleOwner,
            { ingredient: Ingredient? ->
                if (ingredient != null) {
                    // The edit dialog is rebuilt from scratch for each ingredient event, using a
                    // freshly inflated layout.
                    val builder =
                        MaterialAlertDialogBuilder(
                            requireContext(),
                        )
                    val inflater = layoutInflater
                    val dialogLayout =
                        inflater.inflate(R.layout.dialog_edit_ingredient, null)
                    builder.setView(dialogLayout)
                    builder.setTitle(R.string.edit_ingredient)
                    val name = dialogLayout.findViewById<TextView>(R.id.tvIngrName)
                    val value = dialogLayout.findViewById<TextView>(R.id.tvOldValue)
                    name.text = ingredient.name
                    // The old amount is shown as the formatted count, a space, then the unit name;
                    // for example, 2.5 grams becomes the FloatFormat text for 2.5 followed by the
                    // gram unit's name.
                    value.text =
                        FloatFormat.format(ingredient.count) + " " + ingredient.unit.name
                    val newValueView =
                        dialogLayout.findViewById<EditText>(R.id.etNewValue)
                    // The confirm listener is given the input field, this fragment and the
                    // ingredient, so on OK it can read the new value and knows which ingredient it
                    // applies to.
                    builder.setPositiveButton(
                        android.R.string.ok,
                        IngredientConfirmListener(
                            newValueView,
                            this,
                            ingredient,
                        ),
                    )
                    builder.setNegativeButton(android.R.string.cancel, DismissDialogListener.INSTANCE)
                    val dialog = builder.create()
                    // The watcher holds the dialog itself, so it can reach the dialog's buttons as
                    // the text changes.
                    val watcher =
                        SingleFieldWatcher(
                            dialog,
                        )
                    newValueView.addTextChangedListener(watcher)
                    dialog.show()
                    // getButton returns the button only after show(), so this line has to follow
                    // it. The OK button starts disabled, and the watcher added above is the only
                    // other code here that has the dialog.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).isEnabled = false

                    // Focus is placed on the new-value field and the keyboard is forced visible,
                    // so typing can start right away.
                    newValueView.requestFocus()
                    dialog.window?.setSoftInputMode(
                        WindowManager
                            .LayoutParams
                            .SOFT_INPUT_STATE_ALWAYS_VISIBLE,
                    )
                }
            },
        )

        viewModelDetail.deleteRecipeEvents.observe(
            viewLifecycleOwner,
            { recipe: RecipeModel? ->
                if (recipe != null) {
                    // The deleted recipe is written into the previous entry's saved state under
                    // "recipe_delete" before popping. Popping first would change which entry
                    // counts as previous, and the value would land on the wrong one.
                    this.findNavController().previousBackStackEntry?.savedStateHandle?.set(
                        "recipe_delete",
                        recipe,
                    )
                    this.findNavController().popBackStack()
                }
            },
        )

        // Any non-null value, true or false, replays the share button's grow-in animation, scaling
        // it from 0 to 1 over 1000 ms.
        viewModelDetail.isLoadingLiveData.observe(
            viewLifecycleOwner,
            { loading ->
                if (loading != null) {
                    binding!!.ivShare.apply {
                        visibility = View.VISIBLE
                        scaleX = 0f
                        scaleY = 0f
                        animate()
                            .setDuration(1000)
                            .scaleX(1f)
                            .scaleY(1f)
                    }
                }
            },
        )

        viewModelDetail.negativeShapeEvents.observe(
            viewLifecycleOwner,
            {
                // Only non-nullness matters here; the event's own value is never read.
                if (it != null) {
                    val builder =
                        MaterialAlertDialogBuilder(
                            requireContext(),
                        )
                    val inflater = layoutInflater
                    val dialogLayout =
                        inflater.inflate(R.layout.dialog_multiplier, null)
                    builder.setView(dialogLayout)
                    builder.setTitle(R.string.dialog_title_multiplier)
                    val multiplyView =
                        dialogLayout.findViewById<EditText>(R.id.etNewValue)
                    // On OK, SingleValueConfirmListener reads the typed multiplier from this
                    // field, together with this fragment.
                    builder.setPositiveButton(
                        android.R.string.ok,
                        SingleValueConfirmListener(
                            multiplyView,
                            this,
                        ),
                    )
                    builder.setNegativeButton(android.R.string.cancel, DismissMultiplierListener.INSTANCE)
                    builder.create().show()
                }
            },
        )

        // Any non-null Shape opens the shape-change dialog, with the "last" side filled in from
        // that shape's current dimensions.
        viewModelDetail.shapeSelection.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    val builder =
                        MaterialAlertDialogBuilder(
                            requireContext(),
                        )
                    val inflater = layoutInflater
                    val dialogLayout =
                        inflater.inflate(R.layout.dialog_change_shape, null)
                    builder.setView(dialogLayout)
                    builder.setTitle(R.string.dialog_title_shape)
                    val lastSide1 =
                        dialogLayout.findViewById<EditText>(R.id.etLastSide1)
                    val lastSide2 =
                        dialogLayout.findViewById<EditText>(R.id.etLastSide2)
                    val lastRad =
                        dialogLayout.findViewById<EditText>(R.id.etLastRadius)
                    val newSide1 =
                        dialogLayout.findViewById<EditText>(R.id.etNewSide1)
                    val newSide2 =
                        dialogLayout.findViewById<EditText>(R.id.etNewSide2)
                    val newRad =
                        dialogLayout.findViewById<EditText>(R.id.etNewRadius)
                    val lastSidesLayout =
                        dialogLayout.findViewById<LinearLayout>(R.id.llLastSide)
                    val lastRadiusLayout =
                        dialogLayout.findViewById<LinearLayout>(R.id.llLastRadius)
                    val newSidesLayout =
                        dialogLayout.findViewById<LinearLayout>(R.id.llNewSide)
                    val newRadiusLayout =
                        dialogLayout.findViewById<LinearLayout>(R.id.llNewRadius)
                    val lastImgCircle =
                        dialogLayout.findViewById<ImageView>(R.id.ivLastCircle)
                    val lastImgRect =
                        dialogLayout.findViewById<ImageView>(R.id.ivLastRect)
                    val newImgCircle =
                        dialogLayout.findViewById<ImageView>(R.id.ivNewCircle)
                    val newImgRect =
                        dialogLayout.findViewById<ImageView>(R.id.ivNewRect)
                    val radioLast =
                        dialogLayout.findViewById<RadioGroup>(R.id.radioGroupLast)
                    val radioNew =
                        dialogLayout.findViewById<RadioGroup>(R.id.radioGroupNew)
                    // Both indices are boxed in IntRef objects so the two radio listeners and
                    // ShapeConfirmListener all share the same mutable values; a selection changed
                    // in one listener is what the confirm listener later reads. They start at
                    // circleChoice (1) and rectangleChoice (2).
                    val indexLast = Ref.IntRef()
                    indexLast.element = circleChoice
                    val indexNew = Ref.IntRef()
                    indexNew.element = rectangleChoice
                    // Focus starts in the old radius field. Moving down then goes to new side 1
                    // and from there to new side 2.
                    lastRad.isFocusableInTouchMode = true
                    lastRad.requestFocus()
                    lastRad.nextFocusDownId = R.id.etNewSide1
                    newSide1.nextFocusDownId = R.id.etNewSide2
                    // The last-shape listener also gets indexNew and some new-shape and last-side
                    // fields, so changing the old shape can affect the new-shape state as well.
                    radioLast.setOnCheckedChangeListener(
                        LastShapeCheckListener(
                            indexLast,
                            this,
                            lastSidesLayout,
                            lastRadiusLayout,
                            lastImgCircle,
                            lastImgRect,
                            lastRad,
                            indexNew,
                            newSide1,
                            lastSide1,
                            lastSide2,
                        ),
                    )
                    radioNew.setOnCheckedChangeListener(
                        NewShapeCheckListener(
                            indexNew,
                            this,
                            newSidesLayout,
                            newRadiusLayout,
                            newImgCircle,
                            newImgRect,
                            newRad,
                            newSide1,
                            lastSide1,
                        ),
                    )
                    // Calling check() fires the radio listeners attached just above, so they must
                    // be set before this block runs. For example, a RectangleShape with a2 = 20.7
                    // and b2 = 30 checks the rectangle option and fills in 20 and 30, because
                    // toInt() drops the fraction. ScaledShape and any other type leave the
                    // defaults as they are.
                    when (val shape = it) {
                        is Shape.ScaledShape -> {}
                        is Shape.CircleToRectangleShape -> {
                            radioLast.check(R.id.rbLastRect)
                            lastSide1.setText(shape.a.toInt().toString())
                            lastSide2.setText(shape.b.toInt().toString())
                        }
                        is Shape.CircleShape -> {
                            radioLast.check(R.id.rbLastCircle)
                            lastRad.setText(shape.r2.toInt().toString())
                        }
                        is Shape.RectangleToCircleShape -> {
                            radioLast.check(R.id.rbLastCircle)
                            lastRad.setText(shape.r.toInt().toString())
                        }
                        is Shape.RectangleShape -> {
                            radioLast.check(R.id.rbLastRect)
                            lastSide1.setText(shape.a2.toInt().toString())
                            lastSide2.setText(shape.b2.toInt().toString())
                        }
                        else -> {}
                    }
                    // On OK, the confirm listener reads all six fields plus the two indices as
                    // they stand at that moment.
                    builder.setPositiveButton(
                        android.R.string.ok,
                        ShapeConfirmListener(
                            lastSide1,
                            lastSide2,
                            lastRad,
                            newSide1,
                            newSide2,
                            newRad,
                            indexLast,
                            this,
                            indexNew,
                        ),
                    )
                    // Cancel simply closes the dialog through the shared DISMISS listener.
                    builder.setNegativeButton(android.R.string.cancel, DismissOrCancelListener.DISMISS)
                    builder.create().show()
                }
            },
        )

        viewModelDetail.shapeCountLiveData.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    // For example, a count of 3 shows the result bar with "3", while 0 or a
                    // negative count hides it.
                    binding!!.clResult.visibility =
                        if (it > 0) View.VISIBLE else View.GONE
                    binding!!.tvCount.text = it.toString()
                }
            },
        )

        viewModelDetail.originalShownEvents.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    // true tints the eye icon with the accent colour and false with the dark
                    // primary colour. SRC_IN swaps the icon's colour but keeps its shape.
                    binding!!.ivVisibleResult.setColorFilter(
                        ContextCompat.getColor(
                            requireContext(),
                            if (it) R.color.colorAccent else R.color.colorPrimaryDark,
                        ),
                        PorterDuff.Mode.SRC_IN,
                    )
                }
            },
        )

        viewModelDetail.shareEvents.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    val activity = requireActivity()
                    val recipeName = it.recipeName

                    // The text is built with the precision at the moment the event arrives: it sets
                    // the amounts' fraction digits.
                    val shareContent =
                        StringBuilder(it.ingredientsToText(IngredientUnits.getAll(activity), precision))
                            .toString()

                    // These tags set the title, description and optional image that apps show as a
                    // preview of the link.
                    val socialParameters = DynamicLink.SocialMetaTagParameters.Builder()
                    socialParameters.setTitle(recipeName)
                    socialParameters.setDescription(shareContent)
                    // Only paths that start with "http" are used as the preview image; local file
                    // paths are left out.
                    if (it.imagePath.startsWith("http")) {
                        socialParameters.setImageUrl(Uri.parse(it.imagePath))
                    }

                    val recipeForShare = it.toRecipeModelForShare()
                    // The recipe, reduced for sharing and serialised to JSON, travels as the
                    // "recipe" query parameter of the deep link.
                    val data =
                        Uri
                            .Builder()
                            .scheme("https")
                            .authority("www.recipes.example")
                            .appendQueryParameter("recipe", recipeForShare.toJsonString())
                            .build()

                    // The short link is built asynchronously. Listeners registered with the
                    // activity are removed when that activity stops, so a late result does not
                    // reach a stopped screen.
                    FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(data)
                        .setDomainUriPrefix("https://links.example")
                        .setSocialMetaTagParameters(socialParameters.build())
                        .setAndroidParameters(DynamicLink.AndroidParameters.Builder().build())
                        .buildShortDynamicLink(ShortDynamicLink.Suffix.SHORT)
                        .addOnSuccessListener(activity) { v: ShortDynamicLink ->
                            val result = v.shortLink
                            // On success the progress bar is hidden and the share button is shown
                            // again before the chooser opens; a screen left meanwhile has no view.
                            binding?.progressLinearDeterminate?.visibility = View.GONE
                            binding?.ivShare?.visibility = View.VISIBLE
                            val app = activity
                            val endResult = result.toString()
                            // The chooser sends the short link as the text, the app name as the
                            // title and a fixed resource string as the subject.
                            val content = app.getString(R.string.app_name)
                            val message = app.resources.getString(R.string.text_of_target_share)
                            val intent =
                                Intent(Intent.ACTION_SEND)
                            intent.type = "text/plain"
                            intent.putExtra(Intent.EXTRA_TITLE, content)
                            intent.putExtra(Intent.EXTRA_TEXT, endResult)
                            intent.putExtra(Intent.EXTRA_SUBJECT, message)
                            app.startActivity(
                                Intent.createChooser(
                                    intent,
                                    "ShareService",
                                ),
                            )
                        }
                        // On failure the progress bar ends too and the share button comes back.
                        .addOnFailureListener(activity) {
                            binding?.progressLinearDeterminate?.visibility = View.GONE
                            binding?.ivShare?.visibility = View.VISIBLE
                        }
                }
            },
        )

        viewModelDetail.exportEvents.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    // Opens the system picker so the user can create a plain-text document named
                    // after the recipe. Nothing is written until onActivityResult gets the chosen
                    // URI.
                    val recipeName = it.recipeName
                    val intent =
                        Intent(Intent.ACTION_CREATE_DOCUMENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    intent.type = "text/plain"
                    intent.putExtra(Intent.EXTRA_TITLE, recipeName)
                    // The request code is the link between this intent and the write that happens
                    // in onActivityResult.
                    startActivityForResult(intent, createDocumentRequestCode)
                }
            },
        )

        viewModelDetail.editEvents.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    // Navigation carries only the recipe's id to the edit screen.
                    this.findNavController()
                        .navigate(
                            RecipeToEditRecipeAction(it.id),
                        )
                }
            },
        )

        viewModelDetail.descriptionEvents.observe(
            viewLifecycleOwner,
            {
                if (it != null) {
                    val builder =
                        MaterialAlertDialogBuilder(
                            requireContext(),
                        )
                    val inflater = layoutInflater
                    val dialogLayout =
                        inflater.inflate(R.layout.dialog_recipe_description, null)
                    builder.setView(dialogLayout)
                    // The title and description come straight from the event's recipe.
                    dialogLayout.findViewById<TextView>(R.id.tvTitle).text = it.recipeName
                    dialogLayout.findViewById<TextView>(R.id.tvDescription).text =
                        it.recipeDescription
                    // DismissListener only closes the dialog.
                    builder.setPositiveButton(android.R.string.ok, DismissListener)
                    builder.create().show()
                }
            },
        )

        // With no activity attached, the cast yields null and the toolbar is not installed. A host
        // that is not a MainActivity makes the cast throw.
        val activity = activity as MainActivity?
        if (activity != null) {
            // Making the toolbar the action bar is what sends its menu through
            // onCreateOptionsMenu.
            activity.setSupportActionBar(binding!!.toolbar)
        }
        binding!!.toolbar.let {
            it.setNavigationIcon(R.drawable.ic_arrow_back_24)
            it.setNavigationOnClickListener(
                RecipeFragmentClickListener(
                    this,
                    1,
                ),
            )
            // Menu item clicks are handled by MenuItemClickListener, which is given this fragment.
            it.setOnMenuItemClickListener(MenuItemClickListener(this))
        }

        // Each control's click handling lives in its own listener class, which is handed this
        // fragment and, for most of them, a number.
        binding!!.ivShare.setOnClickListener(
            RecipeActionClickListener(
                this,
                1,
            ),
        )
        binding!!.ivBackResult.setOnClickListener(
            RouterClickListener(
                this,
                2,
            ),
        )
        binding!!.ivVisibleResult.setOnClickListener(
            ConfirmClickListener(
                this,
                2,
            ),
        )
        binding!!.ivCloseResult.setOnClickListener(
            IngredientsClickListener(
                this,
                2,
            ),
        )
        binding!!.cvMulti1.setOnClickListener(
            ActionClickListener(
                this,
                2,
            ),
        )
        binding!!.cvMulti2.setOnClickListener(
            ShareClickListener(
                this,
                1,
            ),
        )
        binding!!.cvMulti3.setOnClickListener(
            HelpClickListener(
                this,
                1,
            ),
        )
        binding!!.cvMulti4.setOnClickListener(
            MultiplierClickListener(
                this,
                0,
            ),
        )
        binding!!.cvMulti5.setOnClickListener(
            RecipePermissionClickListener(
                this,
                1,
            ),
        )
        // Unlike the other controls, this listener takes only the fragment.
        binding!!.cvMulti6.setOnClickListener(PortionsDialogClickListener(this))

        // getDimension converts both dimension resources to pixels.
        val smallRadius = resources.getDimension(R.dimen.default_corner_radius)
        val largeRadius = resources.getDimension(R.dimen.default_corner_radius_0)

        // The top corners get the large radius and the bottom-left corner the small one. The
        // bottom-right corner keeps whatever the image's existing shape model had.
        val shapeModel =
            binding!!.ivRecipeImage.shapeAppearanceModel.toBuilder()
                .setTopRightCorner(CornerFamily.ROUNDED, largeRadius)
                .setTopLeftCorner(CornerFamily.ROUNDED, largeRadius)
                .setBottomLeftCorner(CornerFamily.ROUNDED, smallRadius)
                .build()

        binding!!.ivRecipeImage.shapeAppearanceModel = shapeModel

        // The adapter is a field of the fragment, so the same instance, items included, is
        // attached to each new RecyclerView after a view recreation.
        binding!!.rvItemRecipe.adapter = ingredientsAdapter
    }

    /**
     * MenuBuilder is an AppCompat class restricted to the library, so its use triggers the
     * RestrictedApi lint check, which is suppressed here.
     */
    @SuppressLint("RestrictedApi")
    override fun onCreateOptionsMenu(
        menu: Menu,
        inflater: MenuInflater,
    ) {
        // Icons on overflow items are turned on only when the menu is AppCompat's MenuBuilder; any
        // other menu skips this step.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        inflater.inflate(R.menu.menu_recipe_detail, menu)
        super.onCreateOptionsMenu(menu, inflater)
        val infoItem = menu.findItem(R.id.imInfo)
        // The info item is visible only when the edited recipe has a non-empty description. A null
        // recipe or a null description gives false, which hides it.
        infoItem.isVisible =
            viewModelDetail.editedRecipe?.recipeDescription
                ?.isNotEmpty()
                ?: false
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        returnIntent: Intent?,
    ) {
        super.onActivityResult(requestCode, resultCode, returnIntent)

        // A missing intent or a missing data URI ends the method without writing anything.
        if (requestCode == createDocumentRequestCode && returnIntent != null) {
            val uri = returnIntent.data ?: return
            // A screen opened with only a recipe id exports the recipe loaded for that id.
            val recipe = viewModelDetail.editedRecipe ?: viewModelDetail.recipeFromId.value
            // The result looks like "Name\n\nIngredients:\n<lines>\n\nDescription:\n<text>", with
            // amounts written with the current precision.
            val text =
                recipe?.recipeName +
                    "\n\n" +
                    getString(R.string.ingredients) +
                    ":" +
                    "\n" +
                    StringBuilder(
                        recipe?.ingredientsToText(
                            IngredientUnits.getAll(requireContext()),
                            precision,
                            Int.MAX_VALUE,
                        ),
                    ) +
                    "\n\n" +
                    getString(R.string.description) +
                    ":" +
                    "\n" +
                    recipe?.recipeDescription
            // The toast tells of a written document only.
            if (writeFileContent(this.activity, uri, text)) Toast.makeText(
                requireContext(),
                R.string.data_downloaded,
                Toast.LENGTH_SHORT,
            )
                .show()
        }
    }

    /**
     * Returns true only after the whole text has been written as UTF-8 bytes. Any write failure is
     * printed and leads to false.
     */
    private fun writeFileContent(
        act: Context?,
        uri: Uri,
        contentText: String,
    ): Boolean {
        // use() closes the stream when the block ends, even when the write throws. A null context,
        // resolver or stream means nothing is written, and false is returned.
        act?.contentResolver?.openOutputStream(uri).use { output ->
            if (output != null) {
                try {
                    output.write(contentText.toByteArray(Charsets.UTF_8))
                    // Returning from inside use still closes the stream before the method exits.
                    return true
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        }
        return false
    }

    /**
     * Helper methods
     */
    fun bindRecipe(
        fragment: DetailRecipeFragment,
        inRecipe: RecipeModel,
    ) {
        // The fragment argument is used only to reach the assets; the views come from this
        // instance's binding.
        binding!!.collapseTb.title = inRecipe.recipeName
        val assets = fragment.requireContext().assets
        // The font is reloaded from assets on every bind. createFromAsset throws if the file is
        // missing.
        val font: Typeface = Typeface.createFromAsset(assets, "fonts/comicrelief.ttf")
        binding!!.collapseTb.setCollapsedTitleTypeface(font)
        binding!!.collapseTb.setExpandedTitleTypeface(font)
        // The expanded title is transparent, so the recipe name shows in the bar only once it
        // collapses.
        binding!!.collapseTb.setExpandedTitleColor(
            ContextCompat.getColor(
                requireContext(),
                android.R.color.transparent,
            ),
        )
        binding!!.toolbar.title = inRecipe.recipeName
        // An empty ingredient list leaves the adapter as it is rather than clearing it. For
        // example, binding a recipe with no ingredients keeps the earlier rows on screen.
        if (inRecipe.ingredients.isNotEmpty()) {
            showIngredients(inRecipe.ingredients)
        }

        // A blank path, whether empty or only spaces, loads the default image. Otherwise the path
        // is loaded with the default as the placeholder, fading in once ready.
        if (!inRecipe.imagePath.isBlank()) {
            Glide.with(binding!!.ivRecipeImage)
                .load(inRecipe.imagePath)
                .centerCrop()
                .placeholder(inRecipe.defaultImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(
                    binding!!.ivRecipeImage,
                )
        } else {
            Glide.with(binding!!.ivRecipeImage)
                .load(inRecipe.defaultImage())
                .centerCrop()
                .placeholder(inRecipe.defaultImage())
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding!!.ivRecipeImage)
        }
    }

    fun showIngredients(ingredients: List<Ingredient>) {
        // The full unit list is rebuilt from the context on every call.
        val listUnit = IngredientUnits.getAll(requireContext())

        for (ingredient in ingredients) {
            // Each ingredient's unit is swapped, in place, for the unit that has the same idUnit
            // in the full list. This changes the Ingredient objects the caller passed in, not
            // copies of them.
            ingredient.unit =
                IngredientUnits.findUnit(
                    listUnit,
                    ingredient.unit.idUnit,
                )
        }
        // The adapter's items are replaced as a whole and every row is redrawn, because the entire
        // list is new.
        ingredientsAdapter.items.clear()
        ingredientsAdapter.items.addAll(ingredients)
        ingredientsAdapter.notifyDataSetChanged()
    }

    /**
     * Inners
     */
    object DismissListener : DialogInterface.OnClickListener {
        override fun onClick(
            dialog: DialogInterface,
            which: Int,
        ) {
            // Holds no state, so this one object can serve as the OK button of every description
            // dialog.
            dialog.dismiss()
        }
    }
}
