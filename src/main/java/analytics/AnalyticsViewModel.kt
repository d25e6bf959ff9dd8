package analytics

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.firebase.analytics.FirebaseAnalytics
import preferences.SharedPreferencesManager

/**
 * MainActivity's view model: the app settings (premium state) and whether the full-screen ad was
 * dismissed.
 */
class AnalyticsViewModel(
    val sharedPreferencesManager: SharedPreferencesManager,
    val firebaseAnalytics: FirebaseAnalytics
) : ViewModel() {
    val adDismissed = MutableLiveData<Boolean>()
}
