/*
 * Lets the user create or edit a recipe (name, group, description, image and an ordered ingredient
 * list) in a RecyclerView whose adapter is wrapped for swipe and drag. onViewCreated gets
 * NewRecipeViewModel, wires its LiveData to the binding and the adapter, and registers a back
 * handler. Edits go back through saveRecipe, setRecipeGroup and the view model's image path
 * fields. Images come from the adapter's photo actions or the pickers into onActivityResult, which
 * resolves a local path and passes it to createPathForCrop. The UCrop result then becomes
 * newImagePath and pathLiveData. binding is non-null only between onCreateView and onDestroyView,
 * and newRecipeViewModel must be set in onViewCreated before any callback reads it.
 */
package com.bellanix.cookbook.ui.new_recipe

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.drawable.NinePatchDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.activity.OnBackPressedCallback
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator
import base.BaseFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.snackbar.SnackbarContentLayout
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.RecipeModel
import com.bellanix.cookbook.ui.ingredients.IngredientsClickListener
import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter.PhotoViewHolder.PhotoAction
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.util.FileUtils
import databinding.FragmentNewRecipeBinding
import ui.decoration.ListDividerDecoration
import ui.decoration.NinePatchItemDecoration
import di.SessionEndListener
import app.cookbook.data.RecipeGroup
import extensions.combine
import extensions.disable
import extensions.enable
import helpers.ImagePickerHelper
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import listeners.ActionClickListener
import listeners.ConfirmClickListener
import listeners.RouterClickListener
import logging.AppLogger
import app.ui.recipe.CallbackClickListener
import app.ui.recipe.ImageSourceDialogListener
import app.ui.recipe.NewRecipeFragmentArgs
import app.ui.recipe.OpenDescriptionAction
import app.ui.recipe.OpenRecipe as OpenRecipeAction
import app.ui.recipe.OpenUnitsAction
import app.ui.recipe.RecipeActionClickListener
import app.ui.recipe.RecipePermissionClickListener
import app.cookbook.ImageFileUtils
import helpers.UnitsHelper
import utils.copyStream
import utils.copyStreamAndClose

class NewRecipeFragment : BaseFragment(), SessionEndListener {

    @JvmField
    var binding: FragmentNewRecipeBinding? = null

    /**
     * Read lazily from the fragment arguments. A negative recipeId starts a new recipe; zero or
     * more loads an existing one for editing.
     */
    private val navArgs by navArgs<NewRecipeFragmentArgs>()

    /**
     * Injected before onViewCreated, where it builds the view model scoped to this fragment.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Set only in onViewCreated. Adapter callbacks, dialog listeners and onActivityResult all read
     * it, so none of them may run before that point.
     */
    lateinit var newRecipeViewModel: NewRecipeViewModel

    /**
     * Set by createImageFile, by the camera branch of onActivityResult and by a loaded recipe's
     * image path. RemovePhotoAction empties it. Code that may run before any of these checks
     * isInitialized first.
     */
    lateinit var currentPhotoPath: String

    /**
     * Request codes that onActivityResult uses to tell picker results apart. UCrop.REQUEST_CROP is
     * handled as a fourth case.
     */
    val REQUEST_TAKE_PHOTO = 1
    val REQUEST_PICK_DOCUMENT = 2
    val REQUEST_PICK_IMAGE = 3

    /** The camera writes its picture to currentPhotoPath, which the REQUEST_PICK_IMAGE branch crops. */
    @JvmField
    val cameraRequestCode = REQUEST_PICK_IMAGE
    /**
     * Gallery results share REQUEST_PICK_DOCUMENT, so they go through the uri-to-path resolution
     * branch.
     */
    @JvmField
    val galleryRequestCode = REQUEST_PICK_DOCUMENT

