/*
 * Item decoration that does no canvas drawing of its own; during a drag it shifts the view of
 * selectedViewHolder to follow the movement of currentViewHolder. onDraw measures how far the
 * current holder's view has moved from startLeft or startTop as a fraction of the target's slot.
 * It smooths that fraction across frames and passes it to applyTranslation, which offsets the
 * target along X or Y by up to one step. setSelected swaps the target, hands the old one
 * clearAnimationListener and resets smoothing. Work happens only when the current holder's e
 * equals range.viewType.
 */
package drag;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;

import androidx.recyclerview.widget.RecyclerView;

import o0.d0_2;
import o0.e0_2;
import o0.x_2;

public final class DraggableItemDecorator extends DecoratorBase {

  /**
   * Shared by all instances: its b callback removes itself from the view and zeroes both
   * translations, so a deselected view is not left offset.
   */
  public static final e0_2 clearAnimationListener;
  /**
   * These three rects are reused on each frame to avoid allocation; parentDecorInsets is filled
   * only once, in the constructor.
   */
  public final Rect viewDecorInsets;
  public final Rect targetDecorInsets;
  public final Rect parentDecorInsets;
  public boolean animateEnabled;
  public RecyclerView.z selectedViewHolder;
  public DragRange range;
  /**
   * Set by setSelected so the next frame takes the raw progress instead of easing from the
   * previous target's value.
   */
  public boolean firstFrame;
  /**
   * Eased progress in the range 0 to 1, carried from frame to frame.
   */
  public float smoothedProgress;
  /**
   * Optional; when null, progress maps linearly to translation.
   */
  public Interpolator interpolator;
  /**
   * Reference position of the current holder's view; progress is the displacement from startLeft
   * and startTop.
   */
  public int startLeft;
  public int startTop;

  public DraggableItemDecorator(RecyclerView recyclerView, RecyclerView.z currentViewHolder, DragRange range) {
    super(recyclerView, currentViewHolder);

    this.viewDecorInsets = new Rect();
    this.targetDecorInsets = new Rect();
    this.parentDecorInsets = new Rect();

    this.range = range;
    // Measured once from the current holder's view; applyTranslation uses these for the step size,
    // so decoration changes during a drag are not picked up.
    ma.d_2.f(recyclerView.getLayoutManager(), this.currentViewHolder.a, parentDecorInsets);

  }

  @Override
  public final void onDraw(Canvas canvas, RecyclerView parent) {
    RecyclerView.z currentViewHolder = this.currentViewHolder;
    RecyclerView.z selectedViewHolder = this.selectedViewHolder;
    // Nothing moves until setSelected has given a target.
    if (currentViewHolder != null && selectedViewHolder != null) {
      if (currentViewHolder.e == this.range.viewType) {
        View selectedView = selectedViewHolder.a;
        int currentPosition = currentViewHolder.B();
        int selectedPosition = selectedViewHolder.B();
        ma.d_2.f(recyclerView.getLayoutManager(), selectedView, this.viewDecorInsets);
        ma.d_2.g(selectedView, this.targetDecorInsets);
        // The size adds both sets of insets, so progress is measured against the target's whole
        // slot. Example: a height of 100 with 4 at the top and bottom of each rect gives 116.
        int heightWithDecor = selectedView.getHeight() + this.targetDecorInsets.top + this.targetDecorInsets.bottom + this.viewDecorInsets.top + this.viewDecorInsets.bottom;
        int widthWithDecor = selectedView.getWidth() + this.targetDecorInsets.left + this.targetDecorInsets.right + this.viewDecorInsets.left + this.viewDecorInsets.right;
        // A zero size gives zero progress instead of dividing by zero. Example: moving 58 px
        // against a width of 116 gives 0.5.
        float progressX = widthWithDecor != 0 ? (float) (currentViewHolder.a.getLeft() - this.startLeft) / (float) widthWithDecor : 0.0F;
        float progressY = heightWithDecor != 0 ? (float) (currentViewHolder.a.getTop() - this.startTop) / (float) heightWithDecor : 0.0F;
        float progress;
        switch (ma.d_2.i(recyclerView)) {
          case 0: // horizontal
            // When the current holder is at or before the target, adding 1 shifts the value. For
            // example, -0.25 becomes 0.75, and applyTranslation turns it back into -0.25 of a step
            // through progress - 1.
            if (currentPosition <= selectedPosition) {
              ++progressX;
            }

            progress = progressX;
            break;
          case 1: // vertical
            if (currentPosition <= selectedPosition) {
              ++progressY;
            }

            progress = progressY;
            break;
          default:
            progress = 0.0F;
        }

        // The clamp keeps overshoot from pushing the target more than one step.
        progress = Math.min(Math.max(progress, 0.0F), 1.0F);
        if (this.firstFrame) {
          this.firstFrame = false;
          this.smoothedProgress = progress;
        } else {
          // Ease toward the new progress and snap once close enough
          float smooth = this.smoothedProgress * 0.7F + progress * 0.3F;
          if (Math.abs(smooth - progress) < 0.01F) {
            this.smoothedProgress = progress;
          } else {
            this.smoothedProgress = smooth;
          }
        }

        // The smoothed value drives the offset, not the raw one, so the target lags slightly
        // behind the current holder.
        this.applyTranslation(currentViewHolder, selectedViewHolder, this.smoothedProgress);
      }
    }
  }

