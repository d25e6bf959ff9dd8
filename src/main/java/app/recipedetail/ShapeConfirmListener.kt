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

/**
 * Holds the same IntRef objects as the radio listeners, so onClick reads whichever shapes are
 * selected at the moment of the click.
 */
class ShapeConfirmListener (
    val firstSideInput: EditText,
    val secondSideInput: EditText,
    val thirdSideInput: EditText,
    val fourthSideInput: EditText,
    val fifthSideInput: EditText,
    val radiusInput: EditText,
    val lastChecked: Ref.IntRef,
    val fragment: DetailRecipeFragment,
    val newChecked: Ref.IntRef
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // A blank or unparseable field counts as 1.0, so an empty box never blocks building a
        // shape.
        val firstSide = firstSideInput.text.toString().toFloatOrNull() ?: 1.0f
        val secondSide = secondSideInput.text.toString().toFloatOrNull() ?: 1.0f
        val thirdSide = thirdSideInput.text.toString().toFloatOrNull() ?: 1.0f
        val fourthSide = fourthSideInput.text.toString().toFloatOrNull() ?: 1.0f
        val fifthSide = fifthSideInput.text.toString().toFloatOrNull() ?: 1.0f
        val radius = radiusInput.text.toString().toFloatOrNull() ?: 1.0f
        // The shape follows the combination of the previous and the new shape type
        var shape: Shape = UnitShape()
        // Rectangle radio stores defaultNewShape and circle stores defaultLastShape, so the pairs
        // read rect→rect, rect→circle, circle→rect and circle→circle. Any other pair keeps
        // UnitShape.
        if ((lastChecked.element == fragment.defaultNewShape) &&
            (newChecked.element == fragment.defaultNewShape)) {
            shape = RectangleShape(firstSide, secondSide, fourthSide, fifthSide)
        }
        if ((lastChecked.element == fragment.defaultNewShape) &&
            (newChecked.element == fragment.defaultLastShape)) {
            shape = RectangleToCircleShape(firstSide, secondSide, radius)
        }
        if ((lastChecked.element == fragment.defaultLastShape) &&
            (newChecked.element == fragment.defaultNewShape)) {
            shape = CircleToRectangleShape(thirdSide, fourthSide, fifthSide)
        }
        if ((lastChecked.element == fragment.defaultLastShape) &&
            (newChecked.element == fragment.defaultLastShape)) {
            shape = CircleShape(thirdSide, radius)
        }
        // The shape is passed on before the dialog closes.
        fragment.viewModelDetail.addShape(shape)
        dialog.dismiss()
    }
}
