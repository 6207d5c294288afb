// Stand-in for the TileView library's PathPlugin (TileView is not served), written from its subclass in the app,
// util/AnnotationPathPlugin: holds paths in unscaled content coordinates and draws them, over the tiles, at the
// TileView's current scale (the paint's stroke width stays in screen pixels).
package com.moagrius.tileview.plugins;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;

import com.moagrius.tileview.TileView;

import java.util.ArrayList;
import java.util.List;

public class PathPlugin implements TileView.Plugin, TileView.CanvasDecorator {

  private final List<Path> paths = new ArrayList<>();
  private final List<Paint> paints = new ArrayList<>();
  private final Matrix matrix = new Matrix();
  private final Path scaledPath = new Path();
  private TileView tileView;

  @Override
  public void install(TileView tileView) {
    this.tileView = tileView;
  }

  @Override
  public void uninstall(TileView tileView) {
    this.tileView = null;
  }

  public void addPath(Path path, Paint paint) {
    paths.add(path);
    paints.add(paint);
  }

  public void clear() {
    paths.clear();
    paints.clear();
  }

  @Override
  public void decorate(Canvas canvas) {
    if (tileView == null) return;
    matrix.setScale(tileView.getScale(), tileView.getScale());
    for (int i = 0; i < paths.size(); i++) {
      paths.get(i).transform(matrix, scaledPath);
      canvas.drawPath(scaledPath, paints.get(i));
    }
  }
}
