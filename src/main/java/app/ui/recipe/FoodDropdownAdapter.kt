/*
 * Feeds a dropdown of FoodDb entries and narrows it by name as the user types. allItems holds the
 * full set and displayedItems the visible subset. getView, getItem and getCount read only
 * displayedItems, while the filter scans allItems and replaces displayedItems when results are
 * published. Assigning allItems alone leaves displayedItems on its earlier list until a filter run
 * publishes matches.
 */
package app.ui.recipe

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.CheckedTextView
import android.widget.Filter
import android.widget.Filterable
import com.bellanix.cookbook.R
import app.cookbook.data.FoodDb
import timber.log.Timber

class FoodDropdownAdapter : BaseAdapter(), Filterable {

    var allItems: List<FoodDb> = emptyList()
    var displayedItems: List<FoodDb> = allItems

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View {
        // Reuses a recycled row when one is offered. Otherwise it inflates a new row, which
        // requires parent to be non-null.
        val view = convertView ?: (LayoutInflater.from(parent!!.context))
            .inflate(R.layout.dropdown_menu_popup_item, parent, false)
        Timber.d("resList item name = %s", displayedItems[position].name)
        (view as CheckedTextView).text = displayedItems[position].name
        return view
    }

    override fun getItem(position: Int): Any {
        return displayedItems[position]
    }

    override fun getCount(): Int {
        return displayedItems.size
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun getFilter(): Filter {
        return object: Filter(){
            override fun performFiltering(text: CharSequence?): FilterResults {
                val results = FilterResults()
                // A null constraint leaves results empty with count 0, so publishResults takes the
                // invalidate branch.
                text?.let { constraint ->
                    val filteredResults = ArrayList<FoodDb>()

                    for (item in allItems)
                        // Matches a case-insensitive substring, so typing "app" keeps both "Apple"
                        // and "Pineapple".
                        if (item.name.contains(constraint, ignoreCase = true))
                            filteredResults.add(item)

                    results.values = filteredResults
                    results.count = filteredResults.size
                }
                return results
            }

            override fun publishResults(text: CharSequence?, results: FilterResults?) {
                // When nothing matches, displayedItems keeps its previous contents and the adapter
                // is only marked invalid.
                if(results != null && results.count > 0) {
                    displayedItems = results.values as List<FoodDb>
                    notifyDataSetChanged()
                } else {
                    notifyDataSetInvalidated()
                }
            }

            override fun convertResultToString(resultValue: Any?): CharSequence {
                // Turns a chosen FoodDb back into its name, the text the dropdown shows for the
                // selection.
                return super.convertResultToString((resultValue as FoodDb).name)
            }
        }
    }


}