  public final void setSelected(RecyclerView.z newSelectedViewHolder) {
    RecyclerView.z oldSelectedViewHolder = this.selectedViewHolder;
    // Passing the same holder again does nothing, so the smoothing state survives repeated calls.
    if (oldSelectedViewHolder != newSelectedViewHolder) {
      if (oldSelectedViewHolder != null) {
        d0_2 animator = x_2.b(oldSelectedViewHolder.a);
        animator.b();
        animator.c(10L);
        animator.i(0.0F);
        animator.j(0.0F);
        // The old target gets clearAnimationListener, whose b callback zeroes its translation, so
        // it does not stay shifted after deselection.
        animator.e(clearAnimationListener);
        animator.h();
      }

      this.selectedViewHolder = newSelectedViewHolder;
      if (newSelectedViewHolder != null) {
        x_2.b(newSelectedViewHolder.a).b();
      }

      // Reset so the next onDraw starts the new target from raw progress.
      this.firstFrame = true;
    }
  }

  public final void applyTranslation(RecyclerView.z currentViewHolder, RecyclerView.z selectedViewHolder, float progress) {
    View selectedView = selectedViewHolder.a;
    int currentPosition = currentViewHolder.B();
    int selectedPosition = selectedViewHolder.B();
    // A step is the range item size plus its insets and the parent insets from the constructor, so
    // progress 1 moves the target one full slot. Example: a height of 100 with insets summing to 8
    // and parent insets summing to 4 gives 112.
    int verticalStep = this.range.height + this.range.insets.top + this.range.insets.bottom + this.parentDecorInsets.top + this.parentDecorInsets.bottom;
    int horizontalStep = this.range.width + this.range.insets.left + this.range.insets.right + this.parentDecorInsets.left + this.parentDecorInsets.right;
    // The interpolator reshapes the already smoothed value from 0 to 1; without one, the value is
    // used as is.
    progress = this.interpolator != null ? this.interpolator.getInterpolation(progress) : progress;

    switch (ma.d_2.i(recyclerView)) {
      case 0: // horizontal
        // When currentPosition is greater, the offset is step times progress; otherwise it is step
        // times (progress - 1). With a step of 112 at 0.75, that gives 84 or -28.
        if (currentPosition > selectedPosition) {
          selectedView.setTranslationX((float) horizontalStep * progress);
        } else {
          selectedView.setTranslationX((float) horizontalStep * (progress - 1));
        }
        break;

      case 1: // vertical
        if (currentPosition > selectedPosition) {
          selectedView.setTranslationY((float) verticalStep * progress);
        } else {
          selectedView.setTranslationY((float) verticalStep * (progress - 1.0f));
        }
        break;

      // Any other value from ma.d_2.i leaves the view untouched.
      default:
        break;
    }
  }

  static {
    // Only b does work here; a and d are empty.
    clearAnimationListener = new e0_2() {
      @Override
      public final void a(View view) {
      }

      @Override
      public final void b(View view) {
        // Detaching itself first means later animations on this view do not repeat the reset.
        x_2.b(view).e(null);
        view.setTranslationX(0.0F);
        view.setTranslationY(0.0F);
      }

      @Override
      public final void d() {
      }
    };
  }
}
