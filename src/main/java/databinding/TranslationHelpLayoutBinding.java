/*
 * Holds the translation help screen's views, which its caller hands in. The toolbar is kept as a
 * nested AppToolbarBinding, so its own views are reached through aplToolbar.
 */
package databinding;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import layouts.AppToolbarBinding;

/**
 * Views of R.layout.translation_help_layout, found by TranslationHelpActivity.onCreate.
 */
public final class TranslationHelpLayoutBinding {
    public final LinearLayout root;
    public final AppToolbarBinding aplToolbar;
    public final Button btnGiveSuggestions;
    public final Button btnHelpUsTranslate;
    public final TextView tvTranslatorsList;

    /**
     * Nothing is looked up or checked here; each final field is exactly the argument given.
     */
    public TranslationHelpLayoutBinding(LinearLayout root, AppToolbarBinding aplToolbar, Button btnGiveSuggestions,
            Button btnHelpUsTranslate, TextView tvTranslatorsList) {
        this.root = root;
        this.aplToolbar = aplToolbar;
        this.btnGiveSuggestions = btnGiveSuggestions;
        this.btnHelpUsTranslate = btnHelpUsTranslate;
        this.tvTranslatorsList = tvTranslatorsList;
    }
}