    /**
     * Built with the fragment, before any view exists. Its lambdas call findNavController,
     * requireContext and binding!!, so they only work once the view is bound. The move and swipe
     * callbacks do nothing here.
     */
    @JvmField
    val ingredientAdapter: NewRecipeIngredientAdapter =
        NewRecipeIngredientAdapter(
            onIngredientClick = { ingredient ->
                findNavController().navigate(
                    OpenUnitsAction(
                        ingredient
                    )
                )
            },
            onItemMoved = { _, _ -> },
            onPinnedSwipe = { },
            onSwipeDelete = { },
            onSwipeChange = { },
            onPhotoAction = { action ->
                when (action) {
                    is PhotoAction.TakePhotoAction -> ImagePickerHelper.pickImage(
                        this,
                        requireContext()
                    )
                    is PhotoAction.PickFromGalleryAction -> ImagePickerHelper.pickImage(
                        this,
                        requireContext()
                    )
                    is PhotoAction.PhotoSelectedAction -> {
                        // A selected photo with no path reopens the picker. A real path goes
                        // straight to cropping as a non-camera image.
                        if (action.path.isNullOrEmpty()) {
                            ImagePickerHelper.pickImage(this, requireContext())
                        } else {
                            newRecipeViewModel.createPathForCrop(
                                requireContext(),
                                action.path,
                                isTakePhoto = false
                            )
                        }
                    }
                    is PhotoAction.RemovePhotoAction -> {
                        // Clears all three path fields. Because newImagePath becomes "" and not
                        // null, the back handler compares "" with the loaded recipe's imagePath.
                        // Removing the image of a recipe that had one therefore counts as an
                        // unsaved change.
                        currentPhotoPath = ""
                        newRecipeViewModel.cachedSourcePath = ""
                        newRecipeViewModel.newImagePath = ""
                    }
                }
            },
            onScrollToPosition = { position ->
                binding!!.rvItemRecipe.smoothScrollToPosition(position)
            }
        )

