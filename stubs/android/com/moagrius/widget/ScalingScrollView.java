// Stand-in for the TileView library's com.moagrius.widget.ScalingScrollView (TileView is not served), written from
// the app's callers (TileViewerFragment, AddAnnotationActivity): a view that scrolls and scales its one child, the
// content. The content's unscaled size is set by the subclass; the child is laid out at the scaled size and, when
// smaller than this view, centred by its translation (so child.getX() is the centring offset). Drag scrolls, fling
// glides, pinch scales about the fingers. The "smooth" calls apply their target at once.
package com.moagrius.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.OverScroller;

public class ScalingScrollView extends FrameLayout {

  public enum MinimumScaleMode { CONTAIN, COVER, NONE }

  private float scale = 1f;
  private float minScale = 0f;
  private float maxScale = 1f;
  private MinimumScaleMode minimumScaleMode = MinimumScaleMode.COVER;
  private int contentWidth;
  private int contentHeight;
  private boolean gestureActive;
  private final OverScroller scroller;
  private final GestureDetector gestureDetector;
  private final ScaleGestureDetector scaleGestureDetector;

  public ScalingScrollView(Context context) {
    this(context, null);
  }

  public ScalingScrollView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ScalingScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    scroller = new OverScroller(context);
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override public boolean onDown(MotionEvent e) {
        scroller.forceFinished(true);
        return true;
      }
      @Override public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        gestureActive = true;
        scrollBy((int) distanceX, (int) distanceY);
        return true;
      }
      @Override public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        scroller.fling(getScrollX(), getScrollY(), (int) -velocityX, (int) -velocityY, 0, getMaxScrollX(), 0, getMaxScrollY());
        postInvalidateOnAnimation();
        return true;
      }
    });
    scaleGestureDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override public boolean onScale(ScaleGestureDetector detector) {
        gestureActive = true;
        setScaleFromPosition(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
        return true;
      }
    });
  }

  /** The unscaled size of the content. */
  protected void setContentSize(int width, int height) {
    contentWidth = width;
    contentHeight = height;
    setScale(scale);
  }

  public float getUnscaledContentWidth() {
    return contentWidth;
  }

  public float getUnscaledContentHeight() {
    return contentHeight;
  }

  public float getScale() {
    return scale;
  }

  /** Scales about the view's top-left corner. */
  public void setScale(float scale) {
    setScaleFromPosition(scale, 0, 0);
  }

  public void setScaleLimits(float min, float max) {
    minScale = min;
    maxScale = max;
    setScale(scale);
  }

  public void setMinimumScaleMode(MinimumScaleMode mode) {
    minimumScaleMode = mode;
    setScale(scale);
  }

  public void smoothScaleFromCenter(float scale) {
    setScaleFromPosition(scale, getWidth() / 2f, getHeight() / 2f);
  }

  /** x and y are the scroll position at the new scale. */
  public void smoothScaleAndScrollTo(int x, int y, float scale) {
    setScale(scale);
    scrollTo(x, y);
  }

  /** Scales so that the content point under the view point (focusX, focusY) stays there. */
  public void setScaleFromPosition(float newScale, float focusX, float focusY) {
    float previous = scale;
    float contentX = (focusX + getScrollX() - getOffsetX(previous)) / previous;
    float contentY = (focusY + getScrollY() - getOffsetY(previous)) / previous;
    scale = Math.max(getEffectiveMinScale(), Math.min(maxScale, newScale));
    if (!(scale > 0f)) {
      scale = previous; // a zero minimum with no size to contain in yet
    }
    View child = getChildAt(0);
    if (child != null) {
      child.setTranslationX(getOffsetX(scale));
      child.setTranslationY(getOffsetY(scale));
      child.requestLayout();
      child.invalidate();
    }
    scrollTo(Math.round(contentX * scale - focusX + getOffsetX(scale)), Math.round(contentY * scale - focusY + getOffsetY(scale)));
    if (scale != previous) {
      onScaleChanged(scale, previous);
    }
  }

  /** Called after each change of scale. */
  protected void onScaleChanged(float scale, float previousScale) {
  }

  private float getEffectiveMinScale() {
    if (contentWidth == 0 || contentHeight == 0 || getWidth() == 0 || getHeight() == 0) {
      return minScale;
    }
    float scaleX = getWidth() / (float) contentWidth;
    float scaleY = getHeight() / (float) contentHeight;
    switch (minimumScaleMode) {
      case CONTAIN: return Math.max(minScale, Math.min(scaleX, scaleY));
      case COVER: return Math.max(minScale, Math.max(scaleX, scaleY));
      default: return minScale;
    }
  }

  private float getOffsetX(float scale) {
    return Math.max(0f, (getWidth() - contentWidth * scale) / 2f);
  }

  private float getOffsetY(float scale) {
    return Math.max(0f, (getHeight() - contentHeight * scale) / 2f);
  }

  private int getMaxScrollX() {
    return Math.max(0, Math.round(contentWidth * scale) - getWidth());
  }

  private int getMaxScrollY() {
    return Math.max(0, Math.round(contentHeight * scale) - getHeight());
  }

  @Override
  public void scrollTo(int x, int y) {
    super.scrollTo(Math.max(0, Math.min(getMaxScrollX(), x)), Math.max(0, Math.min(getMaxScrollY(), y)));
  }

  @Override
  public void computeScroll() {
    if (scroller.computeScrollOffset()) {
      scrollTo(scroller.getCurrX(), scroller.getCurrY());
      postInvalidateOnAnimation();
    }
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    setScale(scale);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    View child = getChildAt(0);
    if (child != null) {
      child.measure(MeasureSpec.makeMeasureSpec(Math.round(contentWidth * scale), MeasureSpec.EXACTLY),
          MeasureSpec.makeMeasureSpec(Math.round(contentHeight * scale), MeasureSpec.EXACTLY));
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    View child = getChildAt(0);
    if (child != null) {
      child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
    }
  }

  /** Every event goes to the gesture detectors first; once a drag or pinch starts, the children lose the touch. */
  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      gestureActive = false;
    }
    scaleGestureDetector.onTouchEvent(event);
    gestureDetector.onTouchEvent(event);
    super.dispatchTouchEvent(event);
    return true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    return gestureActive;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    return true;
  }
}
