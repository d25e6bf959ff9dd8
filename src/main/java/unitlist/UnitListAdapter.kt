/*
 * Shows the units in items as checkable rows. The caller fills items and then notifies the
 * adapter. On each bind a holder stores its unit's ordinal and sets its check state. Each holder
 * gets its click listener once, in init, and the listener is given the holder itself, so it sees
 * whatever the holder was last bound to.
 */
package unitlist

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.recyclerview.widget.RecyclerView
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import com.bellanix.cookbook.model.IngredientUnit
import listeners.ConfirmClickListener

/**
 * The unit chooser's list. The ingredient's current unit is checked; a tap hands the tapped unit's
 * ordinal to onItemClick.
 */
class UnitListAdapter(
    private val ingredient: Ingredient,
    private val onItemClick: (Int) -> Unit
) : RecyclerView.Adapter<UnitListAdapter.UnitViewHolder>() {

    val items: MutableList<IngredientUnit> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UnitViewHolder =
        UnitViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.row_unit, parent, false) as CheckedTextView,
            onItemClick
        )

    override fun onBindViewHolder(holder: UnitViewHolder, position: Int) {
        val unit = items[position]
        // Holders are recycled, so the stored ordinal must follow the row now shown.
        holder.unitOrdinal = unit.idUnit.ordinal
        holder.nameView.text = unit.name
        // Set on every bind, to false as well, so a recycled row that was checked is cleared.
        holder.nameView.isChecked = unit.idUnit == ingredient.unit.idUnit
    }

    override fun getItemCount(): Int = items.size

    class UnitViewHolder(
        val nameView: CheckedTextView,
        @JvmField val onItemClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(nameView) {
        /** Ordinal of the unit this row shows. */
        var unitOrdinal: Int = 0

        init {
            // Created once per holder rather than on each bind.
            nameView.setOnClickListener(ConfirmClickListener(this, 4))
        }
    }
}
