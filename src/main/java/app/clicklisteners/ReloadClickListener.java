/*
 * Click handler that stores 0 under "appReloaded", removes the adapter's rate item and sets its
 * useRawPositions flag. This matches mode 0 of MultiActionClickListener except for the email and
 * the -10 value.
 */
package app.clicklisteners;

import android.content.SharedPreferences;
import android.view.View;

public final class ReloadClickListener implements View.OnClickListener {
    public final SharedPreferences preferences;
    public final RecipesAdapter owner;

    public ReloadClickListener(SharedPreferences sharedPreferences, RecipesAdapter recipesAdapter) {
        this.preferences = sharedPreferences;
        this.owner = recipesAdapter;
    }

    @Override
    public final void onClick(View view) {
        // There is no null check here, so a null preferences object throws NullPointerException on
        // click.
        SharedPreferences sharedPreferences = this.preferences;
        RecipesAdapter recipesAdapter = this.owner;
        sharedPreferences.edit().putInt("appReloaded", 0).apply();
        recipesAdapter.removeRateItem();
        recipesAdapter.useRawPositions = true;
    }
}