    /**
     * Dispatches on requestCode. The three picker branches end by handing a local file path to
     * createPathForCrop; the crop branch stores UCrop's output uri as the new image.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled result for any request code returns here, before any branch runs.
        if (resultCode == Activity.RESULT_CANCELED) return
        if (requestCode == REQUEST_TAKE_PHOTO) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The camera returns only a Bitmap in the "data" extra. It is written as a JPEG at
                // quality 100 into filesDir/CookBook, and mkdir does nothing if that directory
                // already exists.
                val photo = data.extras?.get("data") as Bitmap
                val context = requireContext()
                // The name is Date().toString(), so two captures within the same second map to the
                // same file.
                val fileName = "${Date()}.jpeg"
                val directory = File(context.filesDir, "CookBook")
                directory.mkdir()
                val imageFile = File(directory, fileName)
                val outputStream = FileOutputStream(imageFile)
                photo.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                outputStream.flush()
                outputStream.close()
                // This is the only createPathForCrop call that passes isTakePhoto as true.
                currentPhotoPath = imageFile.path ?: ""
                newRecipeViewModel.createPathForCrop(
                    requireContext(),
                    currentPhotoPath,
                    true
                )
            }
        } else if (requestCode == REQUEST_PICK_IMAGE) {
            // Needs both the isInitialized check, because the field is lateinit, and a non-empty
            // path, because RemovePhotoAction leaves "".
            if (resultCode == Activity.RESULT_OK && ::currentPhotoPath.isInitialized) {
                if (currentPhotoPath.isNotEmpty()) {
                    newRecipeViewModel.createPathForCrop(
                        requireContext(),
                        currentPhotoPath,
                        isTakePhoto = false
                    )
                }
            }
        } else if (requestCode == REQUEST_PICK_DOCUMENT) {
            // Turns the returned uri into a readable file path. A uri whose path contains "raw:"
            // goes through document-provider resolution; any other uri is resolved by querying its
            // _data column and copying the content into cacheDir. A null uri only re-enables
            // btSave.
            if (resultCode == Activity.RESULT_OK && data != null) {
                val uri: Uri? = data.data
                if (uri == null) {
                    binding!!.btSave.enable()
                } else {
                    var stringPath = ""
                    if (uri.path?.contains("raw:") == true) {
                        val context = requireContext()
                        // The uri has to come from an installed documents provider
                        var isDocumentUri = false
                        // A document uri needs a content scheme, an authority served by an
                        // installed DOCUMENTS_PROVIDER, and a path of either ["document", id] or
                        // ["tree", treeId, "document", id]. Any other shape falls through to the
                        // plain content or file handling below.
                        if ("content" == uri.scheme) {
                            val authority = uri.authority ?: ""
                            val intent = Intent("android.content.action.DOCUMENTS_PROVIDER")
                            val providers: List<ResolveInfo> =
                                context.packageManager.queryIntentContentProviders(intent, 0)
                            if (providers.any { authority == it.providerInfo.authority }) {
                                val pathSegments = uri.pathSegments
                                if (pathSegments.size == 2) {
                                    isDocumentUri = "document" == pathSegments[0]
                                } else if (pathSegments.size == 4 &&
                                    "tree" == pathSegments[0] &&
                                    "document" == pathSegments[2]
                                ) {
                                    isDocumentUri = true
                                }
                            }
                        }
                        // Both null and "" mean the path could not be resolved. Either way
                        // stringPath stays blank and the save button is re-enabled.
                        val resolvedPath: String? = if (isDocumentUri) {
                            if (FileUtils.isExternalStorageDocument(uri)) {
                                val docId = ImageFileUtils.getDocumentId(uri)
                                if (docId != null) {
                                    // For a document id such as "primary:Pictures/a.jpg", the
                                    // split gives ["primary", "Pictures/a.jpg"] and the path
                                    // becomes the external storage root plus "/Pictures/a.jpg".
                                    // Ids on any other volume resolve to null.
                                    val split = docId.split(":".toRegex())
                                        .dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                    if ("primary".equals(split[0], ignoreCase = true)) {
                                        Environment.getExternalStorageDirectory().toString() + "/" + split[1]
                                    } else {
                                        null
                                    }
                                } else {
                                    ""
                                }
                            } else if (FileUtils.isDownloadsDocument(uri)) {
                                val id = ImageFileUtils.getDocumentId(uri)
                                if (id != null) {
                                    // For raw ids the name is whatever follows "/Download/", whose
                                    // 10 characters explain the +10. For example,
                                    // "raw:/storage/emulated/0/Download/x.jpg" gives "x.jpg".
                                    // Other ids use the uri's last path segment.
                                    val fileName = if (id.contains("raw")) {
                                        id.substring(id.indexOf("/Download/") + 10)
                                    } else {
                                        uri.lastPathSegment
                                    }
                                    // The content is copied into cacheDir, and its path there is
                                    // returned. Both use blocks close their streams, and
                                    // inputStream!! throws if the resolver returns no stream.
                                    val inputStream = context.contentResolver.openInputStream(uri)
                                    val file = File(context.cacheDir, cacheFileName(fileName))
                                    file.createNewFile()
                                    FileOutputStream(file).use { outputStream ->
                                        inputStream!!.use { it.copyStream(outputStream) }
                                    }
                                    file.path
                                } else {
                                    ""
                                }
                            } else if (!FileUtils.isMediaDocument(uri)) {
                                null
                            } else {
                                val docId = ImageFileUtils.getDocumentId(uri)
                                if (docId != null) {
                                    val split = docId.split(":".toRegex())
                                        .dropLastWhile { it.isEmpty() }
                                        .toTypedArray()
                                    // A media id such as "image:42" splits into a type and a row
                                    // id. The type picks the MediaStore collection, and the _data
                                    // column is read for _id=42. An unknown type passes a null
                                    // collection uri.
                                    val contentUri: Uri? = when (split[0]) {
                                        "image" -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                                        "video" -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                                        "audio" -> MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                                        else -> null
                                    }
                                    ImageFileUtils.getDataColumn(context, contentUri, "_id=?", arrayOf(split[1]))
                                } else {
                                    ""
                                }
                            }
                        } else if ("content".equals(uri.scheme!!, ignoreCase = true)) {
                            if (FileUtils.isGooglePhotosUri(uri)) {
                                uri.lastPathSegment
                            } else {
                                ImageFileUtils.getDataColumn(context, uri, null, null)
                            }
                        } else if ("file".equals(uri.scheme!!, ignoreCase = true)) {
                            uri.path
                        } else {
                            null
                        }
                        if (resolvedPath != null) {
                            stringPath = resolvedPath
                        }
                    } else {
                        // context may be null here. In that case resolver is null, cursor!!
                        // throws, and control goes to the catch block.
                        val context = context
                        val resolver = context?.contentResolver
                        var cursor: Cursor? = null
                        var fileDescriptor: ParcelFileDescriptor? = null
                        try {
                            val proj = arrayOf(MediaStore.Images.Media.DATA)
                            fileDescriptor = resolver?.openFileDescriptor(uri, "r")
                            cursor = resolver?.query(uri, proj, null, null, null)
                            val columnIndex =
                                cursor!!.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
                            cursor.moveToFirst()
                            // The _data column value is kept only when no cache copy can be made.
                            stringPath = cursor.getString(columnIndex)
                            fileDescriptor?.let {
                                val inputStream = FileInputStream(fileDescriptor.fileDescriptor)
                                val newFile =
                                    File(context?.cacheDir, cacheFileName(cursor.getString(columnIndex)))
                                inputStream.copyStreamAndClose(FileOutputStream(newFile))
                                stringPath = newFile.path
                            }
                        } catch (e: Exception) {
                            // Any failure above, such as a missing column, a null cursor or a
                            // failed copy, falls back to copying openInputStream into cacheDir
                            // under the uri's last segment. If that stream is null, stringPath
                            // keeps whatever it held before the exception: "" or the _data value.
                            val newInputStream = resolver?.openInputStream(uri)
                            val newFile = File(
                                context?.cacheDir,
                                cacheFileName(uri.lastPathSegment)
                            )
                            val newOutputStream = FileOutputStream(newFile)
                            newInputStream?.let {
                                it.copyStreamAndClose(newOutputStream)
                                stringPath = newFile.path
                            }
                        } finally {
                            // The cursor and the file descriptor are closed on success and on failure.
                            cursor?.close()
                            fileDescriptor?.close()
                        }
                    }
                    // A blank result re-enables btSave instead of starting a crop.
                    if (stringPath.isNotBlank()) {
                        newRecipeViewModel.createPathForCrop(
                            requireContext(),
                            stringPath,
                            isTakePhoto = false
                        )
                    } else {
                        binding!!.btSave.enable()
                    }
                }
            }
        } else if (requestCode == UCrop.REQUEST_CROP) {
            // On success, the cropped uri string becomes newImagePath and is pushed to
            // pathLiveData. That observer shows the image in the adapter and hides ivAddImage.
            // Errors are only logged, and other result codes are ignored.
            when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.let { intent ->
                        val resultUri = UCrop.getOutput(intent)
                        newRecipeViewModel.newImagePath = resultUri.toString()
                        newRecipeViewModel.pathLiveData.value = newRecipeViewModel.newImagePath
                    }
                }
                UCrop.RESULT_ERROR -> {
                    val cropError = data?.let { UCrop.getError(data) }
                    AppLogger.d("error crop image %s", cropError.toString())
                }
            }
        }
    }

    /**
     * Shows the photo_menu entries as a list dialog. Each tap goes to ImageSourceDialogListener
     * with this fragment and the context.
     */
    fun showPhotoMenu(context: Context) {
        val values = resources.getStringArray(R.array.photo_menu)
        MaterialAlertDialogBuilder(context)
            .setTitle(getString(R.string.title_photo_chooser))
            .setItems(values, ImageSourceDialogListener(this, context))
            .show()
    }

