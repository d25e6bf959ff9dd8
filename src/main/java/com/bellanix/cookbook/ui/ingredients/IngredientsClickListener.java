package com.bellanix.cookbook.ui.ingredients;

import a6.g3_2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.b_2;
import androidx.fragment.app.Fragment;

import b5.h;

import base.BaseFragment;

import com.google.android.material.textfield.TextInputEditText;
import com.bellanix.cookbook.R;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeFragment;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeGroupClickListener;
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;
import com.bellanix.cookbook.ui.settings.SettingsFragment;

import databinding.IngredientsFragmentBinding;

import app.recipedetail.ResetIngredientsListener;
import app.recipedetail.DismissAlternateListener;

import nc.f_2;

import we.y_2;

import util.ToastHelper;

/**
 * One listener serves four fragments: the action picks the branch, and each branch casts the
 * fragment to its own type. Pairing an action with the wrong fragment throws ClassCastException on
 * click.
 */
public final class IngredientsClickListener implements View.OnClickListener {
    public final int action;
    public final BaseFragment fragment;

    public IngredientsClickListener(final BaseFragment baseFragment, final int action) {
        this.action = action;
        this.fragment = baseFragment;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.action) {
            // Every action other than 0, 1 or 2 lands here, so any such action must come with a
            // SettingsFragment.
            default: {
                Fragment settingsFragment = (SettingsFragment) this.fragment;
                f_2.e(settingsFragment, "this$0");
                Context context = settingsFragment.requireContext();
                f_2.d(context, "requireContext()");
                String appName = settingsFragment.getString(R.string.app_name);
                f_2.d(appName, "getString(R.string.app_name)");
                ToastHelper.show(context, "", appName);
                break;
            }
            // Nothing is reverted on this click; ResetIngredientsListener runs only if the user
            // accepts the dialog.
            case 2: {
                DetailRecipeFragment detailFragment = (DetailRecipeFragment) this.fragment;
                f_2.e(detailFragment, "this$0");
                x6.b_2 dialogBuilder = new x6.b_2(detailFragment.requireContext());
                dialogBuilder.f(R.string.accept_revert);
                dialogBuilder.e(new ResetIngredientsListener(detailFragment));
                dialogBuilder.d(DismissAlternateListener.INSTANCE);
                dialogBuilder.a().show();
                break;
            }
            case 1: {
                NewRecipeFragment newRecipeFragment = (NewRecipeFragment) this.fragment;
                f_2.e(newRecipeFragment, "this$0");
                b_2.a_2 builder = new b_2.a_2(newRecipeFragment.requireContext());
                LayoutInflater layoutInflater = newRecipeFragment.getLayoutInflater();
                f_2.d(layoutInflater, "this.layoutInflater");
                // The view is inflated without a parent, so the dialog hosts it and the root's XML
                // layout params are not applied.
                View dialogView = layoutInflater.inflate(R.layout.dialog_new_group, null);
                f_2.d(dialogView, "inflater.inflate(R.layout.dialog_new_group, null)");
                builder.a.s = dialogView;
                // The dialog is built before the Save listener is made because the listener needs
                // it to dismiss the dialog.
                b_2 alertDialog = builder.a();
                TextInputEditText groupNameInput = (TextInputEditText) dialogView.findViewById(R.id.etGroupName);
                ((Button) dialogView.findViewById(R.id.btSave))
                        .setOnClickListener(new NewRecipeGroupClickListener(groupNameInput, newRecipeFragment, alertDialog));
                alertDialog.show();
                break;
            }
            case 0: {
                IngredientsFragment ingredientsFragment = (IngredientsFragment) this.fragment;
                f_2.e(ingredientsFragment, "this$0");
                IngredientsViewModel viewModel = ingredientsFragment.viewModel;
                if (viewModel == null) {
                    f_2.k("viewModel");
                    throw null;
                }
                IngredientsFragmentBinding binding = ingredientsFragment.binding;
                f_2.b(binding);
                // The name is read before the field is cleared, and the save gets this String.
                // Clearing the input afterwards does not change what is saved.
                String name = binding.nameInput.getText().toString();
                f_2.e(name, "name");
                h.d(g3_2.n(viewModel), y_2.b, new IngredientsViewModel$saveIngredientClicked$1(viewModel, name, null), 2);
                binding = ingredientsFragment.binding;
                f_2.b(binding);
                binding.nameInput.setText("");
                // the third entry of the units list is the default unit
                String defaultUnit = ingredientsFragment.getResources().getStringArray(R.array.units_list)[2];
                binding = ingredientsFragment.binding;
                f_2.b(binding);
                binding.unitInput.setText(defaultUnit);
                // Runs right after the save is launched and the form is reset, not after the save
                // finishes.
                ingredientsFragment.onIngredientSaved();
                break;
            }
        }
    }
}
