/*
 * Confirm handler of the portions dialog. It divides the new portion count by the previous one and
 * adds that ratio to the view model as a FloatShape, then closes the dialog.
 */
package app.recipedetail;

import android.content.DialogInterface;
import android.widget.EditText;

import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment;

import app.cookbook.data.Shape;

public final class PortionsConfirmListener implements DialogInterface.OnClickListener {
    public final EditText lastValueInput;
    public final EditText newValueInput;
    public final DetailRecipeFragment fragment;

    public PortionsConfirmListener(EditText lastValueInput, EditText newValueInput, DetailRecipeFragment fragment) {
        this.lastValueInput = lastValueInput;
        this.newValueInput = newValueInput;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        EditText lastValueInput = this.lastValueInput;
        EditText newValueInput = this.newValueInput;
        DetailRecipeFragment fragment = this.fragment;

        String lastStr = lastValueInput.getText().toString();
        String newStr = newValueInput.getText().toString();

        // An empty or unparseable field counts as 1 on either side, so leaving both fields empty
        // adds a factor of 1.
        Float nv = kotlin.text.StringsKt.toFloatOrNull(newStr);
        float newValue = nv != null ? nv : 1f;

        Float lv = kotlin.text.StringsKt.toFloatOrNull(lastStr);
        float lastValue = lv != null ? lv : 1f;

        // Example: last "4" and new "6" give 6 / 4 = 1.5. Last "4" with an empty new field gives 1
        // / 4 = 0.25.
        float factor = newValue / lastValue;

        RecipeDetailViewModel viewModel = fragment.viewModelDetail;

        if (viewModel == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("viewModelDetail");
            throw null;
        }
        viewModel.addShape(new Shape.FloatShape(factor));
        dialog.dismiss();
    }
}
