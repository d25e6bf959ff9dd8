package ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

/**
 * Draws a divider between vertically adjacent children and can reserve room for it below each
 * item.
 */
public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int dividerHeight;
    public final boolean hideDividers;

    public ListDividerDecoration(Drawable divider) {
        this.divider = divider;
        // A null divider gives height 0, and every drawing path requires a non-zero height, so the
        // divider is never touched.
        this.dividerHeight = divider != null ? divider.getIntrinsicHeight() : 0;
        this.hideDividers = true;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.hideDividers) {
            outRect.set(0, 0, 0, 0);
        } else {
            // Leaves room for the divider under every item, the last one included.
            outRect.set(0, 0, 0, this.dividerHeight);
        }
    }


    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        // Largest gap at which two neighbours count as touching. With dividers hidden this is 1px,
        // otherwise the divider height plus 1.
        float divHeight = this.hideDividers ? 1.0f : this.dividerHeight + 1.0f;
        int i = 0;
        // Walks pairs (i, i+1), so the last child is never the upper one of a pair.
        while (i < childCount - 1) {


            View childAt = parent.getChildAt(i);
            // The index is advanced before the continue below, which keeps that skip from looping
            // forever.
            i++;
            View childAt2 = parent.getChildAt(i);
            if (childAt.getVisibility() == 0 && childAt2.getVisibility() == 0) {
                float bottom = childAt.getBottom() + childAt.getTranslationY();
                float top = childAt2.getTop() + childAt2.getTranslationY();
                childAt.getRight();
                childAt.getTranslationX();
                childAt2.getLeft();
                childAt2.getTranslationX();
                if (this.dividerHeight != 0 && Math.abs(top - bottom) < divHeight) {
                    float depth = ViewCompat.getTranslationZ(childAt) + ViewCompat.getElevation(childAt);
                    float depth2 = ViewCompat.getTranslationZ(childAt2);
                    // Only draw between neighbours lying at the same depth
                    if (!(Math.abs(ViewCompat.getElevation(childAt2) + depth2 - depth) < 1.0f)) {
                        continue;
                    }
                    float alpha = childAt.getAlpha();
                    float alpha2 = childAt2.getAlpha();
                    int translationX = (int) (childAt.getTranslationX() + 0.5f);
                    int translationY = (int) (childAt.getTranslationY() + 0.5f);
                    if (this.dividerHeight != 0) {
                        int left = childAt.getLeft();
                        int right = childAt.getRight();
                        // With dividers hidden, no space is reserved, so the divider is drawn over
                        // the bottom of the upper child.
                        int bottom2 = childAt.getBottom() - (this.hideDividers ? this.dividerHeight : 0);
                        int i2 = this.dividerHeight + bottom2;
                        // Average of both alphas scaled to 0..255: alphas 1 and 1 give 255, alphas
                        // 1 and 0.5 give 191.
                        this.divider.setAlpha((int) ((alpha + alpha2) * 127.5f + 0.5f));
                        Drawable drawable = this.divider;
                        drawable.setBounds(left + translationX, bottom2 + translationY, right + translationX, i2 + translationY);
                        this.divider.draw(canvas);
                    }
                }
            }
        }
    }

}
