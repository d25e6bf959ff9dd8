/*
 * Mutable result object that setBindingInfo fills; position stays -1 until then.
 */
package app.ralrinia;

import androidx.recyclerview.widget.RecyclerView;

public final class BindingInfo {

    public int position = -1;

    /**
     * 原来的Adapter
     */
    public RecyclerView.e_2 adapter;
}
