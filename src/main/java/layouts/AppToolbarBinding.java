/*
 * Looks up the toolbar and its title view in an already inflated layout and keeps them for the
 * screen. bind is the only way to build one, and it fails as soon as either view is absent.
 */
package layouts;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bellanix.cookbook.R;

/**
 * Views of R.layout.app_toolbar, bound from the view its include puts in a screen.
 */
public final class AppToolbarBinding {
    public final Toolbar toolbar;
    public final TextView toolbarTitle;

    private AppToolbarBinding(Toolbar toolbar, TextView toolbarTitle) {
        this.toolbar = toolbar;
        this.toolbarTitle = toolbarTitle;
    }

    public static AppToolbarBinding bind(View rootView) {
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        TextView toolbarTitle = rootView.findViewById(R.id.toolbarTitle);
        // Both views are required. The toolbar is checked first, so when both are missing the
        // error names only the toolbar's resource.
        if (toolbar == null || toolbarTitle == null) {
            int id = toolbar == null ? R.id.toolbar : R.id.toolbarTitle;
            throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
        }
        return new AppToolbarBinding(toolbar, toolbarTitle);
    }
}
