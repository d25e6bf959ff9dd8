package listeners;

import android.view.View;

import app.cookbook.data.FoodDb;

/**
 * Forwards the click to the adapter's onDeleteClick callback, passing the id of the bound FoodDb.
 */
public final class FoodDeleteClickListener implements View.OnClickListener {
    public final FoodListAdapter owner;
    public final FoodDb foodDb;

    public FoodDeleteClickListener(final FoodListAdapter owner, final FoodDb foodDb) {
        this.owner = owner;
        this.foodDb = foodDb;
    }

    @Override
    public final void onClick(View v) {
        owner.onDeleteClick.invoke(foodDb.getFoodId());
    }
}
