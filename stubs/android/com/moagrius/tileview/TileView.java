// Stand-in for the TileView library's com.moagrius.tileview.TileView (TileView is not served), written from the app's
// callers (TileViewerFragment, AddAnnotationActivity, TileViewerViewModel and the three annotation plugins in util/).
// A ScalingScrollView whose content is a container view: it draws the low-fidelity background, then the tiles of the
// visible area at the zoom level that suits the current scale (level z is the image at 1/2^z, cut in 256 px tiles,
// asked from the StreamProvider and decoded with BitmapFactory on worker threads), then the canvas decorators (paths);
// marker plugins are views inside the container. With DiskCachePolicy.CACHE_ALL the tile bytes are also kept in the
// app's cache dir under the disk cache key, trimmed to the disk cache size.
package com.moagrius.tileview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.moagrius.tileview.io.StreamProvider;
import com.moagrius.tileview.plugins.LowFidelityBackgroundPlugin;
import com.moagrius.widget.ScalingScrollView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TileView extends ScalingScrollView {

  public interface Plugin {
    void install(TileView tileView);
    default void uninstall(TileView tileView) { }
  }
  public interface CanvasDecorator { void decorate(Canvas canvas); }
  public interface TouchListener { void onTouch(MotionEvent event); }
  public interface ReadyListener { void onReady(TileView tileView); }
  public interface Listener {
    default void onScaleChanged(float scale, float previousScale) { }
    default void onScrollChanged(int x, int y) { }
  }
  public enum DiskCachePolicy { CACHE_NONE, CACHE_ALL }

  private static final int TILE_SIZE = 256;
  private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, runnable -> {
    Thread thread = new Thread(runnable, "TileView");
    thread.setDaemon(true);
    return thread;
  });

  private final FrameLayout container;
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
  private final List<Plugin> plugins = new ArrayList<>();
  private final List<CanvasDecorator> underlays = new ArrayList<>();
  private final List<CanvasDecorator> decorators = new ArrayList<>();
  private final List<TouchListener> touchListeners = new ArrayList<>();
  private final List<Listener> listeners = new ArrayList<>();
  private final List<ReadyListener> readyListeners = new ArrayList<>();
  private final List<Object> zoomLevelData = new ArrayList<>();
  private final Map<String, Bitmap> tiles = new HashMap<>();
  private final Set<String> requestedTiles = new HashSet<>();
  private int tileZoom = -1;
  private StreamProvider streamProvider;
  private File diskCacheDir;
  private long diskCacheSize;
  private boolean built;
  private boolean readyFired;

  public TileView(Context context) {
    this(context, null);
  }

  public TileView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TileView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    container = new FrameLayout(context) {
      @Override protected void dispatchDraw(Canvas canvas) {
        for (CanvasDecorator underlay : underlays) underlay.decorate(canvas);
        drawTiles(canvas);
        for (CanvasDecorator decorator : decorators) decorator.decorate(canvas);
        super.dispatchDraw(canvas);
      }
    };
    addView(container);
  }

  public FrameLayout getContainer() {
    return container;
  }

  /** Redraws the content (tiles, decorations and markers). */
  public void setDirty() {
    container.invalidate();
  }

  public void addListener(Listener listener) {
    listeners.add(listener);
  }

  /** Uninstalls every plugin, so they can be installed on another TileView. */
  public void clearPlugins() {
    for (Plugin plugin : plugins) plugin.uninstall(this);
    plugins.clear();
    underlays.clear();
    decorators.clear();
    touchListeners.clear();
    listeners.removeIf(listener -> listener instanceof Plugin);
  }

  private void installPlugin(Plugin plugin) {
    plugins.add(plugin);
    if (plugin instanceof CanvasDecorator) {
      (plugin instanceof LowFidelityBackgroundPlugin ? underlays : decorators).add((CanvasDecorator) plugin);
    }
    if (plugin instanceof TouchListener) touchListeners.add((TouchListener) plugin);
    if (plugin instanceof Listener) listeners.add((Listener) plugin);
    plugin.install(this);
  }

  @Override
  protected void onScaleChanged(float scale, float previousScale) {
    for (Listener listener : new ArrayList<>(listeners)) listener.onScaleChanged(scale, previousScale);
  }

  @Override
  protected void onScrollChanged(int l, int t, int oldl, int oldt) {
    super.onScrollChanged(l, t, oldl, oldt);
    container.invalidate();
    for (Listener listener : new ArrayList<>(listeners)) listener.onScrollChanged(l, t);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    for (TouchListener listener : new ArrayList<>(touchListeners)) listener.onTouch(event);
    return super.dispatchTouchEvent(event);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    fireReadyIfLaidOut();
  }

  private void fireReadyIfLaidOut() {
    if (built && !readyFired && getWidth() > 0 && getHeight() > 0) {
      readyFired = true;
      post(() -> {
        for (ReadyListener listener : readyListeners) listener.onReady(this);
      });
    }
  }

  private void drawTiles(Canvas canvas) {
    if (streamProvider == null || zoomLevelData.isEmpty()) return;
    float scale = getScale();
    int zoom = Math.max(0, Math.min(zoomLevelData.size() - 1, (int) Math.floor(Math.log(1 / scale) / Math.log(2))));
    if (zoom != tileZoom) {
      tileZoom = zoom;
      tiles.clear();
      requestedTiles.clear();
    }
    int factor = 1 << zoom;
    float tileSpan = TILE_SIZE * factor * scale; // one tile of this level, in container pixels
    int columns = (int) Math.ceil(getUnscaledContentWidth() / factor / TILE_SIZE);
    int rows = (int) Math.ceil(getUnscaledContentHeight() / factor / TILE_SIZE);
    float left = getScrollX() - container.getX();
    float top = getScrollY() - container.getY();
    int firstColumn = Math.max(0, (int) (left / tileSpan));
    int lastColumn = Math.min(columns - 1, (int) ((left + getWidth()) / tileSpan));
    int firstRow = Math.max(0, (int) (top / tileSpan));
    int lastRow = Math.min(rows - 1, (int) ((top + getHeight()) / tileSpan));
    for (int row = firstRow; row <= lastRow; row++) {
      for (int column = firstColumn; column <= lastColumn; column++) {
        String key = zoom + ":" + column + ":" + row;
        Bitmap bitmap = tiles.get(key);
        if (bitmap != null) {
          float x = column * tileSpan;
          float y = row * tileSpan;
          float unit = factor * scale; // one pixel of this level, in container pixels
          canvas.drawBitmap(bitmap, null, new RectF(x, y, x + bitmap.getWidth() * unit, y + bitmap.getHeight() * unit), bitmapPaint);
        } else if (requestedTiles.add(key)) {
          requestTile(key, zoom, column, row);
        }
      }
    }
  }

  private void requestTile(String key, int zoom, int column, int row) {
    Object data = zoomLevelData.get(zoom);
    EXECUTOR.execute(() -> {
      Bitmap bitmap = loadTile(zoom, column, row, data);
      mainHandler.post(() -> {
        // a failed tile stays requested, so it is not asked for again at this level
        if (bitmap != null && zoom == tileZoom && requestedTiles.contains(key)) {
          tiles.put(key, bitmap);
          container.invalidate();
        }
      });
    });
  }

  private Bitmap loadTile(int zoom, int column, int row, Object data) {
    File file = diskCacheDir == null ? null : new File(diskCacheDir, zoom + "_" + column + "_" + row);
    try {
      if (file != null && file.exists()) {
        // decoded from its bytes, as a fetched tile is: decodeFile fails in the Robolectric host
        byte[] cached = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(cached, 0, cached.length);
      }
      InputStream stream = streamProvider.getStream(column, row, getContext(), data);
      if (stream == null) return null;
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      try (InputStream input = stream) {
        byte[] buffer = new byte[8192];
        for (int n; (n = input.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
      }
      byte[] encoded = bytes.toByteArray();
      Bitmap bitmap = BitmapFactory.decodeByteArray(encoded, 0, encoded.length);
      if (bitmap != null && file != null) {
        saveToDiskCache(file, encoded);
      }
      return bitmap;
    } catch (IOException e) {
      return null;
    }
  }

  private void saveToDiskCache(File file, byte[] bytes) throws IOException {
    File root = diskCacheDir.getParentFile();
    synchronized (TileView.class) {
      diskCacheDir.mkdirs();
      try (FileOutputStream output = new FileOutputStream(file)) {
        output.write(bytes);
      }
      // oldest tiles first out, of all pages' caches together
      List<File> files = new ArrayList<>();
      File[] keys = root.listFiles();
      for (File dir : keys == null ? new File[0] : keys) {
        File[] cached = dir.listFiles();
        if (cached != null) files.addAll(Arrays.asList(cached));
      }
      files.sort(Comparator.comparingLong(File::lastModified));
      long total = 0;
      for (File cached : files) total += cached.length();
      for (int i = 0; total > diskCacheSize && i < files.size(); i++) {
        total -= files.get(i).length();
        files.get(i).delete();
      }
    }
  }

  public static class Builder {
    private final TileView tileView;
    private DiskCachePolicy diskCachePolicy = DiskCachePolicy.CACHE_NONE;
    private String diskCacheKey = "default";

    public Builder(TileView tileView) {
      this.tileView = tileView;
    }

    /** The size of the image at zoom level 0. */
    public Builder setSize(int width, int height) {
      tileView.setContentSize(width, height);
      return this;
    }

    /** Level zoom shows the image at 1/2^zoom; data is handed to the StreamProvider for its tiles. */
    public Builder defineZoomLevel(int zoom, Object data) {
      while (tileView.zoomLevelData.size() <= zoom) tileView.zoomLevelData.add(null);
      tileView.zoomLevelData.set(zoom, data);
      return this;
    }

    public Builder installPlugin(Plugin plugin) {
      tileView.installPlugin(plugin);
      return this;
    }

    public Builder setStreamProvider(StreamProvider streamProvider) {
      tileView.streamProvider = streamProvider;
      return this;
    }

    /** Called once the TileView is built and laid out. */
    public Builder addReadyListener(ReadyListener readyListener) {
      tileView.readyListeners.add(readyListener);
      return this;
    }

    public Builder setDiskCacheSize(int bytes) {
      tileView.diskCacheSize = bytes;
      return this;
    }

    public Builder setDiskCachePolicy(DiskCachePolicy policy) {
      diskCachePolicy = policy;
      return this;
    }

    public Builder setDiskCacheKey(String key) {
      diskCacheKey = key;
      return this;
    }

    public void build() {
      if (diskCachePolicy == DiskCachePolicy.CACHE_ALL && tileView.diskCacheSize > 0) {
        File root = new File(tileView.getContext().getCacheDir(), "tileview");
        tileView.diskCacheDir = new File(root, diskCacheKey.replaceAll("[^A-Za-z0-9._-]", "_"));
      }
      tileView.built = true;
      tileView.setDirty();
      tileView.fireReadyIfLaidOut();
    }
  }
}
