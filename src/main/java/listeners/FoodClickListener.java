package listeners;

import android.view.View;

import app.cookbook.data.FoodDb;

/**
 * Forwards the click to the host's onFoodClick callback, passing the id of the bound FoodDb.
 */
public final class FoodClickListener implements View.OnClickListener {
    public final FoodSelectHost owner;
    public final FoodDb foodDb;

    public FoodClickListener(final FoodSelectHost owner, final FoodDb foodDb) {
        this.owner = owner;
        this.foodDb = foodDb;
    }

    @Override
    public final void onClick(View v) {
        owner.onFoodClick.invoke(foodDb.getFoodId());
    }
}
