/*
 * Finds four required child views by id under a root view and keeps them, with the root, in final
 * fields. bind does the lookups in a fixed order, and each runs only if the one before it found
 * its view, so the first missing view ends the chain.
 */
package com.bellanix.cookbook.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import com.bellanix.cookbook.R;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Views of R.layout.main_fragment, bound by MainListOfRecipesFragment.onCreateView.
 */
public final class MainFragmentBinding {
    public final CoordinatorLayout root;
    public final BottomAppBar bottomAppBar;
    public final FloatingActionButton fabNew;
    public final TextView ivProVersion;
    public final RecyclerView rvRecipes;

    private MainFragmentBinding(CoordinatorLayout root, BottomAppBar bottomAppBar,
            FloatingActionButton fabNew, TextView ivProVersion, RecyclerView rvRecipes) {
        this.root = root;
        this.bottomAppBar = bottomAppBar;
        this.fabNew = fabNew;
        this.ivProVersion = ivProVersion;
        this.rvRecipes = rvRecipes;
    }

    public static MainFragmentBinding bind(View rootView) {
        // id is reassigned before each lookup, so when the chain stops it still holds the id that
        // was not found. For example, with fabNew missing, id is R.id.fabNew at the throw.
        int id = R.id.bottomAppBar;
        BottomAppBar bottomAppBar = ViewBindings.findChildViewById(rootView, id);
        if (bottomAppBar != null) {
            id = R.id.fabNew;
            FloatingActionButton fabNew = ViewBindings.findChildViewById(rootView, id);
            if (fabNew != null) {
                id = R.id.ivProVersion;
                TextView ivProVersion = ViewBindings.findChildViewById(rootView, id);
                if (ivProVersion != null) {
                    id = R.id.rvRecipes;
                    RecyclerView rvRecipes = ViewBindings.findChildViewById(rootView, id);
                    if (rvRecipes != null) {
                        // The root is cast, not looked up, so a root that is not a
                        // CoordinatorLayout fails with ClassCastException instead of the
                        // missing-view error.
                        return new MainFragmentBinding((CoordinatorLayout) rootView, bottomAppBar,
                                fabNew, ivProVersion, rvRecipes);
                    }
                }
            }
        }
        // This line is reached only after some lookup returned null. getResourceName turns that id
        // into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
