package common;

import android.view.View;

import androidx.navigation.fragment.NavHostFragment;

import base.BaseFragment;

/**
 * Index 1 (the purchase screen's close button, the only one in use) goes back to the screen that
 * opened the fragment.
 */
public final class IndexedClickListener implements View.OnClickListener {

    public final BaseFragment fragment;

    public final int index;

    public IndexedClickListener(BaseFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void onClick(View v) {
        NavHostFragment.findNavController(this.fragment).navigateUp();
    }
}
