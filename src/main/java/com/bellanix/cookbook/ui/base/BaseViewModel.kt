/*
 * ViewModel base that holds a Context and creates a ResourcesHolder from it on first helper
 * access.
 */
package com.bellanix.cookbook.ui.base

import android.content.Context
import androidx.lifecycle.ViewModel
import app.cookbook.ResourcesHolder

open class BaseViewModel(
    @JvmField
    val context: Context
) : ViewModel() {
    val helper by lazy {
        ResourcesHolder(context)
    }
}
