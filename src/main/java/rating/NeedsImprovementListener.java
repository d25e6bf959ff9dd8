package rating;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.bellanix.cookbook.R;

import utils.EmailHelper;

/**
 * "Needs improvement" of the rating dialog: like the list's rate row
 * (app.clicklisteners.MultiActionClickListener mode 0), the counter is set back and a mail about
 * improvements is composed.
 */
public final class NeedsImprovementListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final SharedPreferences preferences;

    public NeedsImprovementListener(Context context, SharedPreferences preferences) {
        this.context = context;
        this.preferences = preferences;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        preferences.edit().putInt("appReloaded", -10).apply();
        EmailHelper.sendEmail(context, "", "\"" + context.getString(R.string.app_name) + "\"improvement");
    }
}
