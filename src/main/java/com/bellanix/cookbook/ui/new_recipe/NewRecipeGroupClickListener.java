package com.bellanix.cookbook.ui.new_recipe;

import a6.g3_2;

import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import b5.h;

import com.google.android.material.textfield.TextInputEditText;

import e.o;

import nc.f_2;

import databinding.NewRecipeFragmentBinding;

import we.y_2;

import app.cookbook.data.RecipeGroup;

/**
 * Save button of the new-group dialog on the new-recipe screen.
 */
public final class NewRecipeGroupClickListener implements View.OnClickListener {

    public final TextInputEditText editText;
    public final RecipeGroup group;

    public final NewRecipeFragment fragment;
    public final androidx.appcompat.app.b_2 alertDialog;

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        AppCompatEditText editText = this.editText;
        NewRecipeFragment this$0 = this.fragment;
        RecipeGroup group = this.group;
        o alertDialog = this.alertDialog;
        f_2.e(this$0, "this$0");
        f_2.e(alertDialog, "$alertDialog");
        // The name is read before the view model check, so it is taken even on the path that
        // throws.
        String name = String.valueOf(editText.getText());
        NewRecipeViewModel newRecipeViewModel = this$0.newRecipeViewModel;
        if (newRecipeViewModel != null) {
            // The only constructor sets group to null, so groupId is always -1 here.
            long groupId = group != null ? group.getId() : -1L;
            h.d(g3_2.n(newRecipeViewModel), y_2.b, new NewRecipeViewModel$addGroupName$1(newRecipeViewModel, groupId, name, null), 2);
            NewRecipeFragmentBinding binding = this$0.binding;
            f_2.b(binding);
            // The form shows the new group name at once, before the launched save completes.
            binding.groupNameInput.setText(name);
            alertDialog.dismiss();
            return;
        }
        // Reached only while newRecipeViewModel is unset. This path always throws.
        f_2.k("newRecipeViewModel");
        throw null;
    }

    public NewRecipeGroupClickListener(TextInputEditText editText, NewRecipeFragment fragment, androidx.appcompat.app.b_2 alertDialog) {
        this.editText = editText;
        this.fragment = fragment;
        this.group = null;
        this.alertDialog = alertDialog;
    }
}
