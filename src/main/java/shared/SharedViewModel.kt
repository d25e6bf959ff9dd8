package shared

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * MainActivity's view model shared with its fragments: loading is set when a recipe is opened
 * from the main list.
 */
class SharedViewModel : ViewModel() {
    val loading = MutableLiveData<Boolean>()
}
