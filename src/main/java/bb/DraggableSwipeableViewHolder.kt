package bb

import android.view.View
import com.bellanix.cookbook.R
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder

/**
 * Base holder of the main list's group and recipe rows: a sliding container (swipeView) holding the
 * drag handle (dragHandle), over the edit (editView) and delete (deleteView) buttons it uncovers.
 */
open class DraggableSwipeableViewHolder(view: View) : AbstractDraggableSwipeableItemViewHolder(view),
    ExpandableItemViewHolder {
    val swipeView: View = view.findViewById(R.id.container)
    val dragHandle: View = view.findViewById(R.id.drag_handle)
    val editView: View = view.findViewById(R.id.option_view_1)
    val deleteView: View = view.findViewById(R.id.option_view_2)
    private val expandState = ExpandableItemState()

    /** How far the row may slide left, as a fraction of its width (negative). */
    var leftSwipeLimit: Float
        get() = maxLeftSwipeAmount
        set(value) {
            maxLeftSwipeAmount = value
        }

    /** How far the row may slide right, as a fraction of its width. */
    var rightSwipeLimit: Float
        get() = maxRightSwipeAmount
        set(value) {
            maxRightSwipeAmount = value
        }

    /** Where the row stands when bound, as a fraction of its width (negative: open to the left). */
    var swipeOffset: Float
        get() = swipeItemHorizontalSlideAmount
        set(value) {
            swipeItemHorizontalSlideAmount = value
        }

    /** The group's expand state flags. */
    val groupFlags: Int
        get() = expandStateFlags

    override fun getSwipeableContainerView(): View = swipeView

    override fun setExpandStateFlags(flags: Int) {
        expandState.flags = flags
    }

    override fun getExpandStateFlags(): Int = expandState.flags

    override fun getExpandState(): ExpandableItemState = expandState
}
