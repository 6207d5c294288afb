// Stand-in for the TileView library's LowFidelityBackgroundPlugin (TileView is not served), written from the app's
// callers (TileViewerFragment, AddAnnotationActivity): draws one small bitmap stretched over the whole content,
// beneath the tiles, so the page shows while its tiles load.
package com.moagrius.tileview.plugins;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.moagrius.tileview.TileView;

public class LowFidelityBackgroundPlugin implements TileView.Plugin, TileView.CanvasDecorator {

  private final Bitmap bitmap;
  private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private TileView tileView;

  public LowFidelityBackgroundPlugin(Bitmap bitmap) {
    this.bitmap = bitmap;
  }

  @Override
  public void install(TileView tileView) {
    this.tileView = tileView;
  }

  @Override
  public void decorate(Canvas canvas) {
    if (tileView == null) return;
    float scale = tileView.getScale();
    canvas.drawBitmap(bitmap, null, new RectF(0, 0, tileView.getUnscaledContentWidth() * scale, tileView.getUnscaledContentHeight() * scale), paint);
  }
}
