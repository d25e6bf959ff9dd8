package rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

/**
 * "No, thanks" of the rating dialog: like the list's rate row (app.clicklisteners.ReloadClickListener),
 * the counter starts again from 0.
 */
public final class NoThanksListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final SharedPreferences preferences;

    public NoThanksListener(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preferences.edit().putInt("appReloaded", 0).apply();
    }
}
