/*
 * Binding callbacks that take an explicit position; AdapterWrapper calls these on its wrapped
 * instance when that instance implements this interface.
 */
package app.ralrinia;

import androidx.recyclerview.widget.RecyclerView;

public interface ViewHolderBinder<VH extends RecyclerView.z> {

    void bind(VH holder, int position);


    void bindPartial(VH holder, int position);


    boolean onFailedToRecycle(VH holder, int position);


    void unbind(VH holder, int position);

}
