/*
 * Pushes each non-null list emitted by a LiveData into a FoodDropdownAdapter and redraws it.
 */
package com.bellanix.cookbook.ui.ingredients

import androidx.lifecycle.Observer

import app.cookbook.data.FoodDb
import app.ui.recipe.FoodDropdownAdapter

class ListAdapterObserver<T>(private val adapter: FoodDropdownAdapter) : Observer<T> {

    override fun onChanged(t: T?) {
        if (t != null) {
            @Suppress("UNCHECKED_CAST")
            val list = t as List<FoodDb>
            // Both fields get the same list, so the displayed items start out as the full set.
            adapter.allItems = list
            adapter.displayedItems = list
            adapter.notifyDataSetChanged()
        }
    }
}
