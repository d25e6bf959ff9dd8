/*
 * One click listener serves four screens, and the int action picks the branch. Action 0 saves the
 * typed ingredient name through the ingredients view model, then clears the name and resets the
 * unit field. Action 1 opens a dialog for a new group name on the new recipe screen. Action 2 asks
 * for confirmation before resetting ingredients on the detail screen. Any other action sends an
 * email from settings. Each branch casts the stored fragment to the type it needs.
 */
package com.bellanix.cookbook.ui.ingredients;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import base.BaseFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeGroupClickListener;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import databinding.IngredientsFragmentBinding;

import app.recipedetail.ResetIngredientsListener;
import app.recipedetail.DismissRevertListener;

import kotlin.jvm.internal.Intrinsics;

import utils.EmailHelper;

public final class IngredientsClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick: 0, 1 and 2 have their own cases, and every other value,
     * negative ones included, lands in the default settings branch.
     */
    public final int action;
    public final BaseFragment fragment;

    /**
     * The fragment passed in must be the type that the action's branch casts it to; a mismatch
     * only shows up on click, as a ClassCastException.
     */
    public IngredientsClickListener(final BaseFragment baseFragment, final int action) {
        this.action = action;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            // Listed first, but the switch takes it only when no case matches the action.
            default: {
                Fragment settingsFragment = (SettingsFragment) this.fragment;
                Context context = settingsFragment.requireContext();
                String appName = settingsFragment.getString(R.string.app_name);
                EmailHelper.sendEmail(context, "", appName);
                break;
            }
            case 2: {
                DetailRecipeFragment detailFragment = (DetailRecipeFragment) this.fragment;
                com.google.android.material.dialog.MaterialAlertDialogBuilder dialogBuilder =
                        new com.google.android.material.dialog.MaterialAlertDialogBuilder(detailFragment.requireContext());
                dialogBuilder.setTitle(R.string.accept_revert);
                // OK runs a ResetIngredientsListener bound to this detail fragment, while Cancel
                // reuses the single shared DismissRevertListener instance.
                dialogBuilder.setPositiveButton(android.R.string.ok, new ResetIngredientsListener(detailFragment));
                dialogBuilder.setNegativeButton(android.R.string.cancel, DismissRevertListener.INSTANCE);
                dialogBuilder.create().show();
                break;
            }
            case 1: {
                NewRecipeFragment newRecipeFragment = (NewRecipeFragment) this.fragment;
                AlertDialog.Builder builder = new AlertDialog.Builder(newRecipeFragment.requireContext());
                LayoutInflater layoutInflater = newRecipeFragment.getLayoutInflater();
                // With a null parent, the root's XML layout params are not applied; the dialog
                // supplies the container once the view is set on the builder.
                View dialogView = layoutInflater.inflate(R.layout.dialog_new_group, null);
                builder.setView(dialogView);
                // The dialog is created before the Save button is wired, so the group listener can
                // hold it and dismiss it after saving.
                AlertDialog alertDialog = builder.create();
                TextInputEditText groupNameInput = (TextInputEditText) dialogView.findViewById(R.id.etGroupName);
                ((Button) dialogView.findViewById(R.id.btSave))
                        .setOnClickListener(new NewRecipeGroupClickListener(groupNameInput, newRecipeFragment, alertDialog));
                alertDialog.show();
                break;
            }
            case 0: {
                IngredientsFragment ingredientsFragment = (IngredientsFragment) this.fragment;
                IngredientsViewModel viewModel = ingredientsFragment.viewModel;
                // Throws when the view model was never assigned, so saveIngredientClicked below
                // only runs with a set view model.
                if (viewModel == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("viewModel");
                }
                IngredientsFragmentBinding binding = ingredientsFragment.binding;
                // The name is read before the field is cleared; swapping these steps would hand
                // the view model empty text.
                String name = binding.nameInput.getText().toString();
                viewModel.saveIngredientClicked(name);
                binding = ingredientsFragment.binding;
                binding.nameInput.setText("");
                // the third entry of the units list is the default unit
                String defaultUnit = ingredientsFragment.getResources().getStringArray(R.array.units_list)[2];
                // The binding is read from the fragment again before the unit field is reset, so
                // the next ingredient starts from the default unit.
                binding = ingredientsFragment.binding;
                binding.unitInput.setText(defaultUnit);
                break;
            }
        }
    }
}
