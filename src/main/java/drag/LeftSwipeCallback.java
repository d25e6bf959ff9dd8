/*
 * Swipe callback mapping position 0 to flag 0 and position 1 to flag 2; any other position throws
 * IllegalArgumentException.
 */
package drag;

import androidx.recyclerview.widget.RecyclerView;

public final class LeftSwipeCallback extends SwipeCallbackBase {

  public LeftSwipeCallback(RecyclerView recyclerView) {
    super(recyclerView);
  }

  @Override
  public final int getSwipeFlag(int position) {
    switch (position) {
      case 0:
        return 0;
      case 1:
        return 2;
      default:
        throw new IllegalArgumentException();
    }
  }
}
