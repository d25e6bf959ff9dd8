package basic

import androidx.lifecycle.ViewModel

/**
 * A view model with no dependencies.
 */
class BasicViewModel : ViewModel()
