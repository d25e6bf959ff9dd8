package rating;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * "I like it" of the rating dialog: like the list's rate row (p3.PreferenceClickListener), the
 * prompt is not offered again and the app's store listing opens.
 */
public final class LikeRatingListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final SharedPreferences preferences;

    public LikeRatingListener(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        like(context, preferences);
    }

    /** Stops the rating prompt for good and opens the app's store listing (also the list's rate row). */
    public static void like(Context context, SharedPreferences preferences) {
        preferences.edit().putInt("appReloaded", Integer.MIN_VALUE).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // No store or browser app: nothing more to do.
        }
    }
}
