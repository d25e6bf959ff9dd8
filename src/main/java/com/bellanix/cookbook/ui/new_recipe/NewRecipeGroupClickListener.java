/*
 * Save handler for the new-group dialog opened from the new recipe screen. It reads the typed name
 * and asks the recipe view model to add the group. It then copies the name into the form's group
 * field and dismisses the dialog. The only constructor leaves group null, so every click here
 * passes group id -1.
 */
package com.bellanix.cookbook.ui.new_recipe;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;

import databinding.NewRecipeFragmentBinding;

import kotlin.jvm.internal.Intrinsics;

import app.cookbook.data.RecipeGroup;

public final class NewRecipeGroupClickListener implements View.OnClickListener {

    public final TextInputEditText editText;
    /**
     * Always null, because the constructor assigns null; the id sent to addGroupName is therefore
     * always -1.
     */
    public final RecipeGroup group;

    public final NewRecipeFragment fragment;
    public final AlertDialog alertDialog;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AppCompatEditText editText = this.editText;
        NewRecipeFragment fragment = this.fragment;
        RecipeGroup group = this.group;
        AlertDialog alertDialog = this.alertDialog;
        // Read before the view model check, so the text is captured even on the path that throws.
        String name = String.valueOf(editText.getText());
        NewRecipeViewModel newRecipeViewModel = fragment.newRecipeViewModel;
        if (newRecipeViewModel != null) {
            long groupId = group != null ? group.getId() : -1L;
            newRecipeViewModel.addGroupName(groupId, name);
            NewRecipeFragmentBinding binding = fragment.binding;
            // Shows the name just saved in the recipe form's group field.
            binding.groupNameInput.setText(name);
            alertDialog.dismiss();
            return;
        }
        // This call throws, so the method never returns normally when the view model is missing.
        Intrinsics.throwUninitializedPropertyAccessException("newRecipeViewModel");
    }

    public NewRecipeGroupClickListener(TextInputEditText editText, NewRecipeFragment fragment, AlertDialog alertDialog) {
        this.editText = editText;
        this.fragment = fragment;
        this.group = null;
        this.alertDialog = alertDialog;
    }
}
