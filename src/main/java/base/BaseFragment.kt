package base

import android.content.Context
import androidx.fragment.app.Fragment
import dagger.android.support.AndroidSupportInjection

/**
 * Base of the app's six screens: each gets its members (viewModelFactory) from the host
 * activity's injector when it is attached, whether or not it is marked Injectable.
 */
abstract class BaseFragment : Fragment() {

    override fun onAttach(context: Context) {
        AndroidSupportInjection.inject(this)
        super.onAttach(context)
    }

    /** Told whether the user has the pro version; screens that show it override this. */
    open fun onProVersionChanged(isProVersion: Boolean) {}
}
