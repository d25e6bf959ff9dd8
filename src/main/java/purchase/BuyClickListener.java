/*
 * On a tap, gets the purchase screen's PurchaseViewModel and asks it to start the billing flow
 * with the fragment's activity.
 */
package purchase;

import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import com.bellanix.cookbook.ui.purchase.PurchaseFragment;

/**
 * The buy button: starts the purchase flow through the screen's view model.
 */
public final class BuyClickListener implements View.OnClickListener {

    public final PurchaseFragment fragment;

    public BuyClickListener(PurchaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // ViewModelProvider returns the instance the fragment already holds, so repeated taps
        // reuse one view model.
        PurchaseViewModel viewModel = new ViewModelProvider(this.fragment, this.fragment.viewModelFactory)
                .get(PurchaseViewModel.class);
        viewModel.buy(this.fragment.requireActivity());
    }
}
