/*
 * When the shape dialog is confirmed, reads six size fields and builds the Shape that matches the
 * previous and new shape types held in the shared lastChecked and newChecked references. It hands
 * that shape to the view model's addShape, which validates the multiplier and rescales the
 * ingredients, and then dismisses the dialog.
 */
package app.recipedetail

import android.content.DialogInterface
import android.widget.EditText
import app.cookbook.data.Shape
import app.cookbook.data.Shape.CircleShape
import app.cookbook.data.Shape.RectangleToCircleShape
import app.cookbook.data.Shape.CircleToRectangleShape
import app.cookbook.data.Shape.RectangleShape
import app.cookbook.data.Shape.UnitShape
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment
import kotlin.jvm.internal.Ref

class ShapeConfirmListener (
    val lastSide1Input: EditText,
    val lastSide2Input: EditText,
    val lastRadiusInput: EditText,
    val newSide1Input: EditText,
    val newSide2Input: EditText,
    val newRadiusInput: EditText,
    val lastChecked: Ref.IntRef,
    val fragment: DetailRecipeFragment,
    val newChecked: Ref.IntRef
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Empty or unparsable fields fall back to 1.0; for example, 20 in the first side and a
        // blank second side pass 20 and 1. Values that do parse, including 0 or negatives, pass
        // through unchanged and are left to addShape's multiplier check.
        val lastSide1 = lastSide1Input.text.toString().toFloatOrNull() ?: 1.0f
        val lastSide2 = lastSide2Input.text.toString().toFloatOrNull() ?: 1.0f
        val lastRadius = lastRadiusInput.text.toString().toFloatOrNull() ?: 1.0f
        val newSide1 = newSide1Input.text.toString().toFloatOrNull() ?: 1.0f
        val newSide2 = newSide2Input.text.toString().toFloatOrNull() ?: 1.0f
        val newRadius = newRadiusInput.text.toString().toFloatOrNull() ?: 1.0f
        // The shape follows the combination of the previous and the new shape type
        var shape: Shape = UnitShape()
        // Rectangle radio stores rectangleChoice and circle stores circleChoice, so the pairs
        // read rect→rect, rect→circle, circle→rect and circle→circle. Any other pair keeps
        // UnitShape.
        if ((lastChecked.element == fragment.rectangleChoice) &&
            (newChecked.element == fragment.rectangleChoice)) {
            shape = RectangleShape(lastSide1, lastSide2, newSide1, newSide2)
        }
        if ((lastChecked.element == fragment.rectangleChoice) &&
            (newChecked.element == fragment.circleChoice)) {
            shape = RectangleToCircleShape(lastSide1, lastSide2, newRadius)
        }
        if ((lastChecked.element == fragment.circleChoice) &&
            (newChecked.element == fragment.rectangleChoice)) {
            shape = CircleToRectangleShape(lastRadius, newSide1, newSide2)
        }
        if ((lastChecked.element == fragment.circleChoice) &&
            (newChecked.element == fragment.circleChoice)) {
            shape = CircleShape(lastRadius, newRadius)
        }
        // addShape is called for every pair, so an unmatched pair still sends UnitShape, and its
        // multiplier decides whether it is accepted.
        fragment.viewModelDetail.addShape(shape)
        dialog.dismiss()
    }
}
