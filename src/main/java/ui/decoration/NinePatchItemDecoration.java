/*
 * Paints a nine-patch frame behind each qualifying RecyclerView child, in onDraw, so the children
 * are drawn on top. The drawable's padding, read once into a Rect at construction, pushes the
 * frame outward past each child's bounds. getItemOffsets reserves no space, so the frame spills
 * into the area around the child.
 */
package ui.decoration;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class NinePatchItemDecoration extends RecyclerView.ItemDecoration {
    public final NinePatchDrawable drawable;
    public final boolean includeTransparent;
    public final Rect padding = new Rect();

    public NinePatchItemDecoration(NinePatchDrawable drawable) {
        this.drawable = drawable;
        // getPadding fills the rect from the nine-patch's padding area, and those values are
        // reused for every child on every draw.
        drawable.getPadding(this.padding);
        this.includeTransparent = true;
    }

    // Draws the nine-patch around every visible, fully opaque child that has a background
    @Override
    public final void onDraw(Canvas c, RecyclerView recyclerView, RecyclerView.State state) {
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            return;
        }
        for (int i = 0; i < childCount; i++) {
            View child = recyclerView.getChildAt(i);
            boolean framed = true;
            // The transparent ColorDrawable test applies only when includeTransparent is false.
            // The constructor sets it to true, so children whose background is a fully transparent
            // colour are still framed.
            if (child.getVisibility() != View.VISIBLE || child.getAlpha() != 1.0f || child.getBackground() == null || (!this.includeTransparent && (child.getBackground() instanceof ColorDrawable) && ((ColorDrawable) child.getBackground()).getAlpha() == 0)) {
                framed = false;
            }
            if (framed) {
                int translationX = (int) (child.getTranslationX() + 0.5f);
                int translationY = (int) (child.getTranslationY() + 0.5f);
                // Example: a child left of 16, a padding left of 8 and translationX 0 put the
                // frame's left edge at 8.
                int left = (child.getLeft() - this.padding.left) + translationX;
                int right = child.getRight() + this.padding.right + translationX;
                int top = (child.getTop() - this.padding.top) + translationY;
                int bottom = child.getBottom() + this.padding.bottom + translationY;
                this.drawable.setBounds(left, top, right, bottom);
                this.drawable.draw(c);
            }
        }
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, 0);
    }
}
