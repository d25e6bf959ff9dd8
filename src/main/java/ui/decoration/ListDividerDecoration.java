/*
 * Draws a divider between vertically adjacent RecyclerView children after the children are drawn,
 * following their translation so dividers move with animated items. getItemOffsets reserves space
 * under each item only when dividers do not overlap. onDrawOver walks consecutive child pairs and
 * draws only where both are visible, touching and at the same depth. The constructor sets overlap
 * to true, so the divider is painted over the bottom edge of the upper item.
 */
package ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

public final class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public final Drawable divider;
    public final int dividerHeight;
    public final boolean overlap;

    public ListDividerDecoration(Drawable divider) {
        this.divider = divider;
        // A null divider gives a height of 0, and onDrawOver draws nothing while the height is 0.
        this.dividerHeight = divider != null ? divider.getIntrinsicHeight() : 0;
        this.overlap = true;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (this.overlap) {
            outRect.set(0, 0, 0, 0);
        } else {
            outRect.set(0, 0, 0, this.dividerHeight);
        }
    }


    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        if (childCount == 0) {
            return;
        }
        // Largest gap at which two neighbours count as touching. With dividers overlapping this is 1px,
        // otherwise the divider height plus 1.
        float maxGap = this.overlap ? 1.0f : this.dividerHeight + 1.0f;
        int i = 0;
        // Pairs are (0,1), (1,2) and so on. i is advanced before any skip, so the continue below
        // still moves the loop forward.
        while (i < childCount - 1) {


            View upper = parent.getChildAt(i);
            i++;
            View lower = parent.getChildAt(i);
            if (upper.getVisibility() == View.VISIBLE && lower.getVisibility() == View.VISIBLE) {
                float bottom = upper.getBottom() + upper.getTranslationY();
                float top = lower.getTop() + lower.getTranslationY();
                // Example: an upper bottom at 100 and a lower top at 100.5 give a gap of 0.5,
                // below the 1px limit, so the pair counts as touching.
                if (this.dividerHeight != 0 && Math.abs(top - bottom) < maxGap) {
                    float depth = ViewCompat.getTranslationZ(upper) + ViewCompat.getElevation(upper);
                    float lowerTranslationZ = ViewCompat.getTranslationZ(lower);
                    // Only draw between neighbours lying at the same depth
                    if (!(Math.abs(ViewCompat.getElevation(lower) + lowerTranslationZ - depth) < 1.0f)) {
                        continue;
                    }
                    float alpha = upper.getAlpha();
                    float lowerAlpha = lower.getAlpha();
                    // Adding 0.5 before the int cast rounds non-negative translations to the
                    // nearest pixel; for example, 2.6 becomes 3.
                    int translationX = (int) (upper.getTranslationX() + 0.5f);
                    int translationY = (int) (upper.getTranslationY() + 0.5f);
                    if (this.dividerHeight != 0) {
                        int left = upper.getLeft();
                        int right = upper.getRight();
                        // With dividers overlapping, no space is reserved, so the divider is drawn over
                        // the bottom of the upper child.
                        int dividerTop = upper.getBottom() - (this.overlap ? this.dividerHeight : 0);
                        // Example: with overlap, a height of 2 and an upper bottom of 100 give a
                        // divider from 98 to 100.
                        int dividerBottom = this.dividerHeight + dividerTop;
                        // Alpha is the mean of both children's alpha scaled to 0–255: 1.0 and 0.5
                        // give 1.5 × 127.5 + 0.5 = 191.75, drawn as 191.
                        this.divider.setAlpha((int) ((alpha + lowerAlpha) * 127.5f + 0.5f));
                        this.divider.setBounds(left + translationX, dividerTop + translationY, right + translationX, dividerBottom + translationY);
                        this.divider.draw(canvas);
                    }
                }
            }
        }
    }

}
