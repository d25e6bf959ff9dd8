/*
 * Shows the stored ingredients as a sorted, searchable list and opens an inline panel for adding
 * or editing one food, made of a name and a unit. onCreateView builds the binding by hand, and
 * onViewCreated then connects the view model's LiveData to the list adapter, the name dropdown and
 * the unit field, and sets up the buttons. The unit is picked on a separate units screen. Its
 * choice comes back as an Ingredient stored under "unit" in the back stack entry's saved state.
 * Every listener and observer reads binding with !!, so each one must run only while the view
 * exists.
 */
package com.bellanix.cookbook.ui.ingredients

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AutoCompleteTextView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import base.BaseFragment

import com.google.android.material.appbar.AppBarLayout
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Food
import com.bellanix.cookbook.model.Ingredient
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.h6ah4i.android.widget.advrecyclerview.swipeable.RecyclerViewSwipeManager
import com.h6ah4i.android.widget.advrecyclerview.touchguard.RecyclerViewTouchActionGuardManager

import databinding.IngredientsFragmentBinding
import di.SessionEndListener
import app.ui.recipe.FoodDropdownAdapter
import extensions.showSnackbar
import listeners.FoodNameComparator
import listeners.FoodListAdapter
import util.IngredientUnits
import androidx.viewbinding.ViewBindings

import javax.inject.Inject

class IngredientsFragment : BaseFragment(), SessionEndListener {
    /**
     * Set only in onCreateView and cleared in onDestroyView. Observers are tied to
     * viewLifecycleOwner, so they stop before it becomes null.
     */
    @JvmField
    var binding: IngredientsFragmentBinding? = null
    /**
     * The SearchView's inner text field, found in onViewCreated so its cursor and colours can be
     * restyled.
     */
    var searchText: EditText? = null

