package drawables;

/**
 * Drawable helpers shared by the list adapters.
 */
public final class DrawableUtils {

    /** The empty state set: passed to Drawable.setState it clears pressed/focused states. */
    public static final int[] EMPTY_STATE = new int[0];

    private DrawableUtils() {
    }
}
