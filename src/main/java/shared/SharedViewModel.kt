package shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * MainActivity's view model shared with its fragments: adRequested is set when a recipe is opened
 * from the main list.
 */
class SharedViewModel : ViewModel() {
    val adRequested = MutableLiveData<Boolean>()
}
