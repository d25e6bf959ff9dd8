package app.recipedetail

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.recipe.CallbackClickListener
import com.bellanix.cookbook.R
import com.bellanix.cookbook.model.Ingredient
import java.text.NumberFormat

/**
 * Rows of the detail screen: name, amount and unit. The amount is written with [precision]
 * fraction digits (the setting, kept within 1..3 as RecipeModel.ingredientsToText does).
 */
class IngredientsAdapter(val callback: (Int) -> Unit) :
    RecyclerView.Adapter<IngredientsAdapter.IngredientViewHolder>() {
    var precision = 1
    val items: MutableList<Ingredient> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = IngredientViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.row_recipe_ingredient, parent, false),
        callback,
    )

    override fun onBindViewHolder(holder: IngredientViewHolder, position: Int) {
        val ingredient = items[position]
        holder.name.text = ingredient.name
        // An uncountable amount (below zero, "to taste") is shown without a number.
        holder.count.text = if (ingredient.count < 0) "" else NumberFormat.getNumberInstance()
            .apply { maximumFractionDigits = precision.coerceIn(1, 3) }
            .format(ingredient.count)
        holder.unit.text = ingredient.unit.name
    }

    override fun getItemCount() = items.size

    class IngredientViewHolder(view: View, @JvmField val callback: (Int) -> Unit) :
        RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tvIngredientName)
        val count: TextView = view.findViewById(R.id.tvIngredientCount)
        val unit: TextView = view.findViewById(R.id.tvIngredientUnit)

        init {
            view.setOnClickListener(CallbackClickListener(this, 1))
        }
    }
}
