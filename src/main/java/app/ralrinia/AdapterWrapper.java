/*
 * Delegates to a wrapped instance of the same base type and relays its change events onward. The
 * constructor registers a DataObserver over this wrapper and the wrapped instance, and its
 * callbacks return here through the WrapperListener methods with positions unchanged. Holder-only
 * entry points q0, r0, s0 and t0 take the holder's f field as the position and go to
 * onFailedToRecycle, bind, unbind and bindPartial. Those prefer the wrapped instance's
 * ViewHolderBinder methods when it has them. Most delegations first check isWrappedAttached, but
 * o0, g0 and h0 do not.
 */
package app.ralrinia;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

public class AdapterWrapper<VH extends RecyclerView.z>
        extends RecyclerView.e_2<VH>
        implements PositionAwareBinder<VH>, DataObserver.WrapperListener {

    /**
     * A shared immutable empty list that m0 passes to n0 as payloads.
     */
    public static final List<Object> emptyPayloads = Collections.emptyList();

    /**
     * Public and non-final, so it may be set to null later; the constructor dereferences it and so
     * needs it non-null.
     */
    public RecyclerView.e_2<VH> wrapped;

    public AdapterWrapper(RecyclerView.e_2<VH> wrapped) {
        this.wrapped = wrapped;
        DataObserver dataObserver = new DataObserver(this, this.wrapped);
        this.wrapped.a.registerObserver(dataObserver);
        u0(this.wrapped.b);
    }

    @Override
    public final int resolvePosition(AdapterHolder holder, int position) {
        // Example: with position 5, a holder whose adapter is this wrapped instance gives 5, and a
        // holder for any other adapter gives -1. The test is by reference.
        return (holder.adapter == wrapped) ? position : -1;
    }


    @Override
    public final void setBindingInfo(BindingInfo info, int position) {
        // Fills the caller's BindingInfo in place, replacing its default -1 position.
        info.adapter = wrapped;
        info.position = position;
    }

    @Override
    public final void bind(VH holder, int position) {
        if (isWrappedAttached()) {
            // A ViewHolderBinder gets the explicit position; otherwise the holder-only r0 is
            // called and the position is not passed.
            if (wrapped instanceof ViewHolderBinder) {
                @SuppressWarnings("unchecked")
                ViewHolderBinder<VH> binder = (ViewHolderBinder<VH>) wrapped;
                binder.bind(holder, position);
            } else {
                wrapped.r0(holder);
            }
        }
    }

    @Override
    public void bindPartial(VH holder, int position) {
        if (isWrappedAttached()) {
            if (wrapped instanceof ViewHolderBinder) {
                @SuppressWarnings("unchecked")
                ViewHolderBinder<VH> binder = (ViewHolderBinder<VH>) wrapped;
                binder.bindPartial(holder, position);
            } else {
                wrapped.t0(holder);
            }
        }
    }

    /**
     * Returns false without delegating when wrapped is null.
     */
    @Override
    public final boolean onFailedToRecycle(VH holder, int position) {
        return isWrappedAttached() && ((wrapped instanceof ViewHolderBinder)
                ? ((ViewHolderBinder<VH>) wrapped).onFailedToRecycle(holder, position) :
                wrapped.q0(holder));
    }

    @Override
    public final void l0(RecyclerView recyclerView) {
        if (isWrappedAttached()) wrapped.l0(recyclerView);
    }

    @Override
    public void n0(VH holder, int position, List<Object> payloads) {
        if (isWrappedAttached()) wrapped.n0(holder, position, payloads);
    }

    @Override
    public final void p0(RecyclerView recyclerView) {
        if (isWrappedAttached()) wrapped.p0(recyclerView);
    }

    @Override
    public final void unbind(VH holder, int position) {
        if (isWrappedAttached()) {
            if (wrapped instanceof ViewHolderBinder) {
                @SuppressWarnings("unchecked")
                ViewHolderBinder<VH> binder = (ViewHolderBinder<VH>) wrapped;
                binder.unbind(holder, position);
            } else {
                wrapped.s0(holder);
            }
        }
    }

    @Override
    public final boolean q0(VH holder) {
        return onFailedToRecycle(holder, holder.f);
    }

    @Override
    public final void r0(VH holder) {
        bind(holder, holder.f);
    }

    @Override
    public final void s0(VH holder) {
        unbind(holder, holder.f);
    }

    @Override
    public final void t0(VH holder) {
        bindPartial(holder, holder.f);
    }

    public void forwardItemRemoved(int position) {
        a.d(position);
    }

    public void removeWrappedItem(int position) {
        a.d(position);
    }

    public void forwardRangeInserted(int positionStart, int itemCount) {
        j0(positionStart, itemCount);
    }

    public void forwardRangeRemoved(int positionStart, int itemCount) {
        a.f(positionStart, itemCount);
    }

    public void forwardRangeChanged(int positionStart, int itemCount) {
        k0(positionStart, itemCount);
    }

    /**
     * Each final on* method hands off to a public non-final method, so a subclass changes event
     * handling by overriding those. As written, position 3 arrives here as 3.
     */
    @Override
    public final void onItemRemoved(int position) {
        removeWrappedItem(position);
    }

    @Override
    public final void onRangeInserted(int positionStart, int itemCount) {
        forwardRangeInserted(positionStart, itemCount);
    }

    @Override
    public final void onRangeRemoved(int positionStart, int itemCount) {
        forwardRangeRemoved(positionStart, itemCount);
    }

    @Override
    public final void onItemChanged(int position) {
        // A single change becomes a range of one: onItemChanged(4) reaches k0(4, 1).
        forwardRangeChanged(position, 1);
    }

    @Override
    public final void onRangeChanged(int positionStart, int itemCount) {
        forwardRangeChanged(positionStart, itemCount);
    }

    @Override
    public final void m0(VH holder, int position) {
        n0(holder, position, emptyPayloads);
    }

    @Override
    public VH o0(ViewGroup parent, int viewType) {
        return wrapped.o0(parent, viewType);
    }

    @Override
    public int f0() {
        // Returns 0 when wrapped is null instead of delegating.
        return isWrappedAttached() ? wrapped.f0() : 0;
    }

    @Override
    public long g0(int position) {
        // Unguarded like o0 and h0, so wrapped must be non-null.
        return wrapped.g0(position);
    }

    @Override
    public int h0(int position) {
        return wrapped.h0(position);
    }

    public final boolean isWrappedAttached() {
        return wrapped != null;
    }

    public void notifyWrappedDataSetChanged() {
        i0();
    }

    @Override
    public final void onChanged() {
        // Reached from DataObserver.a() and routed through the overridable
        // notifyWrappedDataSetChanged.
        notifyWrappedDataSetChanged();
    }
}
