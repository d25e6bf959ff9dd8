package util

import android.view.View
import androidx.annotation.StringRes
import com.bellanix.cookbook.R
import com.google.android.material.snackbar.Snackbar

/**
 * Shows msg in a snackbar above anchor whose Undo action runs onUndo.
 */
fun showUndoSnackbar(anchor: View, @StringRes msg: Int, onUndo: () -> Unit) {
    Snackbar.make(anchor, msg, Snackbar.LENGTH_LONG)
        .setAnchorView(anchor)
        .setAction(R.string.mainlist_undo) { onUndo() }
        .show()
}
