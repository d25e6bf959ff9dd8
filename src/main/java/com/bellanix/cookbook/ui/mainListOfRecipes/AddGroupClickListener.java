package com.bellanix.cookbook.ui.mainListOfRecipes;

import a6.g3_2;

import android.view.View;

import androidx.appcompat.app.b_2;
import androidx.appcompat.widget.AppCompatEditText;

import b5.h;

import com.google.android.material.textfield.TextInputEditText;

import e.o;

import nc.f_2;

import we.y_2;

import app.cookbook.data.RecipeGroup;

/**
 * Save button of the recipe-list group dialog. A null group is allowed.
 */
public final class AddGroupClickListener implements View.OnClickListener {

    public final TextInputEditText editText;
    public final b_2 alertDialog;

    public final MainListOfRecipesFragment fragment;
    public final RecipeGroup group;

    public AddGroupClickListener(MainListOfRecipesFragment fragment, RecipeGroup group, TextInputEditText editText, b_2 alertDialog) {
        this.fragment = fragment;
        this.group = group;
        this.editText = editText;
        this.alertDialog = alertDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        MainListOfRecipesFragment this$0 = this.fragment;
        RecipeGroup group = this.group;
        AppCompatEditText editText = this.editText;
        o alertDialog = this.alertDialog;
        f_2.e(this$0, "this$0");
        f_2.e(alertDialog, "$alertDialog");
        MainListOfRecipesViewModel mainListOfRecipesViewModel = this$0.viewModel;
        if (mainListOfRecipesViewModel != null) {
            // -1 is sent when no group was supplied.
            long groupId = group != null ? group.getId() : -1L;
            String name = String.valueOf(editText.getText());
            h.d(g3_2.n(mainListOfRecipesViewModel), y_2.b, new MainListOfRecipesViewModel$addGroupName$1(mainListOfRecipesViewModel, groupId, name, null), 2);
            // The dialog closes as soon as the save is launched. The save runs on its own and may
            // finish later.
            alertDialog.dismiss();
            return;
        }
        // Reached only while the view model is unset. This path always ends in a throw.
        f_2.k("viewModel");
        throw null;
    }
}
