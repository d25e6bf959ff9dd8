package shared

import android.content.Context
import com.bellanix.cookbook.ui.base.BaseViewModel

/**
 * A view model that needs only the app context.
 */
class ContextViewModel(context: Context) : BaseViewModel(context)
