/*
 * Reacts to the new-shape radio group by storing the choice in the shared newChecked reference,
 * which LastShapeCheckListener and ShapeConfirmListener also read. It toggles the side and radius
 * rows and images and focuses the first visible new-shape field.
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

class NewShapeCheckListener(
    val newChecked: Ref.IntRef,
    val fragment: DetailRecipeFragment,
    val llNewSide: LinearLayout,
    val llNewRadius: LinearLayout,
    val ivNewCircle: ImageView,
    val ivNewRect: ImageView,
    val etNewRadius: EditText,
    val etNewSide1: EditText,
    val etLastSide1: EditText
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        // Checked ids other than the two radios change nothing.
        when (checkedId) {
            R.id.rbNewRect -> {
                // The rectangle is stored as rectangleChoice and the circle as circleChoice,
                // matching the pairs tested on confirm.
                newChecked.element = fragment.rectangleChoice
                llNewSide.visibility = View.VISIBLE
                llNewRadius.visibility = View.GONE
                ivNewCircle.visibility = View.GONE
                ivNewRect.visibility = View.VISIBLE
                // Touch-mode focusability is enabled before requestFocus so the field takes focus
                // during touch interaction.
                etNewSide1.isFocusableInTouchMode = true
                etNewSide1.requestFocus()
                // Only this first link of the previous-side chain is set here; the remaining links
                // keep whatever LastShapeCheckListener last assigned.
                etLastSide1.nextFocusDownId = R.id.etLastSide2
            }
            R.id.rbNewCircle -> {
                newChecked.element = fragment.circleChoice
                llNewSide.visibility = View.GONE
                llNewRadius.visibility = View.VISIBLE
                ivNewCircle.visibility = View.VISIBLE
                ivNewRect.visibility = View.GONE
                etNewRadius.isFocusableInTouchMode = true
                etNewRadius.requestFocus()
            }
        }
    }
}
