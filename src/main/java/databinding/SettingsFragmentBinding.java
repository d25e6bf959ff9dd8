/*
 * Binds the settings screen by looking up sixteen views under the given root through find, which
 * throws as soon as one is missing. bind is the only way to build an instance, and the root itself
 * is not kept as a field.
 */
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bellanix.cookbook.R;

/**
 * Views of R.layout.settings_fragment, bound by SettingsFragment.onCreateView.
 */
public final class SettingsFragmentBinding {
    public final LinearLayout llBackup;
    public final LinearLayout llDeleteAcc;
    public final LinearLayout llHelpTranslate;
    public final LinearLayout llMoreApps;
    public final LinearLayout llPrecision;
    public final LinearLayout llPremium;
    public final LinearLayout llRate;
    public final LinearLayout llRestore;
    public final LinearLayout llSendMail;
    public final LinearLayout llShare;
    public final LinearLayout llSignin;
    public final ProgressBar pbRestoring;
    public final Toolbar toolbar;
    public final TextView tvBackUpText;
    public final TextView tvSignIn;
    public final TextView tvSignInTitle;

    private SettingsFragmentBinding(View root) {
        // The lookups run in field order. When several views are missing, the exception names the
        // first one in this list, and the rest are never tried.
        llBackup = find(root, R.id.llBackup);
        llDeleteAcc = find(root, R.id.llDeleteAcc);
        llHelpTranslate = find(root, R.id.llHelpTranslate);
        llMoreApps = find(root, R.id.llMoreApps);
        llPrecision = find(root, R.id.llPrecision);
        llPremium = find(root, R.id.llPremium);
        llRate = find(root, R.id.llRate);
        llRestore = find(root, R.id.llRestore);
        llSendMail = find(root, R.id.llSendMail);
        llShare = find(root, R.id.llShare);
        llSignin = find(root, R.id.llSignin);
        pbRestoring = find(root, R.id.pbRestoring);
        toolbar = find(root, R.id.toolbar);
        tvBackUpText = find(root, R.id.tvBackUpText);
        tvSignIn = find(root, R.id.tvSignIn);
        tvSignInTitle = find(root, R.id.tvSignInTitle);
    }

    public static SettingsFragmentBinding bind(View rootView) {
        return new SettingsFragmentBinding(rootView);
    }

    /** A missing view is reported by its resource name. */
    private static <T extends View> T find(View root, int id) {
        // T is taken from the field being assigned. After erasure the cast happens at the caller's
        // assignment, so a view of the wrong type fails with ClassCastException in the
        // constructor, not inside find.
        T view = root.findViewById(id);
        if (view == null) {
            // getResourceName puts the full resource name in the message in place of the raw
            // integer id.
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }
}
