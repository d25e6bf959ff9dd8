/*
 * Lists every unit from UnitUtils, sorted by UnitComparator. A tap sets that unit on the
 * ingredient, returns the ingredient to the previous screen under the key "unit" and closes the
 * dialog.
 */
package com.bellanix.cookbook.ui.units

import utils.UnitUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.UnitEnum
import unitlist.UnitListAdapter
import unitlist.UnitComparator
import unitlist.UnitDialogFragmentArgs
import databinding.FragmentUnitDialogBinding

class UnitDialogFragment : DialogFragment() {

    /**
     * Set only between onCreateView and onDestroyView, so binding!! holds only while the view
     * exists.
     */
    private var binding: FragmentUnitDialogBinding? = null

    private val args by navArgs<UnitDialogFragmentArgs>()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding =
            FragmentUnitDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Without an ingredient argument, a new Ingredient is used, so a result is still returned.
        val ingredient = args.ingredient ?: Ingredient()
        val units = UnitUtils.getUnits(requireContext())
        val unitAdapter = UnitListAdapter(ingredient) {
            // The adapter passes an index into UnitEnum.values(), so the result follows the enum's
            // declaration order: 0 picks the first constant.
            ingredient.unit = UnitUtils.findUnit(units, UnitEnum.values()[it])

            // hand the chosen unit back to the previous screen
            findNavController().previousBackStackEntry?.savedStateHandle?.set(
                "unit", ingredient
            )
            findNavController().popBackStack()
        }
        // Clearing first leaves exactly these units, sorted before the adapter is told the whole
        // data set changed.
        unitAdapter.items.clear()
        unitAdapter.items.addAll(units)
        unitAdapter.items.sortWith(UnitComparator())
        unitAdapter.notifyDataSetChanged()
        binding!!.rvUnits.adapter =
            unitAdapter
    }
}
