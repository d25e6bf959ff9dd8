/*
 * Holds the purchase screen's root and four views exactly as the caller passes them. Nothing is
 * looked up or null-checked, so each field is whatever argument was given, including null.
 */
package databinding;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Views of R.layout.purchase_fragment, bound by hand in PurchaseFragment.onCreateView.
 */
public final class PurchaseFragmentBinding {
    public final ConstraintLayout root;
    public final Button btnBuy;
    public final ImageView ivClose;
    public final LinearLayout llAdvantages;
    public final TextView tvProVersion;

    /**
     * All fields are final, so a view cannot be replaced after construction; a new binding is
     * needed instead.
     */
    public PurchaseFragmentBinding(ConstraintLayout root, Button btnBuy, ImageView ivClose,
                                   LinearLayout llAdvantages, TextView tvProVersion) {
        this.root = root;
        this.btnBuy = btnBuy;
        this.ivClose = ivClose;
        this.llAdvantages = llAdvantages;
        this.tvProVersion = tvProVersion;
    }
}
