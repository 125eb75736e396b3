/*
 * A ScrollView that stretches a header layout when the user over-scrolls at the top, then eases it
 * back to a fixed height. setParallaxView must supply the layout and setViewBounds its resting
 * height before scrolling, because the overrides read both. overScrollBy grows or shrinks the
 * layout by the drag delta, and onScrollChanged shrinks it as its parent scrolls off the top.
 * ACTION_UP starts ResetAnimation to bring it back to the resting height.
 */
package com.raldenex.ryfitpro.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.raldenex.ryfitpro.R;

public class ParallaxScrollView extends ScrollView {

  private RelativeLayout mLayout;
  /**
   * Resting height; it stays -1 until setViewBounds runs.
   */
  private int mImageViewHeight = -1;
  private int mDrawableMaxHeight = -1;

  public ParallaxScrollView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public void setParallaxView(final RelativeLayout layout) {
    this.mLayout = layout;
  }

  public void setViewBounds() {
    mImageViewHeight = getContext().getResources().getDimensionPixelSize(R.dimen.size_default);
  }


  @Override
  protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                 int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
    // resizeOverScrollBy always returns false, so the normal over-scroll handling runs after every
    // resize.
    boolean isCollapse = resizeOverScrollBy(deltaY);
    return isCollapse ? true : super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    View header = (View) mLayout.getParent();
    // When the layout's parent has scrolled partly above the top, the layout loses that much
    // height, but never goes below the resting size: height 600, resting 400 and parent top -50
    // give 550.
    if (header.getTop() < 0 && mLayout.getHeight() > mImageViewHeight) {
      mLayout.getLayoutParams().height = Math.max(mLayout.getHeight() + header.getTop(), mImageViewHeight);
      mLayout.requestLayout();
    }
  }

  private boolean resizeOverScrollBy(int deltaY) {
    // At the top, deltaY -30 turns a 400 px layout into 430 px. A downward scroll shrinks it
    // toward the resting height: with deltaY 20 and a resting height of 400, 430 becomes 410.
    if (deltaY < 0 && getScrollY() == 0) {
      // A negative deltaY pulls down; at the top, subtracting it makes the layout taller. Further
      // down the content just scrolls.
      mLayout.getLayoutParams().height = mLayout.getHeight() - deltaY;
      mLayout.requestLayout();
    } else if (deltaY > 0 && mLayout.getHeight() > mImageViewHeight) {
      mLayout.getLayoutParams().height = Math.max(mLayout.getHeight() - deltaY, mImageViewHeight);
      mLayout.requestLayout();
    }
    return false;
  }

  @Override
  public boolean onTouchEvent(MotionEvent ev) {
    // Every finger lift animates the layout from its current height to the resting height over 300
    // ms, even when nothing was stretched.
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      ResetAnimation animation = new ResetAnimation(mLayout, mImageViewHeight);
      animation.setDuration(300);
      mLayout.startAnimation(animation);
    }
    return super.onTouchEvent(ev);
  }

  /**
   * Interpolates the height linearly between the value captured at construction and the target:
   * going from 500 to 400 gives 450 halfway. If the layout is shorter than the target, it grows
   * instead.
   */
  public class ResetAnimation extends Animation {

    private RelativeLayout mView;
    private int targetHeight;
    private int originalHeight;
    private int extraHeight;

    public ResetAnimation(RelativeLayout view, int targetHeight) {
      mView = view;
      this.targetHeight = targetHeight;
      originalHeight = view.getHeight();
      extraHeight = originalHeight - targetHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
      mView.getLayoutParams().height = (int) (originalHeight - extraHeight * interpolatedTime);
      mView.requestLayout();

      super.applyTransformation(interpolatedTime, t);
    }

  }
}
