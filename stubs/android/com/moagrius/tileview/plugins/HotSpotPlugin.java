// Stand-in for the TileView library's HotSpotPlugin (TileView is not served), written from its subclass in the app,
// util/AnnotationPathHotSpotPlugin: gets every touch on the TileView and its scale and scroll changes. A HotSpot is a
// Region (set from a path in unscaled content coordinates) with a listener that the plugin calls on a tap inside it.
package com.moagrius.tileview.plugins;

import android.graphics.Region;
import android.view.MotionEvent;

import com.moagrius.tileview.TileView;

public class HotSpotPlugin implements TileView.Plugin, TileView.TouchListener, TileView.Listener {

  public interface HotSpotTapListener {
    void onHotSpotTap(HotSpot hotSpot);
  }

  public static class HotSpot extends Region {
    private HotSpotTapListener hotSpotTapListener;

    public HotSpotTapListener getHotSpotTapListener() {
      return hotSpotTapListener;
    }

    public void setHotSpotTapListener(HotSpotTapListener hotSpotTapListener) {
      this.hotSpotTapListener = hotSpotTapListener;
    }
  }

  @Override
  public void install(TileView tileView) {
  }

  public void clear() {
  }

  /**
   * Empty in this stub, so taps never reach a HotSpotTapListener; the library's plugin calls the
   * listener of the hot spot that was tapped.
   */
  @Override
  public void onTouch(MotionEvent event) {
  }

  @Override
  public void onScaleChanged(float scale, float previousScale) {
  }

  @Override
  public void onScrollChanged(int x, int y) {
  }
}
