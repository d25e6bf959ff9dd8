/*
 * A dialog for editing a description: it inflates its layout, checks that each required child view
 * exists, shows the description passed in its navigation arguments, and attaches listeners to the
 * cancel and save buttons. The binding is built in onCreateView, read in onViewCreated and cleared
 * in onDestroyView, so it is non-null only between those calls.
 */
package com.bellanix.cookbook.ui.new_recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ScrollView
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.navArgs
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.bellanix.cookbook.R
import databinding.FragmentDescriptionEditDialogBinding
import app.ui.recipe.DescriptionDialogFragmentArgs
import app.ui.recipe.DescriptionDismissClickListener
import app.ui.recipe.FragmentClickListener
import androidx.viewbinding.ViewBindings

class DescriptionDialogFragment : DialogFragment() {
    private val navArgs: DescriptionDialogFragmentArgs by navArgs()

    @JvmField
    var binding: FragmentDescriptionEditDialogBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_description_edit_dialog, container, false)

        // Every required child view must be present; the first missing one is reported
        var missingId = R.id.btnCancel
        // missingId is moved forward before each lookup, so a failed lookup already names its own
        // view; for example, if both buttons are found but etDescription is not, the message names
        // etDescription.
        val btnCancel = ViewBindings.findChildViewById(view, R.id.btnCancel) as Button?
        if (btnCancel != null) {
            missingId = R.id.btnSave
            val btnSave = ViewBindings.findChildViewById(view, R.id.btnSave) as Button?
            if (btnSave != null) {
                missingId = R.id.etDescription
                val etDescription = ViewBindings.findChildViewById(view, R.id.etDescription) as TextInputEditText?
                if (etDescription != null) {
                    missingId = R.id.tilDescription
                    // tilDescription only has to be present; it is not kept in the binding.
                    if ((ViewBindings.findChildViewById(view, R.id.tilDescription) as TextInputLayout?) != null) {
                        // The cast assumes the layout's root is a ScrollView and throws
                        // ClassCastException if it is not.
                        val root = view as ScrollView
                        binding = FragmentDescriptionEditDialogBinding(root, btnCancel, btnSave, etDescription)
                        return root
                    }
                }
            }
        }
        // getResourceName gives the package-qualified name of the missing ID for the exception
        // message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not kept through it after this
        // point.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val description = navArgs.description
        // The !! calls rely on onCreateView having set the binding, which it always does before
        // returning a view.
        binding!!.etDescription.setText(description)

        binding!!.btnCancel.setOnClickListener(DescriptionDismissClickListener(this))
        binding!!.btnSave.setOnClickListener(FragmentClickListener(this, 0))
    }

    companion object {
        const val DEFAULT =  0
    }
}
