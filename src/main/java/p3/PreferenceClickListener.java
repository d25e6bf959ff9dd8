package p3;

import android.content.SharedPreferences;
import android.view.View;

import app.clicklisteners.RecipesAdapter;
import rating.LikeRatingListener;

/**
 * The "I like it" button of the rate row (mode 1): the prompt is not offered again, the app's store
 * listing opens, and the row goes away, like its siblings MultiActionClickListener (mode 0) and
 * ReloadClickListener.
 */
public final class PreferenceClickListener implements View.OnClickListener {
    public final SharedPreferences preferences;
    public final RecipesAdapter owner;
    public final int mode;

    public PreferenceClickListener(SharedPreferences preferences, RecipesAdapter owner, int mode) {
        this.preferences = preferences;
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(View view) {
        LikeRatingListener.like(view.getContext(), preferences);
        owner.removeRateItem();
        owner.useRawPositions = true;
    }
}
