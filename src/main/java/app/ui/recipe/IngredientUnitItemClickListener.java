/*
 * After an item is picked from a row's food list, this looks up the food by the row's name text,
 * finds its unit among the units loaded for the context, and writes that unit into the matching
 * ingredient and the row's unit view.
 */
package app.ui.recipe;

import util.UnitUtils;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellanix.cookbook.model.Ingredient;
import com.bellanix.cookbook.model.IngredientUnit;
import com.bellanix.cookbook.model.UnitEnum;
import com.bellanix.cookbook.ui.new_recipe.NewRecipeIngredientAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.cookbook.data.FoodDb;
import kotlin.jvm.internal.Intrinsics;

public final class IngredientUnitItemClickListener implements AdapterView.OnItemClickListener {
    public final RecyclerView.ViewHolder holder;
    public final NewRecipeIngredientAdapter adapter;
    public final Context context;
    public final int position;

    public IngredientUnitItemClickListener(RecyclerView.ViewHolder holder, NewRecipeIngredientAdapter adapter, Context context, int position) {
        this.holder = holder;
        this.adapter = adapter;
        this.context = context;
        this.position = position;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int pos, long id) {
        RecyclerView.ViewHolder viewHolder = this.holder;
        NewRecipeIngredientAdapter adapter = this.adapter;
        Context context = this.context;
        // Read at click time: rows added or removed since the bind have moved this one.
        int position = viewHolder.getAdapterPosition();
        NewRecipeIngredientAdapter.NewIngredientHolder holder = (NewRecipeIngredientAdapter.NewIngredientHolder) viewHolder;

        // Matching uses the input's current text, not the clicked pos or id.
        String selectedFood = holder.nameInput.getText().toString();
        Iterator iterator = adapter.foods.iterator();

        while (iterator.hasNext()) {
            FoodDb food = (FoodDb) iterator.next();
            // The first food with an equal name wins and the loop stops; if nothing matches,
            // neither the ingredient nor the view changes.
            if (Intrinsics.areEqual(food.getName(), selectedFood)) {
                List units = UnitUtils.loadUnits(context);
                UnitEnum[] unitValues = UnitEnum.values();
                // food.getUnitId() indexes UnitEnum.values(), so it must lie between 0 and the
                // number of constants minus one.
                IngredientUnit unit = UnitUtils.findUnit(units, unitValues[food.getUnitId()]);
                // A fresh IngredientUnit with the same enum constant and name is built, so the
                // ingredient gets its own object rather than the one in the loaded list.
                unit = new IngredientUnit(UnitEnum.values()[unit.getIdUnit().ordinal()], unit.getName());
                ArrayList ingredients = adapter.ingredients;
                ((Ingredient) ingredients.get(position - 1)).setUnit(unit);
                holder.unitView.setText(unit.getName());
                break;
            }
        }

    }
}
