package views;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bellanix.cookbook.R;
import com.google.android.material.snackbar.Snackbar;

/**
 * View helpers shared by the list adapters.
 */
public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Whether the point (x, y), in the coordinates of the view's parent, lies inside the view as it
     * is drawn, that is with its translation applied.
     */
    public static boolean hitTest(View view, int x, int y) {
        int shiftX = (int) (view.getTranslationX() + 0.5f);
        int shiftY = (int) (view.getTranslationY() + 0.5f);
        return x >= view.getLeft() + shiftX && x <= view.getRight() + shiftX
                && y >= view.getTop() + shiftY && y <= view.getBottom() + shiftY;
    }

    /** Hides the soft keyboard shown for view's window. */
    public static void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Tells the user, under view, that the photo file could not be made. */
    public static void showErrorMessage(View view) {
        Snackbar.make(view, R.string.photo_file_error, Snackbar.LENGTH_LONG).show();
    }
}