    /**
     * Keeps only the last path element, so a name cannot point outside cacheDir. For example,
     * "/a/../img.jpg" gives "img.jpg". A null or empty name, ".", or ".." becomes "file" plus the
     * current Date string.
     */
    private fun cacheFileName(name: String?): String {
        val baseName = name?.let { File(it).name }
        return if (baseName.isNullOrEmpty() || baseName == "." || baseName == "..") {
            "file${Date()}"
        } else {
            baseName
        }
    }

    /**
     * Creates a uniquely named temp file JPEG_yyyyMMdd_HHmmss_<random>.jpg in the app's external
     * Pictures directory and stores its absolute path before returning it. Locale.US keeps the
     * timestamp digits ASCII. It returns null when that directory is unavailable.
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File? {
        val timeStamp: String =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date())
        val storageDir: File = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: return null
        return File.createTempFile(
            "JPEG_${timeStamp}_",
            ".jpg",
            storageDir
        ).apply {
            currentPhotoPath = absolutePath
        }
    }


    /**
     * Inflates the layout, binds it and keeps the binding until onDestroyView.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.new_recipe_fragment,
            container,
            false
        )
        binding = FragmentNewRecipeBinding.bind(view)
        return binding!!.root
    }

    /**
     * Drops the binding after the view is gone. Any code that reaches binding!! after this throws.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        const val DEFAULT_VALUE = 0

        /** The save button's click. */
        @JvmStatic
        fun handleClick(fragment: NewRecipeFragment) = fragment.saveRecipe()
    }

    /**
     * Any result whose array does not hold exactly one entry only shows the never-ask-again
     * message, without a settings action. For request code 0, a grant resumes ImagePickerHelper's
     * pending request. A denial with no rationale for any picker permission counts as permanent
     * and offers the settings action; otherwise a plain denial message is shown. pendingRequest is
     * cleared in every request-0 case.
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.size != 1) {
            showSnackbar(getString(R.string.permission_camera_never_ask_again), false)
            return
        }
        when (requestCode) {
            0 -> {
                val granted = grantResults.isNotEmpty() &&
                        grantResults.all { it == PackageManager.PERMISSION_GRANTED }
                if (!granted) {
                    val shouldShow = ImagePickerHelper.permissions.any { permission ->
                        shouldShowRequestPermissionRationale(permission)
                    }
                    if (!shouldShow) {
                        showSnackbar(getString(R.string.permission_camera_never_ask_again), true)
                    } else {
                        showSnackbar(getString(R.string.storage_permission_denied), false)
                    }
                } else {
                    ImagePickerHelper.pendingRequest?.onPermissionGranted()
                }
                ImagePickerHelper.pendingRequest = null
            }
        }
    }

    /**
     * Order matters: the view model comes first, because the back callback and every observer
     * below use it. Units are loaded into the adapter before any ingredient list arrives.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        newRecipeViewModel = ViewModelProvider(this, viewModelFactory).get(
            NewRecipeViewModel::class.java
        )
        // The callback is always enabled, so back is always consumed. It only sets
        // unsavedChangesEvent, whose observer either shows the discard dialog or pops. If
        // collectIngredients returns null, back does nothing.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // When editing, any change to the name, to the ingredient list compared with
                    // originalIngredients, or to the image asks before leaving. A null
                    // newImagePath means the image was never touched. For a new recipe, an empty
                    // name with a single blank row counts as nothing entered, so back pops
                    // straight away.
                    val recipeName = binding!!.etNameRecipe.text.toString()
                    val ingredients: MutableList<Ingredient>? =
                        ingredientAdapter.collectIngredients(false)
                    ingredients?.let {
                        val recipe = newRecipeViewModel.loadedRecipe.value
                        recipe?.let { recipeModel ->
                            val isListSame =
                                it == newRecipeViewModel.originalIngredients
                            val isImageSame: Boolean =
                                newRecipeViewModel.newImagePath == null ||
                                        newRecipeViewModel.newImagePath == recipeModel.imagePath
                            val notSame = recipeName != recipeModel.recipeName ||
                                    !isListSame ||
                                    !isImageSame
                            newRecipeViewModel.unsavedChangesEvent.value = notSame
                        } ?: run {
                            val listIsNotEmpty =
                                ingredients.isNotEmpty() &&
                                        !(ingredients.size == 1 &&
                                                ingredients[0].name.isEmpty())
                            var shouldSave = false
                            if (recipeName.isNotEmpty() ||
                                listIsNotEmpty
                            ) {
                                shouldSave = true
                            }
                            newRecipeViewModel.unsavedChangesEvent.value = shouldSave
                        }
                    }
                }
            })
        ingredientAdapter.units = UnitsHelper.loadUnits(requireContext())
        // A non-negative id triggers loading through savedRecipeIdLiveData. A new recipe instead
        // starts with one blank ingredient row, which is the single empty row the back handler
        // ignores.
        val recipeId = navArgs.recipeId
        if (recipeId >= 0) {
            newRecipeViewModel.savedRecipeIdLiveData.value = recipeId
        }
        if (navArgs.recipeId < 0) {
            ingredientAdapter.addIngredient()
        }
        // Fills the description, image path, title and name from the loaded recipe. Each
        // ingredient's unit is replaced by the instance from loadUnits with the same idUnit, so
        // rows hold units from the same list as adapter.units.
        newRecipeViewModel.loadedRecipe.observe(viewLifecycleOwner) { recipe ->
            if (recipe != null) {
                newRecipeViewModel.recipeDescription = recipe.recipeDescription
                currentPhotoPath = recipe.recipeImagePathOrDefault
                binding!!.tvTitle.setText(R.string.edit_recipe)
                binding!!.etNameRecipe.setText(recipe.recipeName)
                Log.d("TAG_RECIPE", "parseRecipe")
                val units = UnitsHelper.loadUnits(requireContext())
                for (ingredient in recipe.ingredients) {
                    ingredient.unit = UnitsHelper.findUnit(units, ingredient.unit.idUnit)
                }
                // The copy keeps recipe.ingredients in its original order while the rows are
                // sorted by orderNumber.
                val listIngredients = ArrayList(recipe.ingredients)
                if (listIngredients.size > 1) {
                    listIngredients.sortWith(IngredientOrderComparator())
                }
                ingredientAdapter.setIngredients(listIngredients)
                // A stored image hides the add-image button and appears through the adapter's
                // imagePath.
                if (currentPhotoPath.isNotEmpty()) {
                    binding!!.ivAddImage.visibility = View.GONE
                    ingredientAdapter.imagePath = currentPhotoPath
                    ingredientAdapter.refresh()
                }
            }
        }
        // Remaps units and sorts in the same way as a loaded recipe, but leaves the name and image
        // untouched.
        newRecipeViewModel.resultLiveData.observe(viewLifecycleOwner) { ingredients ->
            if (ingredients != null) {
                val units = UnitsHelper.loadUnits(requireContext())
                for (ingredient in ingredients) {
                    ingredient.unit = UnitsHelper.findUnit(units, ingredient.unit.idUnit)
                }
                val listIngredients = ArrayList<Ingredient>()
                for (ingredient in ingredients) {
                    listIngredients.add(ingredient)
                }
                if (listIngredients.size > 1) {
                    listIngredients.sortWith(IngredientOrderComparator())
                }
                ingredientAdapter.setIngredients(listIngredients)
                Log.d("TAG_RECIPE", "ingredients")
            }
        }
        // Once the view model produces a saved recipe, this opens the recipe screen with its id
        // and model.
        newRecipeViewModel.recipeLiveData.observe(viewLifecycleOwner) { recipe: RecipeModel? ->
            if (recipe != null) {
                findNavController().navigate(
                    OpenRecipeAction(
                        recipe.id,
                        recipe
                    )
                )
            }
        }
        // The pair's first element is the crop source and its second the destination. Starting
        // UCrop with this fragment sends its result to onActivityResult under REQUEST_CROP.
        newRecipeViewModel.cropUrisLiveData.observe(viewLifecycleOwner) { uris ->
            if (uris != null) {
                UCrop.of(uris.first, uris.second)
                    .start(requireActivity().applicationContext, this, UCrop.REQUEST_CROP)
            }
        }
        // New suggestions are handed to the adapter and the list is redrawn.
        newRecipeViewModel.suggestionsLiveData.observe(viewLifecycleOwner) { suggestions ->
            if (suggestions != null) {
                ingredientAdapter.suggestions = suggestions
                ingredientAdapter.refresh()
            }
        }

        newRecipeViewModel.pathLiveData.observe(viewLifecycleOwner) { path ->
            if (path != null) {
                ingredientAdapter.imagePath = path
                ingredientAdapter.refresh()
                binding!!.ivAddImage.visibility = View.GONE
            }
        }
        // true shows three choices. Save clicks btSave, the discard button deletes the cropped
        // file and pops, and cancel only dismisses. false pops straight away.
        newRecipeViewModel.unsavedChangesEvent.observe(viewLifecycleOwner) { value ->
            if (value != null) {
                if (value) {
                    AlertDialog.Builder(requireContext())
                        .setTitle(R.string.recipe_will_not_be_saved)
                        .setPositiveButton(R.string.save, SaveRecipeClickListener(this))
                        .setNegativeButton(R.string.no_live_here, DiscardImageClickListener(this))
                        .setNeutralButton(android.R.string.cancel, DismissClickListener)
                        .create()
                        .show()
                } else {
                    findNavController().popBackStack()
                }
            }
        }

        // Dropdown names keep the order of groups, so a clicked position indexes groups directly
        // in GroupItemClickListener. With no context the adapter is null.
        newRecipeViewModel.groupsLiveData.observe(viewLifecycleOwner) { groups ->
            if (groups != null) {
                val adapter: ArrayAdapter<String>? =
                    context?.let {
                        ArrayAdapter(
                            it,
                            R.layout.dropdown_menu_popup_item,
                            groups.map { group -> group.name }
                        )
                    }
                binding!!.tvGroupName.setAdapter(adapter)
                binding!!.tvGroupName.onItemClickListener = GroupItemClickListener(this, groups)
            }
        }

        // Emits the group whose id matches the loaded recipe's groupId, or null when either source
        // is missing. The loop keeps the last matching name, and no match leaves index 0. Passing
        // false to setText avoids filtering the dropdown.
        newRecipeViewModel.loadedRecipe.combine(newRecipeViewModel.groupsLiveData) { recipe, groups ->
            groups?.find { it.id == recipe?.groupId }
        }.observe(viewLifecycleOwner) { group ->
            if (group != null) {
                newRecipeViewModel.setRecipeGroup(group)
                val currentGroup = group.name
                val adapter = binding!!.tvGroupName.adapter
                var index = 0
                for (i in 0 until binding!!.tvGroupName.adapter.count) {
                    if (binding!!.tvGroupName.adapter.getItem(i) == currentGroup) {
                        index = i
                    }
                }
                binding!!.tvGroupName.setText(adapter.getItem(index).toString(), false)
            }
        }
        binding!!.toolbar2.setNavigationIcon(R.drawable.ic_arrow_back_24)
        binding!!.toolbar2.setNavigationOnClickListener(
            CallbackClickListener(this, 0)
        )
        binding!!.etNameRecipe.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {}

            // Typing clears the error that saveRecipe sets for an empty name.
            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                binding!!.tilNameRecipe.error = null
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        binding!!.btAddIngredient.setOnClickListener(RecipeActionClickListener(this, 0))
        binding!!.btSave.setOnClickListener(RouterClickListener(this, 1))
        binding!!.ivAddImage.setOnClickListener(ConfirmClickListener(this, 1))
        binding!!.ivAddGroup.setOnClickListener(IngredientsClickListener(this, 1))
        // Default label, shown until a loaded recipe's group replaces it.
        binding!!.tvGroupName.setText(getString(R.string.all_recipies))
        binding!!.rvItemRecipe.adapter = ingredientAdapter
        // The guard blocks touches and vertical scrolling while swipe animations run. The
        // ingredient adapter is wrapped first for drag and then for swipe. The container assigned
        // below replaces the plain adapter set just above.
        val touchActionGuardManager = RecyclerViewTouchActionGuardManager()
        touchActionGuardManager.isEnabled = true
        touchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true)
        val dragDropManager = RecyclerViewDragDropManager()
        dragDropManager.setDraggingItemShadowDrawable(ContextCompat.getDrawable(
            requireContext(),
            R.drawable.material_shadow_z3
        ) as NinePatchDrawable)

        val swipeManager = RecyclerViewSwipeManager()
        val container = swipeManager.createWrappedAdapter(dragDropManager.createWrappedAdapter(ingredientAdapter))
        val itemAnimator = DraggableItemAnimator()
        // With change animations off, refreshed rows are rebound in place without a cross-fade.
        itemAnimator.supportsChangeAnimations = false
        val linearLayoutManager = LinearLayoutManager(requireContext())
        binding!!.rvItemRecipe.layoutManager = linearLayoutManager
        binding!!.rvItemRecipe.adapter = container
        binding!!.rvItemRecipe.itemAnimator = itemAnimator
        // Shadow decoration is only added before Lollipop.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            binding!!.rvItemRecipe.addItemDecoration(
                NinePatchItemDecoration(
                    (ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.material_shadow_z1
                    ) as NinePatchDrawable)
                ), RecyclerView.NO_POSITION
            )
        }
        binding!!.rvItemRecipe.addItemDecoration(
            ListDividerDecoration(
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.list_divider_h
                )
            ), RecyclerView.NO_POSITION
        )
        // Attached in the order guard, swipe, drag, after the adapter, layout manager and animator
        // are set.
        touchActionGuardManager.attachRecyclerView(binding!!.rvItemRecipe)
        swipeManager.attachRecyclerView(binding!!.rvItemRecipe)
        dragDropManager.attachRecyclerView(binding!!.rvItemRecipe)

        // Applies a unit chosen on the units screen to the row with the same orderNumber. It
        // refreshes adapter position index + 1, one past the list index. The entry is then removed
        // so it is not applied again.
        val currentBackStackEntry: NavBackStackEntry? = findNavController().currentBackStackEntry
        currentBackStackEntry?.savedStateHandle?.getLiveData<Ingredient?>(
            "unit"
        )?.observe(viewLifecycleOwner, Observer { ingredient ->
            if (ingredient == null) return@Observer
            ingredientAdapter.ingredients.forEachIndexed { index, row ->
                if (row.orderNumber == ingredient.orderNumber) {
                    row.unit = ingredient.unit
                    ingredientAdapter.refreshItem(index + 1)
                }
            }
            findNavController().currentBackStackEntry?.savedStateHandle?.remove<Ingredient?>(
                "unit"
            )
        })
        // The description screen's edit comes back as the "bundleKey" string under "requestKey"; a
        // missing value is stored as "".
        binding!!.buttonDescription.setOnClickListener(ActionClickListener(this, 1))
        newRecipeViewModel.openDescriptionEvent.observe(viewLifecycleOwner) { description ->
            if (description != null) {
                findNavController().navigate(OpenDescriptionAction(description))
            }
        }
        setFragmentResultListener("requestKey") { requestKey, bundle ->
            val result = bundle.getString("bundleKey")
            newRecipeViewModel.recipeDescription = result ?: ""
        }
    }

    /**
     * Disables btSave first, so repeated taps do nothing while saving. An empty name shows an
     * error; a null result from collectIngredients(true) rejects the list. Both re-enable the
     * button. Otherwise the recipe is saved and the screen pops at once.
     */
    fun saveRecipe() {
        binding!!.btSave.disable()
        val name = binding!!.etNameRecipe.text.toString()
        if (name.isEmpty()) {
            binding!!.tilNameRecipe.error = getString(R.string.fill_this_field)
            binding!!.btSave.enable()
            return
        }
        val list: MutableList<Ingredient>? = ingredientAdapter.collectIngredients(true)
        list?.let {
            newRecipeViewModel.saveRecipe(name, it)
            findNavController().popBackStack()
        } ?: binding!!.btSave.enable()
    }

    /**
     * The bottom margin is 50dp in pixels. For example, density 2.75 gives 137.5, which toInt cuts
     * to 137. The settings action is coloured through the SnackbarContentLayout child. The
     * layoutParams cast requires the snackbar's parent to be a CoordinatorLayout.
     */
    fun showSnackbar(message: String, navigateSettings: Boolean) {
        val bottomMarginPx = requireContext().resources.displayMetrics.density * 50
        val snackbar = Snackbar.make(
            binding!!.rvItemRecipe,
            message,
            Snackbar.LENGTH_LONG
        )
        if (navigateSettings) {
            snackbar.setAction(R.string.button_allow, RecipePermissionClickListener(this, 0))
            val colour = ContextCompat.getColor(requireContext(), R.color.colorPrimary)
            val snackbarActionTextView =
                ((snackbar.view as ViewGroup).getChildAt(0) as SnackbarContentLayout).actionView
            snackbarActionTextView.setTextColor(colour)
        }
        val snackbarLayout = snackbar.view
        val params: CoordinatorLayout.LayoutParams =
            snackbarLayout.layoutParams as CoordinatorLayout.LayoutParams
        params.setMargins(
            params.leftMargin + 0,
            params.topMargin,
            params.rightMargin + 0,
            params.bottomMargin + bottomMarginPx.toInt()
        )
        snackbarLayout.layoutParams = params
        snackbar.show()
    }

    /**
     * Sets the view model's group from the clicked position, which matches the order of names in
     * the dropdown adapter.
     */
    class GroupItemClickListener(
        private val fragment: NewRecipeFragment,
        private val groups: List<RecipeGroup>
    ) : AdapterView.OnItemClickListener {
        override fun onItemClick(
            parent: AdapterView<*>?,
            view: View?,
            position: Int,
            id: Long
        ) {
            fragment.newRecipeViewModel.setRecipeGroup(groups[position])
        }
    }

    /**
     * A single shared listener that only closes the dialog.
     */
    object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    /**
     * Deletes the file at cropPath and logs whether that worked, clears cropPath, then leaves the
     * screen without saving.
     */
    class DiscardImageClickListener(
        private val fragment: NewRecipeFragment
    ) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            fragment.newRecipeViewModel.apply {
                Log.d("deleted image", File(cropPath).delete().toString())
                fragment.newRecipeViewModel.cropPath = ""
                fragment.findNavController().popBackStack()
            }
        }
    }

    /**
     * Orders ingredients by ascending orderNumber, the same key that unit results use to find
     * their row.
     */
    class IngredientOrderComparator : Comparator<Ingredient> {
        override fun compare(lhs: Ingredient, rhs: Ingredient): Int {
            return compareValues(lhs.orderNumber, rhs.orderNumber)
        }
    }

    /**
     * Clicks btSave, so the dialog's save runs through the button's own listener, just as a user
     * tap would.
     */
    class SaveRecipeClickListener(private val fragment: NewRecipeFragment) : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
            fragment.binding!!.btSave.performClick()
        }

    }
}
