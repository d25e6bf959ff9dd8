/*
 * Holds an adapter reference that AdapterWrapper.resolvePosition compares by identity; payload is
 * always null.
 */
package app.ralrinia;

import androidx.recyclerview.widget.RecyclerView;

public final class AdapterHolder {

    public final RecyclerView.e_2 adapter;
    public final Object payload;

    public AdapterHolder(RecyclerView.e_2 adapter) {
        this.adapter = adapter;
        this.payload = null;
    }

}
