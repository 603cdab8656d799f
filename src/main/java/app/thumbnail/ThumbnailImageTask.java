/*
 * Shows a media item's thumbnail from a process-wide cache and, on a miss, starts a
 * ThumbnailLoader task to generate it. Each constructor records its host, a Fragment or an
 * Activity, and creates the shared loader lazily in ImageCacheHolder.instance.value, mirrored in
 * the static loader field. onPostExecute receives the path and picks the adapter or view to
 * refresh from the host's concrete type.
 */
package app.thumbnail;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceivedFilesActivityNew;

import cache.ImageCacheHolder;

import app.share.FileDetailsActivity;
import app.share.SearchResultsActivity;

import app.connect.ImageFragment;
import app.connect.ThumbnailCache;

import app.search.grid.BucketAdapter;
import app.search.grid.MediaListAdapter;
import app.search.grid.SearchGridAdapter;
import app.search.grid.SearchResultsAdapter;

import java.lang.ref.WeakReference;

/**
 * Bitmap loader task, provides cache for generated thumbnails
 * <p>
 * Responsible for generating media item thumbnail when not found in cache
 */
public final class ThumbnailImageTask extends SimpleAsyncTask<String, Integer, String> {

  public Fragment fragment = null;
  public Activity activity = null;
  public static ThumbnailLoader loader;
  public int thumbnailSize;
  /**
   * When true, a cache miss only shows the placeholder and starts no generation task.
   */
  public boolean skipLoad;
  public int position;
  public final WeakReference<ImageView> imageViewRef;

  public ThumbnailImageTask(Fragment fragment, ImageView imageView, int imageSize, int position) {
    this.imageViewRef = new WeakReference<>(imageView);
    this.fragment = fragment;
    this.thumbnailSize = imageSize;
    this.skipLoad = false;
    this.position = position;

    // The memory class is in megabytes, so the product is the heap limit in bytes, and one eighth
    // of it goes to the cache. A memory class of 192 gives 201,326,592 bytes and a 25,165,824-byte
    // cache. At 4 bytes per pixel, that cache holds about 157 thumbnails of 200 by 200.
    final int maxMemory = (int) ((((ActivityManager) fragment.getActivity().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024));
    final int cacheSize = maxMemory / 8;

    if (ImageCacheHolder.instance == null) {
      ImageCacheHolder.instance = new ImageCacheHolder(4);
    }
    // Only the first task creates the loader, so the cache size and thumbnailSize come from that
    // task; later tasks with a different imageSize reuse it unchanged.
    loader = (ThumbnailLoader) ImageCacheHolder.instance.value;
    if (loader == null) {
      ImageCacheHolder.instance.value = loader = new ThumbnailLoader(cacheSize, this.thumbnailSize);
    }
  }

  /**
   * Does the same setup as the Fragment constructor but takes an Activity as the host.
   */
  public ThumbnailImageTask(Activity activity, ImageView imageView, int imageSize, int position) {
    this.imageViewRef = new WeakReference<>(imageView);
    this.activity = activity;
    this.thumbnailSize = imageSize;
    this.skipLoad = false;
    this.position = position;

    final int maxMemory = (int) ((((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024 * 1024));
    final int cacheSize = maxMemory / 8;

    if (ImageCacheHolder.instance == null) {
      ImageCacheHolder.instance = new ImageCacheHolder(4);
    }
    loader = (ThumbnailLoader) ImageCacheHolder.instance.value;
    if (loader == null) {
      ImageCacheHolder.instance.value = loader = new ThumbnailLoader(cacheSize, this.thumbnailSize);
    }
  }

  /**
   * Returns the media path unchanged
   */
  @Override
  public final String doInBackground(String... params) {
    return params[0];
  }

  /**
   * Shows the cached thumbnail for the result path, or a placeholder while a thumbnail task is started
   *
   * @param result path returned from doInBackground()
   */
  @Override
  public final void onPostExecute(String result) {
    // The view is held weakly, so a view collected before delivery is skipped.
    final ImageView imageView = imageViewRef.get();
    if (imageView == null) {
      return;
    }
    if (this.fragment != null) {
      Bitmap bitmap = loader.getCachedBitmap(result); // get from cache
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);
      } else {
        imageView.setImageResource(R.drawable.fmanager_ic_cat_video);
        // The pending check stops a second task for the same path while one is still generating,
        // for example when a row is rebound several times before its thumbnail is ready.
        if (this.skipLoad == false && loader.pending.contains(result) == false) {
          // Each host type supplies its own adapter. When the loader task finishes, it notifies
          // that adapter at position, so the row can rebind and find the bitmap in the cache. A
          // Fragment of any other type gets no task.
          if (this.fragment instanceof ThumbnailCache) {
            MediaListAdapter adapter = ThumbnailCache.mediaListAdapter;
            ThumbnailLoader.ThumbnailTask task = loader.new ThumbnailTask(result, adapter);
            task.position = this.position;
            task.execute();
          } else if (this.fragment instanceof ImageFragment) {
            ImageFragment imageFragment = (ImageFragment) this.fragment;
            BucketAdapter bucketAdapter = imageFragment.bucketAdapter;
            ThumbnailLoader.ThumbnailTask task = loader.new ThumbnailTask(result, bucketAdapter);
            task.position = this.position;
            task.execute();
          }
        }
      }
    } else if (this.activity != null) {
      Bitmap bitmap = loader.getCachedBitmap(result); // get from cache
      if (bitmap != null) {
        imageView.setImageBitmap(bitmap);
      } else {
        imageView.setImageResource(R.drawable.fmanager_ic_cat_video);
        if (this.skipLoad == false && loader.pending.contains(result) == false) {
          if (this.activity instanceof SearchResultsActivity) {
            SearchResultsActivity activity = (SearchResultsActivity) this.activity;
            SearchGridAdapter adapter = activity.adapter;
            ThumbnailLoader.ThumbnailTask task = loader.new ThumbnailTask(result, adapter);
            task.position = this.position;
            task.execute();
          } else if (this.activity instanceof ReceivedFilesActivityNew) {
            ReceivedFilesActivityNew activity = (ReceivedFilesActivityNew) this.activity;
            SearchResultsAdapter adapter = activity.mSearchResultsAdapter;
            ThumbnailLoader.ThumbnailTask task = loader.new ThumbnailTask(result, adapter);
            task.position = this.position;
            task.execute();
          } else if (this.activity instanceof FileDetailsActivity) {
            FileDetailsActivity activity = (FileDetailsActivity) this.activity;
            ImageView thumbnail = activity.itemImage;
            // Passes this screen's image view instead of an adapter; ThumbnailLoader sets the
            // bitmap on it directly only when position is -1.
            ThumbnailLoader.ThumbnailTask task = loader.new ThumbnailTask(result, thumbnail);
            task.position = this.position;
            task.execute();
          }
        }
      }
    } else {
      // Reached only when neither fragment nor activity is set.
      imageView.setImageResource(R.drawable.fm_transparent);
    }
  }
}
