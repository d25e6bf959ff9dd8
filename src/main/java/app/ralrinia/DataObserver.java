/*
 * Relays one adapter's change callbacks to a WrapperListener, which AdapterWrapper implements. The
 * listener and the adapter are both held through weak references, so this observer does not keep
 * either strongly reachable. Each callback fetches both and silently drops the event if either has
 * been collected. The adapter reference is read only for that check, and payload is always null.
 */
package app.ralrinia;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

public final class DataObserver extends RecyclerView.g_2 {

    public final WeakReference<WrapperListener> listenerRef;
    public final WeakReference<RecyclerView.e_2> adapterRef;
    public final Object payload;

    public DataObserver(WrapperListener listener, RecyclerView.e_2 adapter) {
        this.listenerRef = new WeakReference<>(listener);
        this.adapterRef = new WeakReference<>(adapter);
        this.payload = null;
    }

    /**
     * Each override maps one-to-one with arguments unchanged: a to onChanged, b to onItemChanged,
     * c to onItemRemoved, d to onRangeChanged, e to onRangeInserted and f to onRangeRemoved.
     */
    @Override
    public final void a() {
        WrapperListener listener = listenerRef.get();
        RecyclerView.e_2 adapter = adapterRef.get();
        // Both references are tested, so an event arriving after the wrapper or its adapter is
        // collected does nothing rather than throwing.
        if (listener != null && adapter != null) {
            listener.onChanged();
        }
    }

    @Override
    public final void b(int position) {
        WrapperListener listener = listenerRef.get();
        RecyclerView.e_2 adapter = adapterRef.get();
        if (listener != null && adapter != null) {
            listener.onItemChanged(position);
        }
    }

    @Override
    public final void c(int position) {
        WrapperListener listener = listenerRef.get();
        RecyclerView.e_2 adapter = adapterRef.get();
        if (listener != null && adapter != null) {
            listener.onItemRemoved(position);
        }
    }

    @Override
    public final void d(int positionStart, int itemCount) {
        WrapperListener listener = listenerRef.get();
        RecyclerView.e_2 adapter = adapterRef.get();
        if (listener != null && adapter != null) {
            listener.onRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public final void e(int positionStart, int itemCount) {
        WrapperListener listener = listenerRef.get();
        RecyclerView.e_2 adapter = adapterRef.get();
        if (listener != null && adapter != null) {
            listener.onRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public final void f(int positionStart, int itemCount) {
        WrapperListener listener = listenerRef.get();
        RecyclerView.e_2 adapter = adapterRef.get();
        if (listener != null && adapter != null) {
            listener.onRangeRemoved(positionStart, itemCount);
        }
    }

    /**
     * The callbacks an observer forwards into; AdapterWrapper's implementations pass positions to
     * its own notification methods.
     */
    public interface WrapperListener {
        void onChanged();

        void onItemChanged(int position);

        void onRangeChanged(int positionStart, int itemCount);

        void onRangeInserted(int positionStart, int itemCount);

        void onRangeRemoved(int positionStart, int itemCount);

        void onItemRemoved(int position);

    }

}
