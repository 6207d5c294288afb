// Stand-in for the TileView library's MarkerPlugin (TileView is not served), written from its subclass in the app,
// util/AnnotationNumberPlugin: a view over the whole content, inside the TileView's container, whose children
// (markers) sit at unscaled content coordinates, moved by a fraction of their size and by a fixed pixel offset.
package com.moagrius.tileview.plugins;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.moagrius.tileview.TileView;

public class MarkerPlugin extends ViewGroup implements TileView.Plugin, TileView.Listener {

  private TileView tileView;

  public MarkerPlugin(Context context) {
    super(context);
  }

  @Override
  public void install(TileView tileView) {
    uninstall(tileView);
    this.tileView = tileView;
    tileView.getContainer().addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
  }

  @Override
  public void uninstall(TileView tileView) {
    if (getParent() instanceof ViewGroup) {
      ((ViewGroup) getParent()).removeView(this);
    }
    this.tileView = null;
  }

  public void addMarker(View view, int x, int y, float relativeAnchorLeft, float relativeAnchorTop,
      float absoluteAnchorLeft, float absoluteAnchorTop) {
    addView(view, new MarkerLayoutParams(x, y, relativeAnchorLeft, relativeAnchorTop, absoluteAnchorLeft, absoluteAnchorTop));
  }

  @Override
  public void onScaleChanged(float scale, float previousScale) {
    requestLayout();
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    measureChildren(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    float scale = tileView == null ? 1f : tileView.getScale();
    for (int i = 0; i < getChildCount(); i++) {
      View child = getChildAt(i);
      MarkerLayoutParams params = (MarkerLayoutParams) child.getLayoutParams();
      int width = child.getMeasuredWidth();
      int height = child.getMeasuredHeight();
      int left = Math.round(params.x * scale + params.relativeAnchorLeft * width + params.absoluteAnchorLeft);
      int top = Math.round(params.y * scale + params.relativeAnchorTop * height + params.absoluteAnchorTop);
      child.layout(left, top, left + width, top + height);
    }
  }

  private static class MarkerLayoutParams extends ViewGroup.LayoutParams {
    final int x, y;
    final float relativeAnchorLeft, relativeAnchorTop, absoluteAnchorLeft, absoluteAnchorTop;

    MarkerLayoutParams(int x, int y, float relativeAnchorLeft, float relativeAnchorTop, float absoluteAnchorLeft, float absoluteAnchorTop) {
      super(WRAP_CONTENT, WRAP_CONTENT);
      this.x = x;
      this.y = y;
      this.relativeAnchorLeft = relativeAnchorLeft;
      this.relativeAnchorTop = relativeAnchorTop;
      this.absoluteAnchorLeft = absoluteAnchorLeft;
      this.absoluteAnchorTop = absoluteAnchorTop;
    }
  }
}
