package p3;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;

import app.clicklisteners.RecipesAdapter;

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
        Context context = view.getContext();
        // The counter is only ever raised by one per start, so it never climbs back to 10 from here.
        preferences.edit().putInt("appReloaded", Integer.MIN_VALUE).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No store or browser app: the row still goes away.
        }
        owner.removeRateItem();
        owner.useRawPositions = true;
    }
}
