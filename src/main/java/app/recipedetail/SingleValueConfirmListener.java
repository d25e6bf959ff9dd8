package app.recipedetail;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import app.cookbook.data.Shape;

/**
 * Adds the entered value itself as a FloatShape, not a ratio.
 */
public final class SingleValueConfirmListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final DetailRecipeFragment fragment;

    public SingleValueConfirmListener(EditText input, DetailRecipeFragment fragment) {
        this.input = input;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        EditText editText = this.input;
        DetailRecipeFragment fragment = this.fragment;

        String inputStr = editText.getText().toString();
        Float res = kotlin.text.StringsKt.toFloatOrNull(inputStr);
        // A null lookup result falls back to 1.
        float result = res != null ? res : 1f;
        RecipeDetailViewModel viewModel = fragment.viewModelDetail;

        if (viewModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModelDetail");
            // Ends the method here, so the dialog is not dismissed without a view model.
            throw null;
        }
        viewModel.addShape(new Shape.FloatShape(result));
        dialog.dismiss();
    }
}
