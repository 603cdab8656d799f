/*
 * Generates video thumbnails in background AsyncTasks and keeps them in a size-bounded LRU cache
 * keyed by file path. A ThumbnailTask adds its path to pending before it runs, builds and caches a
 * square bitmap of thumbnailSize, then removes the path and tells its single target to refresh.
 * Callers read results through getCachedBitmap and check pending to avoid starting duplicate
 * tasks.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.widget.ImageView;

import app.search.grid.BucketAdapter;
import app.search.grid.MediaListAdapter;
import app.search.grid.SearchGridAdapter;
import app.search.grid.SearchResultsAdapter;

import java.util.ArrayList;

/**
 * Thumbnail loader
 */
public final class ThumbnailLoader {

  public BitmapLruCache cache;
  /**
   * Holds the paths that have a task in flight; AsyncTask runs onPreExecute and onPostExecute on
   * the main thread, so the adds and removes happen there.
   */
  public ArrayList<String> pending;
  public int thumbnailSize;

  public ThumbnailLoader(int cacheSize, int thumbnailSize) {
    this.thumbnailSize = thumbnailSize;
    this.cache = new BitmapLruCache(cacheSize);
    this.pending = new ArrayList<>();
  }

  public final Bitmap getCachedBitmap(String path) {
    return this.cache.get(path);
  }

  public final class ThumbnailTask extends AsyncTask<Void, Void, Bitmap> {

    public ImageView imageView;
    public BucketAdapter listAdapter;
    public SearchGridAdapter videoAdapter;
    public SearchResultsAdapter fileAdapter;
    public MediaListAdapter itemAdapter;
    public String path;
    public int position;

    public ThumbnailTask(String path, ImageView imageView) {
      this.imageView = imageView;
      this.path = path;
    }

    public ThumbnailTask(String path, BucketAdapter listAdapter) {
      this.listAdapter = listAdapter;
      this.path = path;
    }

    public ThumbnailTask(String path, SearchResultsAdapter fileAdapter) {
      this.fileAdapter = fileAdapter;
      this.path = path;
    }

    public ThumbnailTask(String path, SearchGridAdapter videoAdapter) {
      this.videoAdapter = videoAdapter;
      this.path = path;
    }

    public ThumbnailTask(String path, MediaListAdapter listAdapter) {
      this.itemAdapter = listAdapter;
      this.path = path;
    }

    @Override
    public void onPreExecute() {
      pending.add(path);
    }

    @Override
    public Bitmap doInBackground(Void... params) {
      try {
        // Takes a full-size frame and stretches it to a square of thumbnailSize without filtering,
        // so a 1920 by 1080 frame becomes, say, 200 by 200 and loses its aspect ratio. A null
        // frame or any exception gives null.
        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        if (thumbnail != null) {
          int scaleSize = thumbnailSize;
          Bitmap bitmap = Bitmap.createScaledBitmap(thumbnail, scaleSize, scaleSize, false);
          // Keeps any entry that another task already cached for the same path.
          if (ThumbnailLoader.this.getCachedBitmap(path) == null) {
            ThumbnailLoader.this.cache.put(path, bitmap);
          }
          return bitmap;
        }
      } catch (Exception ex) {
        ex.printStackTrace();
      }
      return null;
    }

    @Override
    public void onPostExecute(Bitmap bitmap) {
      // Clears the path even when generation failed, so a later cache miss can start a new task.
      ThumbnailLoader.this.pending.remove(path);
      if (bitmap != null) {
        if (itemAdapter != null) {
          itemAdapter.notifyItemChanged(position);
        } else if (listAdapter != null) {
          listAdapter.notifyItemChanged(position);
        } else if (videoAdapter != null) {
          // adapter positions are shifted by one here
          videoAdapter.notifyItemChanged(position+1);
        } else if (fileAdapter != null) {
          // adapter positions are shifted by one here
          System.out.println("BitmapLoaderTask.onPostExecute " + position);
          fileAdapter.notifyItemChanged(position+1);
        } else if (position == -1) {
          imageView.setImageBitmap(bitmap);
        }
      }
    }
  }
}
