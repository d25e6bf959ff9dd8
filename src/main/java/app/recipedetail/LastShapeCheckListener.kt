/*
 * Reacts to the previous-shape radio group by recording the choice and showing the side or radius
 * inputs with the matching image. It then focuses the first visible field and rebuilds the
 * keyboard "next" chain so it runs from the previous-shape fields into the new-shape fields.
 * lastChecked and newChecked are IntRef cells shared with NewShapeCheckListener and
 * ShapeConfirmListener. This listener reads the new-shape choice stored there, and the confirm
 * step later reads the value written here.
 */
package app.recipedetail

import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import com.bellanix.cookbook.R
import com.bellanix.cookbook.ui.recipeDetails.DetailRecipeFragment
import kotlin.jvm.internal.Ref

class LastShapeCheckListener (
    val lastChecked: Ref.IntRef,
    val fragment: DetailRecipeFragment,
    val llLastSide: LinearLayout,
    val llLastRadius: LinearLayout,
    val ivLastCircle: ImageView,
    val ivLastRect: ImageView,
    val etLastRadius: EditText,
    val newChecked: Ref.IntRef,
    val etNewSide1: EditText,
    val etLastSide1: EditText,
    val etLastSide2: EditText
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Any checked id other than the two radios leaves every view and the reference unchanged.
        when (checkedId) {
            R.id.rbLastRect -> {
                // Same encoding as the new-shape radio: rectangle is rectangleChoice and circle is
                // circleChoice.
                lastChecked.element = fragment.rectangleChoice
                llLastSide.visibility = View.VISIBLE
                llLastRadius.visibility = View.GONE
                ivLastCircle.visibility = View.GONE
                ivLastRect.visibility = View.VISIBLE
                // The field is made focusable in touch mode before requestFocus, so it can take
                // focus while the user is touching the screen.
                etLastSide1.isFocusableInTouchMode = true
                etLastSide1.requestFocus()
                // The chain follows the new shape selected at this moment. With a new rectangle it
                // runs Side1 → Side2 → New Side1 → New Side2; otherwise it runs Side1 → Side2 →
                // New Radius.
                if (newChecked.element == fragment.rectangleChoice) {
                    etLastSide1.nextFocusDownId = R.id.etLastSide2
                    etLastSide2.nextFocusDownId = R.id.etNewSide1
                    etNewSide1.nextFocusDownId = R.id.etNewSide2
                } else {
                    etLastSide1.nextFocusDownId = R.id.etLastSide2
                    etLastSide2.nextFocusDownId = R.id.etNewRadius
                }
            }
            R.id.rbLastCircle -> {
                lastChecked.element = fragment.circleChoice
                llLastSide.visibility = View.GONE
                llLastRadius.visibility = View.VISIBLE
                ivLastCircle.visibility = View.VISIBLE
                ivLastRect.visibility = View.GONE
                etLastRadius.isFocusableInTouchMode = true
                etLastRadius.requestFocus()
                // The radius leads to the first new side when the new shape is a rectangle, and
                // straight to the new radius otherwise.
                if (newChecked.element == fragment.rectangleChoice) {
                    etLastRadius.nextFocusDownId = R.id.etNewSide1
                    etNewSide1.nextFocusDownId = R.id.etNewSide2
                } else {
                    etLastRadius.nextFocusDownId = R.id.etNewRadius
                }
            }
        }
    }
}
