package animator

import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator

/**
 * The recipe form's item animator: the drag-and-drop one of Advanced RecyclerView (the form turns its
 * change animations off).
 */
class NoChangeItemAnimator : DraggableItemAnimator()
