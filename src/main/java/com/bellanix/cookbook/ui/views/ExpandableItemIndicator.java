/*
 * A FrameLayout that inflates its indicator layout into itself and keeps the inflated image view
 * in an IndicatorHolder. It overrides state saving and restoring so that only this view's own
 * state is frozen and thawed. Child views never save or restore their own state.
 */
package com.bellanix.cookbook.ui.views;

import android.content.Context;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bellanix.cookbook.R;

public class ExpandableItemIndicator extends FrameLayout {

    /**
     * An empty abstract base; IndicatorHolder extends it to carry the image view.
     */
    public abstract static class IndicatorBase {


    }

    public IndicatorHolder mImpl = new IndicatorHolder();

    public ExpandableItemIndicator(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);

        LayoutInflater inflater = LayoutInflater.from(ctx);
        // With attachToRoot set to true, the layout's views become children of this frame, and the
        // returned root is this view itself.
        View root = inflater.inflate(R.layout.widget_expandable_item_indicator, this, true);

        mImpl.imageView = root.findViewById(R.id.image_view);
    }

    @Override
    public final void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view's state, so the child image view never receives entries from the
        // container.
        dispatchThawSelfOnly(container);
    }

    @Override
    public final void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
        // The matching save step stores only this view's own state, so child entries never reach
        // the container.
        dispatchFreezeSelfOnly(container);
    }
}
