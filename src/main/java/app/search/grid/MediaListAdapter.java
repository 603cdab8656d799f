/*
 * Shows a flat list of MediaInfo entries as RecyclerView rows, all inflated from one list-row
 * layout, and picks each row's thumbnail source by the entry's mediaType before filling in its
 * name, date and size. Image loading is handed to PicassoImageTask or ThumbnailImageTask on the
 * shared SimpleAsyncTask.threadPool; other types get static icons. Row holders pass taps and long
 * presses on to the AdapterView-style listeners stored on the adapter, with a null parent and the
 * holder's adapter position. The items list exists only if the constructor got a non-null Context.
 */
package app.search.grid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.util.FileUtils;

import app.connect.ThumbnailCache;
import app.filebrowser.MediaInfo;
import app.thumbnail.PicassoImageTask;
import app.thumbnail.SimpleAsyncTask;
import app.thumbnail.ThumbnailImageTask;

import java.util.ArrayList;
import java.util.Locale;

public final class MediaListAdapter
    extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Raw list that binding casts to MediaInfo for every access, so it must hold only MediaInfo
   * objects or binding throws ClassCastException.
   */
  public ArrayList items;
  /**
   * Passed to ThumbnailImageTask for type 2 rows; nothing in this class assigns it, so it is null
   * unless a caller sets it first.
   */
  public ThumbnailCache cache;
  public Context context;
  public PackageManager packageManager;
  public AdapterView.OnItemClickListener itemClickListener;
  public AdapterView.OnItemLongClickListener itemLongClickListener;
  /**
   * Returned for every position; onCreateViewHolder ignores the type and always inflates the same
   * row layout.
   */
  public int viewType = 1;

  /**
   * With a null context, items, context and packageManager all stay null, and getItemCount or
   * binding would throw until a caller sets them.
   */
  public MediaListAdapter(Context paramContext) {
    if (paramContext != null) {
      this.items = new ArrayList();
      this.context = paramContext;
      this.packageManager = paramContext.getPackageManager();
    }
  }

  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder paramRecyclerViewDa, int paramInt) {
    MediaViewHolder mediaViewHolder = (MediaViewHolder)paramRecyclerViewDa;
    // Holders are recycled, so visibility is reset on every bind; the ads layout is always hidden
    // here.
    mediaViewHolder.container.setVisibility(View.VISIBLE);
    mediaViewHolder.adsLayout.setVisibility(View.GONE);

    // Type 4 entries draw the icon from their appInfo through the PackageManager instead of
    // loading a file.
    if (((MediaInfo)items.get(paramInt)).mediaType == 4) {
      mediaViewHolder.thumbnail.setImageDrawable(this.packageManager.getApplicationIcon( ((MediaInfo)items.get(paramInt)).appInfo));
      mediaViewHolder.previewIcon.setImageResource(R.drawable.ic_apps);
    } else {
      int j;
      if (((MediaInfo)items.get(paramInt)).mediaType == 3) {
        // getDimension returns float pixels, truncated here; the same value sizes the thumbnail as
        // a square and is given to the loading task.
        j = (int)context.getResources().getDimension( R.dimen.fm_list_img_height);
        mediaViewHolder.thumbnail.getLayoutParams().height =j ;
        mediaViewHolder.thumbnail.getLayoutParams().width =j ;
          // Loads from mediaCoverPath, not mediaPath, with the type's FileUtils icon passed into
          // the task.
          PicassoImageTask imageTask = new PicassoImageTask(mediaViewHolder.thumbnail, j, FileUtils.getMediaTypeIcon(((MediaInfo)items.get(paramInt)).mediaType));
        String[] array = new String[]{(String)((MediaInfo)items.get(paramInt)).mediaCoverPath};
        imageTask.executeOnExecutor(SimpleAsyncTask.threadPool, array);
        mediaViewHolder.previewIcon.setImageResource(R.drawable.ic_video);
      } else if ( ((MediaInfo)items.get(paramInt)).mediaType == 2) {
        j = (int)context.getResources().getDimension( R.dimen.fm_list_img_height);
        // Type 2 loads from mediaPath through the cache and records the position; unlike type 3,
        // the thumbnail's layout size is left unchanged.
        ThumbnailImageTask imageTask = new ThumbnailImageTask(this.cache, mediaViewHolder.thumbnail, j, paramInt);
        String[] array = new String[]{(String)((MediaInfo)items.get(paramInt)).mediaPath};
        imageTask.executeOnExecutor(SimpleAsyncTask.threadPool, array);
        mediaViewHolder.previewIcon.setImageResource(R.drawable.ic_video);
      } else {
        // Every other type shows only the static type icon from FileUtils.
        mediaViewHolder.thumbnail.setImageResource(FileUtils.getMediaTypeIcon( ((MediaInfo)items.get(paramInt)).mediaType));
        mediaViewHolder.previewIcon.setImageResource(R.drawable.ic_apps);
      }

    }
    // The name is the text after the last '/', so "/sdcard/Music/a.mp3" gives "a.mp3"; with no
    // slash lastIndexOf is -1 and the whole path is used. A failure, such as a null path, is
    // logged and the name text keeps whatever the recycled holder last showed.
    try
    {
      mediaViewHolder.nameText.setText((CharSequence)((MediaInfo)items.get(paramInt)).mediaPath.substring( ((MediaInfo)items.get(paramInt)).mediaPath.lastIndexOf("/") + 1));
    }catch (Exception e){
      e.printStackTrace();
    }
    // The formatted date is upper-cased in the default locale.
    mediaViewHolder.pathText.setText((CharSequence)FileUtils.formatDate( ((MediaInfo)items.get(paramInt)).dateAdded).toUpperCase(Locale.getDefault()));
    mediaViewHolder.sizeText.setText((CharSequence)FileUtils.formatFileSize( ((MediaInfo)items.get(paramInt)).mediaSize));

  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    return new MediaViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fmanager_media_listrow, viewGroup, false));
  }

  @Override
  public final void onViewDetachedFromWindow(RecyclerView.ViewHolder paramRecyclerViewDa) {
    // Clearing the container's animation on detach stops a running animation from carrying into
    // the holder's next bind.
    MediaViewHolder mediaViewHolder = (MediaViewHolder)paramRecyclerViewDa;
    super.onViewDetachedFromWindow(mediaViewHolder);
    mediaViewHolder.container.clearAnimation();
  }

  @Override
  public final int getItemCount() {
    return this.items.size();
  }

  @Override
  public final int getItemViewType(int position) {
    return this.viewType;
  }



  /**
   * Taps on the detail, image and preview areas reach onClick; only the detail area takes long
   * presses.
   */
  public final class MediaViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener {

    public  ImageView thumbnail;
    public TextView nameText, pathText, sizeText;
    public CardView container;
    public FrameLayout imageLayout,checkFrame;
    public LinearLayout itemDetailLayout;
    public LinearLayout adsLayout;
    public RelativeLayout previewLayout;
    public ImageView previewIcon;

    public MediaViewHolder(View paramView) {
      super(paramView);
      adsLayout = paramView.findViewById(R.id.adsLayout);
      container = paramView.findViewById(com.google.android.material.R.id.container);
      thumbnail = paramView.findViewById(R.id.img_category);
      nameText = paramView.findViewById(R.id.txt_medianame);
      pathText = paramView.findViewById(R.id.txt_mediapath);
      sizeText = paramView.findViewById(R.id.txt_mediasize);
      checkFrame = paramView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);

      previewLayout= paramView.findViewById(R.id.img_preview);
      itemDetailLayout= paramView.findViewById(R.id.layout_item_detail);
      imageLayout= paramView.findViewById(R.id.layout_image);
      previewIcon= paramView.findViewById(R.id.img_preview_icon);


      this.itemDetailLayout.setOnClickListener(this);
      this.imageLayout.setOnClickListener(this);
      this.previewLayout.setOnClickListener(this);
      this.itemDetailLayout.setOnLongClickListener(this);

    }

    @Override
    public final void onClick(View paramView) {
      if (MediaListAdapter.this.itemClickListener != null) {
        // A tap on the preview area passes that view itself, and any other tap passes the whole
        // row, so the listener can tell the preview apart by the view it receives.
        if (paramView.getId() == R.id.img_preview){
          MediaListAdapter.this.itemClickListener.onItemClick(null, paramView,
                  this.getAdapterPosition(), this.getItemId());
        }else {
          MediaListAdapter.this.itemClickListener.onItemClick(null, this.itemView,
                  this.getAdapterPosition(), this.getItemId());
        }

      }
    }

    @Override
    public final boolean onLongClick(View paramView) {
      if (MediaListAdapter.this.itemLongClickListener != null) {
        MediaListAdapter.this.itemLongClickListener
            .onItemLongClick(null, this.itemView, this.getAdapterPosition(), this .getItemId());
      }

      // Consuming the long press when a listener handled it stops lifting the finger from also
      // firing onClick.
      return MediaListAdapter.this.itemLongClickListener != null;
    }
  }
}
