/*
 * Counterpart of LeftSwipeCallback that maps position 0 to flag 1 and position 1 to flag 3; any
 * other position throws IllegalArgumentException.
 */
package drag;

import androidx.recyclerview.widget.RecyclerView;

public final class RightSwipeCallback extends SwipeCallbackBase {

  public RightSwipeCallback(RecyclerView recyclerView) {
    super(recyclerView);
  }

  @Override
  public final int getSwipeFlag(int position) {
    switch (position) {
      case 0:
        return 1;
      case 1:
        return 3;
      default:
        throw new IllegalArgumentException();
    }
  }
}