    /**
     * Must be injected before onViewCreated, because the view model is built from it there.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Assigned in onViewCreated. Reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: IngredientsViewModel

    /**
     * Uses the fragment view's window token, and runs after the panel closes on Cancel or Save.
     */
    fun hideKeyboard() {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    /**
     * Inflates without attaching to container, then looks up each required child in a fixed order.
     * missingId is updated before each lookup, so a null result leaves that view's ID in place.
     * For example, if ivSave is absent, control falls out of the nested ifs with missingId equal
     * to R.id.ivSave.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(
            R.layout.ingredients_fragment,
            container,
            false
        )
        // Bind the required views; the first one missing is reported by its resource name
        var missingId = R.id.app_bar
        // app_bar is only checked for presence; it is not passed into the binding.
        if (ViewBindings.findChildViewById(view, R.id.app_bar) as AppBarLayout? != null) {
            missingId = R.id.etIngredientName
            val etIngredientName =
                ViewBindings.findChildViewById(view, R.id.etIngredientName) as AutoCompleteTextView?
            if (etIngredientName != null) {
                missingId = R.id.ivAdd
                val ivAdd = ViewBindings.findChildViewById(view, R.id.ivAdd) as Button?
                if (ivAdd != null) {
                    missingId = R.id.ivCancel
                    val ivCancel = ViewBindings.findChildViewById(view, R.id.ivCancel) as ImageView?
                    if (ivCancel != null) {
                        missingId = R.id.ivSave
                        val ivSave = ViewBindings.findChildViewById(view, R.id.ivSave) as ImageView?
                        if (ivSave != null) {
                            missingId = R.id.llNewIngredient
                            val llNewIngredient =
                                ViewBindings.findChildViewById(view, R.id.llNewIngredient) as ConstraintLayout?
                            if (llNewIngredient != null) {
                                missingId = R.id.rv
                                val rv = ViewBindings.findChildViewById(view, R.id.rv) as RecyclerView?
                                if (rv != null) {
                                    missingId = R.id.searchView
                                    val searchView =
                                        ViewBindings.findChildViewById(view, R.id.searchView) as SearchView?
                                    if (searchView != null) {
                                        missingId = R.id.toolbar2
                                        val toolbar =
                                            ViewBindings.findChildViewById(view, R.id.toolbar2) as Toolbar?
                                        if (toolbar != null) {
                                            missingId = R.id.tvIngredientUnit
                                            val tvIngredientUnit =
                                                ViewBindings.findChildViewById(view, R.id.tvIngredientUnit) as TextView?
                                            if (tvIngredientUnit != null) {
                                                missingId = R.id.tvTitle
                                                val tvTitle =
                                                    ViewBindings.findChildViewById(view, R.id.tvTitle) as TextView?
                                                if (tvTitle != null) {
                                                    // The root is cast to ConstraintLayout, so the
                                                    // layout's top element must be one.
                                                    binding = IngredientsFragmentBinding(
                                                        view as ConstraintLayout, etIngredientName, ivAdd,
                                                        ivCancel, ivSave, llNewIngredient, rv, searchView,
                                                        toolbar, tvIngredientUnit, tvTitle
                                                    )
                                                    return binding!!.root
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups above returned null.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The fragment can outlive its view, so dropping the binding here lets the destroyed view
        // tree be released.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The provider is scoped to this fragment, so a rebuilt view gets the same view model
        // back.
        viewModel = ViewModelProvider(this, viewModelFactory).get(IngredientsViewModel::class.java)
        // The first callback switches the panel to edit mode for the tapped food and fills in its
        // name and unit name. The second callback passes the food's id to deleteClicked.
        val foodListAdapter = FoodListAdapter(
            { food, unitName ->
                viewModel.editingId = food.foodId
                // editingId is set first so the view model has it when editClicked runs.
                viewModel.editClicked()
                binding!!.etIngredientName.setText(food.name)
                binding!!.tvIngredientUnit.setText(unitName)
                // The edit panel and the add button are never shown together.
                binding!!.llNewIngredient.setVisibility(View.VISIBLE)
                binding!!.ivAdd.setVisibility(View.GONE)
            },
            { id ->
                viewModel.deleteClicked(id)
            }
        )
        // Loading starts before the observers attach. LiveData still delivers its latest value to
        // each observer once observe is called.
        viewModel.loadIngredients()

        // Observe data
        viewModel.ingredients.observe(viewLifecycleOwner, Observer { listDb ->
            if (listDb != null) {
                // Every non-null list closes the panel and shows the add button again, which also
                // ends any edit that was open.
                binding!!.llNewIngredient.setVisibility(View.GONE)
                binding!!.ivAdd.setVisibility(View.VISIBLE)

                // The adapter's units and foods lists are refilled in place, not replaced. The
                // foods are then sorted by FoodNameComparator and the adapter is refreshed. An
                // empty result leaves the list view empty.
                val units = IngredientUnits.getAll(requireContext())

                foodListAdapter.units.clear()
                foodListAdapter.units.addAll(units)

                foodListAdapter.foods.clear()
                // Each database row is wrapped in a Food before sorting.
                foodListAdapter.foods.addAll(listDb.map { Food(it) })
                foodListAdapter.foods.sortWith(FoodNameComparator.instance)
                foodListAdapter.refresh()
            }
        })
        // Shows the chosen unit's name, whether it was set by the add button or returned from the
        // units screen.
        viewModel.selectedUnit.observe(viewLifecycleOwner, Observer { unit ->
            if (unit != null) {
                binding!!.tvIngredientUnit.setText(unit.name)
            }
        })
        val foodDropdownAdapter = FoodDropdownAdapter()
        // The dropdown receives the raw snapshot through ListAdapterObserver, separately from the
        // sorted list adapter.
        viewModel.ingredientsSnapshot.observe(viewLifecycleOwner,
            ListAdapterObserver(foodDropdownAdapter)
        )
        // Each delete event shows a snackbar on the list. Its undo action hands the view model's
        // deletedFood back to undoDeleteItem.
        viewModel.deletedEvent.observe(viewLifecycleOwner, Observer { deleted ->
            if (deleted != null) {
                val foodList = binding!!.rv
                foodList.showSnackbar(R.string.item_removed) {
                    viewModel.undoDeleteItem(viewModel.deletedFood!!)
                }
            }
        })

        // Suggestions for the ingredient name
        binding!!.etIngredientName.setAdapter(foodDropdownAdapter)

        val dragDropManager = RecyclerViewDragDropManager()
        val swipeManager = RecyclerViewSwipeManager()
        // foodListAdapter is wrapped first by the drag manager and then by the swipe manager. The
        // outermost wrapper is the adapter given to the list.
        val wrappedAdapter = swipeManager.createWrappedAdapter(dragDropManager.createWrappedAdapter(foodListAdapter))

        val foodList = binding!!.rv
        val context = requireContext()
        val layoutManager = LinearLayoutManager(context)
        foodList.setLayoutManager(layoutManager)
        binding!!.rv.setAdapter(wrappedAdapter)

        // Stops vertical scrolling while item animations are running. It is attached before the
        // swipe manager.
        val touchActionGuardManager = RecyclerViewTouchActionGuardManager()
        touchActionGuardManager.setInterceptVerticalScrollingWhileAnimationRunning(true)
        touchActionGuardManager.isEnabled = true
        touchActionGuardManager.attachRecyclerView(binding!!.rv)
        swipeManager.attachRecyclerView(binding!!.rv)

        binding!!.ivAdd.setOnClickListener {
            // Add starts from an empty name and the view model's default unit, which the unit
            // field then shows. It saves a new food, not the one last edited.
            viewModel.editingId = 0L
            binding!!.etIngredientName.setText("")
            viewModel.selectedUnit.value = viewModel.units[3]

            binding!!.llNewIngredient.setVisibility(View.VISIBLE)
            binding!!.ivAdd.setVisibility(View.GONE)
        }
        // Cancel only hides the panel. Unlike Save, it leaves the name field's text in place.
        binding!!.ivCancel.setOnClickListener {
            binding!!.llNewIngredient.setVisibility(View.GONE)
            binding!!.ivAdd.setVisibility(View.VISIBLE)
            hideKeyboard()
        }
        binding!!.ivSave.setOnClickListener {
            // Both values are read as the displayed text. The unit text is whatever the
            // selectedUnit observer or the edit callback last set.
            viewModel.addIngredient(
                binding!!.etIngredientName.text.toString(),
                binding!!.tvIngredientUnit.text.toString()
            )
            // The name has already been read into the call above, so clearing the field afterwards
            // does not affect what was added.
            binding!!.etIngredientName.setText("")

            binding!!.llNewIngredient.setVisibility(View.GONE)
            binding!!.ivAdd.setVisibility(View.VISIBLE)
            hideKeyboard()
        }
        // Opens the units screen with flag "new", the caller "ingredients" and the currently typed
        // name.
        binding!!.tvIngredientUnit.setOnClickListener {
            val bundle = Bundle()
            bundle.putString("flag", "new")
            bundle.putString("previous", "ingredients")
            bundle.putString(
                "name",
                binding!!.etIngredientName.text.toString()
            )
            findNavController().navigate(R.id.unitsFragment, bundle)
        }
        // Listens on this screen's own back stack entry for the units screen's result. Only the
        // unit of the returned Ingredient is used.
        val backStackEntry = findNavController().currentBackStackEntry
        if (backStackEntry != null) {
            val savedStateHandle = backStackEntry.savedStateHandle
            if (savedStateHandle != null) {
                savedStateHandle.getLiveData<Ingredient>("unit").observe(
                    viewLifecycleOwner,
                    Observer { ingredient ->
                        if (ingredient != null) {
                            val unit = ingredient.unit
                            viewModel.selectedUnit.setValue(unit)

                            // The result is taken, so it is not applied again when the observer is
                            // attached once more.
                            val forwardBackStackEntry = findNavController().currentBackStackEntry
                            if (forwardBackStackEntry != null) {
                                val savedIngr = forwardBackStackEntry.savedStateHandle.remove<Ingredient>("unit")
                            }
                        }
                    }
                )
            }
        }
        binding!!.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_24)
        binding!!.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
        binding!!.searchView.setVisibility(View.VISIBLE)
        // search_src_text is the ID of SearchView's internal text field.
        searchText = binding!!.searchView.findViewById(R.id.search_src_text)
        try {
            // Writes TextView's private mCursorDrawableRes field by reflection. If the field is
            // missing or access is refused, the exception is printed and the default cursor stays.
            val mCursorDrawableRes = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            mCursorDrawableRes.setAccessible(true)
            mCursorDrawableRes.set(searchText, R.drawable.cursor) // custom cursor drawable for the search field
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        // Both the query text and the hint are drawn in white.
        searchText?.setTextColor(getResources().getColor(R.color.white))
        searchText?.setHintTextColor(getResources().getColor(R.color.white))
        // Opening the search clears the toolbar title, and closing it restores the ingredients
        // title. Returning false from the close listener leaves the default collapse to
        // SearchView.
        binding!!.searchView.setOnSearchClickListener {
            binding!!.toolbar.setTitle(null)
        }
        binding!!.searchView.setOnCloseListener {
            binding!!.toolbar.setTitle(R.string.menu_ingredients)
            false
        }
        binding!!.searchView.setOnQueryTextListener(
            object : SearchView.OnQueryTextListener {
                override fun onQueryTextSubmit(query: String?): Boolean {
                    return false
                }

                // Filters on every change, passing an empty string when the text is null.
                // Returning false, as submit also does, leaves the default handling to SearchView.
                override fun onQueryTextChange(newText: String?): Boolean {
                    foodListAdapter.filter(newText ?: "")
                    return false
                }
            }
        )
    }

    companion object {
        const val defaultFlag = 0
    }
}
