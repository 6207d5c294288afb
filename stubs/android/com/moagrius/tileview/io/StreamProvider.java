// Stand-in for the TileView library's com.moagrius.tileview.io.StreamProvider (TileView is not served), written from
// the app's callers (TileViewerViewModel, AddAnnotationActivity): gives the image stream of one tile.
package com.moagrius.tileview.io;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

public interface StreamProvider {
  /** column and row on the zoom level's grid; data is what the level was defined with. Runs off the main thread. */
  InputStream getStream(int column, int row, Context context, Object data) throws IOException;
}
