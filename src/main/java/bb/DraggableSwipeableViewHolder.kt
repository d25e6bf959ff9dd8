package bb

import android.view.View
import com.bellanix.cookbook.R
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemState
import com.h6ah4i.android.widget.advrecyclerview.expandable.ExpandableItemViewHolder
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableSwipeableItemViewHolder

/**
 * Base holder of the main list's group and recipe rows: a sliding container (swipeView) holding the
 * drag handle (contentView), over the edit (holdView) and delete (pinView) buttons it uncovers.
 */
open class DraggableSwipeableViewHolder(view: View) : AbstractDraggableSwipeableItemViewHolder(view),
    ExpandableItemViewHolder {
    val swipeView: View = view.findViewById(R.id.container)
    val contentView: View = view.findViewById(R.id.drag_handle)
    val holdView: View = view.findViewById(R.id.option_view_1)
    val pinView: View = view.findViewById(R.id.option_view_2)
    private val expandState = ExpandableItemState()

    override fun getSwipeableContainerView(): View = swipeView

    override fun setExpandStateFlags(flags: Int) {
        expandState.flags = flags
    }

    override fun getExpandStateFlags(): Int = expandState.flags

    override fun getExpandState(): ExpandableItemState = expandState
}
