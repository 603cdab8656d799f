package app.thumbnail;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmap LRU cache
 */
public final class BitmapLruCache extends LruCache<String, Bitmap> {
  /**
   * maxSize is a byte budget because sizeOf counts bytes; a 100x100 bitmap weighs 40,000.
   */
  public BitmapLruCache(int maxSize) {
    super(maxSize);
  }

  @Override
  public final int sizeOf(String key, Bitmap bitmap) {
    return bitmap.getHeight() * bitmap.getWidth() * 4; // approximate bitmap size in bytes, four bytes per pixel
  }
}
