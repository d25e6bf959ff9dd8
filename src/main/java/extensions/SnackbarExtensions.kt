package extensions

import android.view.View
import androidx.annotation.StringRes
import util.showUndoSnackbar

/** Shows msg in a snackbar whose Undo action runs action (the list's undo snackbar). */
fun View.showSnackbar(@StringRes msg: Int, action: () -> Unit) = showUndoSnackbar(this, msg, action)
