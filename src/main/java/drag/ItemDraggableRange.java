/*
 * Inclusive range of positions from start to end; the constructor rejects start greater than end,
 * but allows start equal to end for a single position.
 */
package drag;

public class ItemDraggableRange {

  public final int start;
  public final int end;

  public ItemDraggableRange(int start, int end) {
    if (start > end) {
      throw new IllegalArgumentException(
        "end position (= " + end + ") is smaller than start position (=" + start + ")"
      );
    }
    this.start = start;
    this.end = end;
  }

  public final boolean contains(int position) {
    // Both ends are inclusive, so the range 2 to 4 contains 2, 3 and 4.
    return position >= start && position <= end;
  }

  /**
   * Subclasses can override this to change the label that toString prints.
   */
  public String getName() {
    return "ItemDraggableRange";
  }

  @Override
  public final String toString() {
    return getName() + "{mStart=" + start + ", mEnd=" + end + "}";
  }
}
