/*
 * Displays search results grouped into sections on top of SectionedAdapter: sectionTitles gives
 * each header's text and sections gives the MediaInfo children at the same index. The base is
 * given its counts through getSectionCount and getItemCountInSection, and headers and children are
 * bound by separate methods. Child binding picks a thumbnail source by mediaType, shows a title
 * for some types, and shows the check frame when the hosting activity reports the file as
 * selected. Row taps are turned back into section and child indexes with mapPosition and sent to
 * the adapter's own listener interfaces.
 */
package app.search.grid;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceivedFilesActivityNew;
import com.evdadex.share.util.FileUtils;

import app.filebrowser.MediaInfo;
import app.filebrowser.SectionedAdapter;
import app.share.SearchResultsActivity;
import app.thumbnail.PicassoImageTask;
import app.thumbnail.SimpleAsyncTask;
import app.thumbnail.ThumbnailImageTask;

import java.util.List;

public final class SearchResultsAdapter
    extends SectionedAdapter<RecyclerView.ViewHolder> {

  /**
   * Optional; while null, taps on result rows do nothing.
   */
  public ItemClickListener clickListener;
  public Context context;
  public ItemLongClickListener longClickListener;
  public PackageManager packageManager;
  public List<List<MediaInfo>> sections;
  /**
   * Five times the grid horizontal spacing dimension, so 8 px of spacing gives 40 px.
   * AppViewHolder uses it as the image frame width and as the thumbnail and check frame height.
   */
  public int spacing;
  public List<String> sectionTitles;
  /**
   * Pixel height given to type 2 and type 3 grid thumbnails and their check frames at bind time.
   */
  public int thumbnailSize;

  /**
   * Both lists are stored by reference, so a caller's later changes to them show up here; their
   * indexes must line up section by section. The context must be non-null because it is
   * dereferenced at once.
   */
  public SearchResultsAdapter(Context paramContext, List<String> paramList,
      List<List<MediaInfo>> paramList1) {
    this.sectionTitles = paramList;
    this.sections = paramList1;
    this.context = paramContext;
    this.packageManager = paramContext.getPackageManager();
    spacing = paramContext.getResources().getDimensionPixelSize(R.dimen.fm_grid_horizontalspace) * 5;
    thumbnailSize = paramContext.getResources().getDimensionPixelSize(R.dimen.video_size);
  }

  @Override
  public final void onBindHeaderViewHolder(RecyclerView.ViewHolder hdvh, int position) {
    HeaderViewHolder holder = (HeaderViewHolder)hdvh;
    int section = position;
    // a position one past the end shows the last section's title
    if (section == this.sectionTitles.size()) {
      section = section - 1;
    }
    // The guard leaves the header text unchanged for negative or out-of-range indexes or no
    // titles. With three titles, position 3 becomes 2, but position 4 is skipped.
    if (section > -1 && this.sectionTitles.size() > 0 && section < this.sectionTitles.size()) {
      holder.headerText.setText((CharSequence)this.sectionTitles.get(section));
    }
  }

  @Override
  public final void onBindChildViewHolder(RecyclerView.ViewHolder viewHolder, int position, int childPosition, int absolutePosition) {
    // position indexes the section and childPosition the entry within it; the holder is cast to
    // GridItemViewHolder, so child rows must be created with view type 3.
    MediaInfo info = this.sections.get(position).get(childPosition);
    GridItemViewHolder holder = (GridItemViewHolder)viewHolder;
    if (info.mediaType == 4) {
      if (info.appInfo != null) {
        // packageManager is a public field, so it is fetched again if a caller cleared it.
        if (packageManager == null) {
          packageManager = context.getPackageManager();
        }
        holder.thumbnail.
            setImageDrawable(packageManager.getApplicationIcon(info.appInfo));
      } else {
        // Without appInfo, the archive at mediaPath is parsed with GET_PERMISSIONS (4096).
        // Its source dirs are then pointed at mediaPath so the icon is read from that file. Any
        // failure, such as an unreadable archive, falls back to the generic app icon.
        try {
          PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(info.mediaPath, 4096);
          packageInfo.applicationInfo.publicSourceDir = info.mediaPath;
          packageInfo.applicationInfo.sourceDir = info.mediaPath;
          holder.thumbnail.setImageDrawable(context.getPackageManager().getApplicationIcon(packageInfo.applicationInfo));
        } catch (Exception e) {
          e.printStackTrace();
          holder.thumbnail.setImageResource(R.drawable.fmanager_ic_cat_app);
        }
      }
    } else if (info.mediaType == 2) {
      // These heights replace the 0 set when the holder was built; the task casts context to
      // Activity, so this type needs an Activity context, and it receives absolutePosition rather
      // than the section-relative index.
      holder.thumbnail.getLayoutParams().height = this.thumbnailSize;
      holder.checkFrame.getLayoutParams().height = this.thumbnailSize;
      holder.thumbnail.setPadding(0, 0, 0, 0);
      new ThumbnailImageTask((Activity)context, holder.thumbnail, 0, absolutePosition).executeOnExecutor(
          SimpleAsyncTask.THREAD_POOL_EXECUTOR, new String[]{info.mediaPath});
    } else if (info.mediaType == 3) {
      // Type 3 loads from mediaCoverPath at thumbnailSize and gets the same height override as
      // type 2.
      holder.thumbnail.getLayoutParams().height = this.thumbnailSize;
      holder.checkFrame.getLayoutParams().height = this.thumbnailSize;
      System.out.println("RViewHolder.bindView " + info.mediaCoverPath);
      holder.thumbnail.setPadding(0, 0, 0, 0);
      Context context = this.context;
      ImageView imageView = holder.thumbnail;
      PicassoImageTask imageTask = new PicassoImageTask(imageView, this.thumbnailSize, FileUtils.getMediaTypeIcon(info.mediaType));
      String[] array = new String[]{(String)info.mediaCoverPath};
      imageTask.executeOnExecutor(SimpleAsyncTask.THREAD_POOL_EXECUTOR, array);
    } else {
      // Other types only have their padding reset; no image or height is set for them here.
      System.out.println("RViewHolder.bindView " + info.mediaType);
      holder.thumbnail.setPadding(0, 0, 0, 0);
    }

    // The title is shown for all types except 1 and 2; those clear the text as well, so a recycled
    // holder never shows an old title.
    if (info.mediaType != 2 && info.mediaType != 1) {
      holder.titleText.setVisibility(View.VISIBLE);
      holder.titleText.setText(info.mediaTitle);
    } else {
      holder.titleText.setVisibility(View.GONE);
      holder.titleText.setText("");
    }

    // Selection is asked of whichever hosting activity the context is. A selected file shows the
    // check frame and returns early; every other path ends by hiding it, which clears state left
    // by a recycled holder.
    Context contex = this.context;
    boolean selected;
    if (contex instanceof ReceivedFilesActivityNew) {
      selected = ((ReceivedFilesActivityNew)contex).isFileSelected((String)info.mediaPath);
      if (selected) {
        holder.checkFrame.setVisibility(View.VISIBLE);
        return;
      }
    }

    Context searchContext = this.context;
    if (searchContext instanceof SearchResultsActivity) {
      selected = ((SearchResultsActivity)searchContext).containsFile(info.mediaPath);
      if (selected) {
        holder.checkFrame.setVisibility(View.VISIBLE);
        return;
      }
    }

    holder.checkFrame.setVisibility(View.GONE);
  }

  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view;
    // Type 1 builds MediaItemViewHolder, 2 builds AppViewHolder, 3 builds GridItemViewHolder, and
    // -2 or any other type builds a header.
    if (viewType != -2) {
      if (viewType != 1) {
        if (viewType != 2) {
          if (viewType != 3) {
            return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.search_grid_header, viewGroup, false));
          } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.search_grid_item, viewGroup, false);
            return new GridItemViewHolder(view);
          }
        } else {
          view = LayoutInflater.from(viewGroup.getContext())
                  .inflate(R.layout.search_list_item_app, viewGroup, false);
          return new AppViewHolder(view);
        }
      } else {
        view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.search_list_item_media, viewGroup, false);
        return new MediaItemViewHolder(view);
      }
    } else {
      return new HeaderViewHolder(LayoutInflater.from(viewGroup.getContext())
              .inflate(R.layout.search_grid_header, viewGroup, false));
    }
  }

  @Override
  public final void onViewDetachedFromWindow(RecyclerView.ViewHolder paramRecyclerViewDa) {
    super.onViewDetachedFromWindow(paramRecyclerViewDa);
    // Only grid holders keep a cardView whose animation needs clearing.
    if (paramRecyclerViewDa instanceof GridItemViewHolder) {
      ((GridItemViewHolder)paramRecyclerViewDa).cardView.clearAnimation();
    }
  }

  @Override
  public final int getItemCountInSection(int paramInt) {
    // Reads the size of the section list at that index, so an out-of-range index throws from
    // List.get.
    return this.sections.get(paramInt).size();
  }

  @Override
  public final int getHeaderViewType() {
    return 3;
  }

  @Override
  public final int getSectionCount() {
    return this.sections.size();
  }

  /**
   * Receives the row view, the section, the child index within it, the adapter position and the
   * item id.
   */
  public interface ItemClickListener {
    void onItemClick(View view, int section, int position, int adapterPosition, long itemId);
  }

  public interface ItemLongClickListener {
    void onItemLongClick(View view, int section, int position, int adapterPosition, long itemId);
  }

  public final class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView headerText;

    public HeaderViewHolder(View view) {
      super(view);
      headerText = view.findViewById(R.id.header);
    }
  }

  /**
   * Registers the whole row for tap and long press, so every subclass reports through the same
   * handlers.
   */
  public class ResultViewHolder extends RecyclerView.ViewHolder
      implements View.OnClickListener, View.OnLongClickListener {

    public ResultViewHolder(View view) {
      super(view);
      view.setOnClickListener(this);
      view.setOnLongClickListener(this);
    }

    @Override
    public final void onClick(View view) {
      System.out.println("RViewHolderBase.onClick");
      int[] positions;
      if (clickListener != null) {
        int position = getAdapterPosition();
        // mapPosition turns the flat adapter position into an array whose first two entries are
        // read as section and child index.
        positions = mapPosition(position);
        SearchResultsAdapter.ItemClickListener listener = clickListener;
        View view2 = itemView;
        int section = positions[0];
        int child = positions[1];
        listener.onItemClick(view2, section, child, getAdapterPosition(), getItemId());
      }
    }

    @Override
    public final boolean onLongClick(View paramView) {
      int[] positions;
      if (longClickListener != null) {
        int position = getAdapterPosition();
        positions = mapPosition(position);
        SearchResultsAdapter.ItemLongClickListener listener = longClickListener;
        View view = this.itemView;
        int section = positions[0];
        int child = positions[1];
        listener.onItemLongClick(view, section, child, this.getAdapterPosition(), this.getItemId());
      }

      // Returning true consumes the long press, so no click follows it.
      return true;
    }
  }

  public final class MediaItemViewHolder extends ResultViewHolder {

    public FrameLayout checkFrame;
    public FrameLayout imageFrame;

    /**
     * Only checkFrame and imageFrame are kept as fields; the other views are found into locals.
     */
    public MediaItemViewHolder(View view) {

      super(view);
      CardView cardView = view.findViewById(com.google.android.material.R.id.container);
      ImageView img_category = view.findViewById(R.id.img_category);
      TextView txt_medianame = view.findViewById(R.id.txt_medianame);
      checkFrame = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
      imageFrame = view.findViewById(R.id.image_frame);
      TextView txt_mediasize = view.findViewById(R.id.txt_mediasize);
      TextView txt_media_length = view.findViewById(R.id.txt_media_length);


    }
  }

  public final class AppViewHolder extends ResultViewHolder {

    public FrameLayout checkFrame;
    public FrameLayout imageFrame;
    public ImageView thumbnail;

    public AppViewHolder(View view) {

      super(view);
      CardView cardView = view.findViewById(com.google.android.material.R.id.container);
      thumbnail = view.findViewById(R.id.img_category);
      TextView txt_medianame = view.findViewById(R.id.txt_medianame);
      checkFrame = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
      imageFrame = view.findViewById(R.id.image_frame);
      TextView txt_mediasize = view.findViewById(R.id.txt_mediasize);
      TextView app_action = view.findViewById(R.id.app_action);
      // Sizing from spacing makes the image frame width equal to the thumbnail and check frame
      // heights.
      imageFrame.getLayoutParams().width = SearchResultsAdapter.this.spacing;
      thumbnail.getLayoutParams().height = SearchResultsAdapter.this.spacing;
      checkFrame.getLayoutParams().height = SearchResultsAdapter.this.spacing;
    }
  }

  public final class GridItemViewHolder extends ResultViewHolder {

    public CardView cardView;
    public FrameLayout checkFrame;
    public ImageView thumbnail;
    public TextView titleText;

    public GridItemViewHolder(View view) {
      super(view);
      cardView = view.findViewById(com.google.android.material.R.id.container);
      thumbnail = view.findViewById(R.id.img_category);
      titleText = view.findViewById(R.id.txt_medianame);
      checkFrame = view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
      // Heights start at 0; onBindChildViewHolder raises them to thumbnailSize only for types 2
      // and 3.
      android.view.ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
      layoutParams.height = 0;
      checkFrame.getLayoutParams().height = 0;
    }
  }
}
