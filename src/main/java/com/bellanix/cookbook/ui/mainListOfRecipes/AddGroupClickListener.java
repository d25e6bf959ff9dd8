/*
 * Handles the Save button of a group-name dialog on the main recipe list. It passes the typed name
 * and the group's id to the fragment's view model, then closes the dialog. A null group sends id
 * -1. If the view model was never set, the click throws instead.
 */
package com.bellanix.cookbook.ui.mainListOfRecipes;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputEditText;

import app.cookbook.data.RecipeGroup;
import kotlin.UninitializedPropertyAccessException;

public final class AddGroupClickListener implements View.OnClickListener {

    public final TextInputEditText editText;
    public final AlertDialog alertDialog;

    public final MainListOfRecipesFragment fragment;
    /**
     * May be null; the click then reports group id -1 to addGroupName.
     */
    public final RecipeGroup group;

    public AddGroupClickListener(MainListOfRecipesFragment fragment, RecipeGroup group, TextInputEditText editText, AlertDialog alertDialog) {
        this.fragment = fragment;
        this.group = group;
        this.editText = editText;
        this.alertDialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MainListOfRecipesFragment fragment = this.fragment;
        RecipeGroup group = this.group;
        AppCompatEditText editText = this.editText;
        AlertDialog alertDialog = this.alertDialog;
        MainListOfRecipesViewModel mainListOfRecipesViewModel = fragment.viewModel;
        if (mainListOfRecipesViewModel != null) {
            long groupId = group != null ? group.getId() : -1L;
            // String.valueOf turns a null Editable into the text "null" rather than throwing.
            String name = String.valueOf(editText.getText());
            mainListOfRecipesViewModel.addGroupName(groupId, name);
            // Dismissed only after addGroupName returns, so an exception there leaves the dialog
            // open.
            alertDialog.dismiss();
            return;
        }
        // Reached only when the fragment's viewModel is still null.
        throw new UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
    }
}
