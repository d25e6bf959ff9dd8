package com.bellanix.cookbook.ui.ingredients

import androidx.lifecycle.Observer

import app.ui.recipe.FoodDropdownAdapter

class ListAdapterObserver<T>(private val adapter: FoodDropdownAdapter) : Observer<T> {

    override fun onChanged(t: T?) {
        if (t != null) {
            // Any non-null value is cast to a list. Both lists are replaced, so any earlier
            // filtering is reset.
            val list = t as List<*>
            adapter.allItems = list
            adapter.displayedItems = list
            adapter.notifyDataSetChanged()
        }
    }
}
