package app.thumbnail;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Picasso image task, loads image asynchronously
 */
public final class PicassoImageTask extends SimpleAsyncTask<String, Integer, String> {

  public final WeakReference<ImageView> imageViewRef;
  public int placeholderRes;
  public int width, height;

  /**
   * height stays 0 here, so onPostExecute makes the image a square of imageSize.
   */
  public PicassoImageTask(ImageView imageView, int imageSize, int placeHolder) {
    this.imageViewRef = new WeakReference<>(imageView);
    this.placeholderRes = placeHolder;
    this.width = imageSize;
  }

  /**
   * Returns the image path unchanged
   */
  @Override
  public final String doInBackground(String... params) {
    return (params[0] != null) ? params[0] : null;
  }

  /**
   * Loads the image at the result path into the view, or the placeholder when there is no path
   *
   * @param result path returned from doInBackground()
   */
  @Override
  public final void onPostExecute(String result) {
    if (this.height == 0) {
      this.height = this.width;
    }
    // The view may have been collected while the task ran; then nothing is loaded.
    final ImageView imageView = imageViewRef.get();
    if (result != null && imageView != null) {
      // Drops any earlier request on this view, so an older image cannot land over this one.
      Picasso.get().cancelRequest(imageView);
      Picasso.get().load(new File(result)).resize(width, height).centerCrop().placeholder(placeholderRes).into(imageView);
    } else if (imageView != null) {
      Picasso.get().load(placeholderRes).resize(width, height).centerCrop().placeholder(placeholderRes).into(imageView);
    }
  }
}
