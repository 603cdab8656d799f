/*
 * Shows MediaInfo items in a sectioned RecyclerView grid, with a text header above each section.
 * The sections and headers lists run in parallel, so the items of section i sit under
 * headers.get(i). Binding finds an item by section and in-section position and hands it to
 * ItemViewHolder.setItem. setItem fills the icon, title and selection overlay, and asks the
 * hosting activity whether each path is selected. A click turns the holder's absolute adapter
 * position back into a section and in-section position and passes them to the click or long-click
 * listener, if one is set.
 */
package app.search.grid;

import android.content.Context;
import android.content.pm.ApplicationInfo;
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

import app.filebrowser.MediaInfo;
import app.filebrowser.SectionedAdapter;
import app.share.SearchResultsActivity;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.evdadex.share.activity.ReceivedFilesActivityNew;

import java.util.List;

public final class SearchGridAdapter extends SectionedAdapter<RecyclerView.ViewHolder> {
    /**
     * Used for app icons and to ask the hosting activity about selection; the type of this context
     * decides which selection check applies.
     */
    public Context context;
    /**
     * The outer index is the section and the inner index is the position within it; section and
     * item counts come straight from these lists.
     */
    public List<List<MediaInfo>> sections;
    public List<String> headers;
    public PackageManager packageManager;

    public interface ClickListener {
        void onItemClick(View view, int section, int relativePosition, int absolutePosition, long id);
    }

    public SearchGridAdapter(Context context, List<String> headers, List<List<MediaInfo>> sections) {
        this.context = context;
        this.headers = headers;
        this.sections = sections;
        // Cached here for app icons; setItem fetches it again if this field is ever null.
        this.packageManager = context.getPackageManager();
    }

    public interface LongClickListener {
        void onItemLongClick(int section, int relativePosition, int absolutePosition, long id);
    }

    /**
     * Either listener may stay null, and then the matching kind of click is ignored.
     */
    public ClickListener clickListener;
    public LongClickListener longClickListener;

    @Override
    public final int getSectionCount() {
        return sections.size();
    }

    @Override
    public final int getItemCountInSection(int section) {
        // Sizes come only from sections; headers is never consulted here, so it may be shorter or
        // longer.
        return sections.get(section).size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            // -1 is the item view type, -2 the header view type
            case -1:
                // attachToRoot is false because RecyclerView adds the view to its parent itself.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_grid_item, parent, false);
                return new ItemViewHolder(view);

            case -2:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_grid_header, parent, false);
                return new HeaderViewHolder(view);
            // Any other view type falls back to a header holder.
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_grid_header, parent, false);
                return new HeaderViewHolder(view);

        }
    }

    @Override
    public final void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int section) {

        HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
        // A section equal to the header count shows the last header: with 3 headers, section 3
        // binds headers.get(2). Any other out-of-range section sets no text, so a recycled holder
        // keeps its old header. With no headers at all, section 0 becomes -1 and is skipped.
        if (section == headers.size()) {
            section = section - 1;
        }
        if (section > -1 && headers.size() > 0 && section < headers.size()) {
            viewHolder.header.setText(headers.get(section));

        }
    }

    @Override
    public final void onBindChildViewHolder(RecyclerView.ViewHolder holder, int section, int relativePosition, int absolutePosition) {

        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        MediaInfo mediaInfo = sections.get(section).get(relativePosition);
        viewHolder.setItem(mediaInfo);
    }

    @Override
    public final int getHeaderViewType() {
        return -1;
    }


    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the card's animation keeps an animation started on this card from carrying over
        // when the holder is reused.
        if (holder instanceof ItemViewHolder) {
            ((ItemViewHolder) holder).card.clearAnimation();
        }
    }


    public final class ItemViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnLongClickListener {
        public ImageView icon;
        public CardView card;
        public TextView title;
        public FrameLayout checkLayer;

        public ItemViewHolder(final View itemView) {
            super(itemView);
            this.card = itemView.findViewById(com.google.android.material.R.id.container);
            icon = itemView.findViewById(R.id.img_category);
            title = itemView.findViewById(R.id.txt_medianame);
            checkLayer = itemView.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);

            // The icon and overlay heights are set to 0 in their layout params once, when the
            // holder is created, not for each item.
            icon.getLayoutParams().height = 0;
            checkLayer.getLayoutParams().height = 0;

        }

        /**
         * Padding, icon, title and check-layer visibility are set for every item, because recycled
         * holders keep the values from their previous item.
         */
        public void setItem(MediaInfo mediaInfo) {
            // Only app items set an icon; any other item shows none.
            icon.setImageDrawable(null);

            // mediaType 4 items get 40 pixels of padding and an app icon; every other type resets
            // the padding to 0, which recycled holders need.
            if (mediaInfo.mediaType == 4) {
                icon.setPadding(40, 40, 40, 40);
                if (mediaInfo.appInfo != null) {
                    // packageManager is a public field and may have been set to null, so it is
                    // fetched again here.
                    if (packageManager == null) {
                        packageManager = context.getPackageManager();
                    }
                    icon.setImageDrawable(packageManager.getApplicationIcon(mediaInfo.appInfo));

                } else {
                    try {
                        // With no ApplicationInfo, the archive at mediaPath is parsed. Its source
                        // paths are pointed at mediaPath before the icon is loaded. Any failure
                        // clears the icon.
                        PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(mediaInfo.mediaPath, PackageManager.GET_PERMISSIONS);
                        // getPackageArchiveInfo returns null for a file it cannot parse; the
                        // exception that follows lands in the catch below.
                        ApplicationInfo appInfo = packageInfo.applicationInfo;
                        appInfo.sourceDir = mediaInfo.mediaPath;
                        appInfo.publicSourceDir = mediaInfo.mediaPath;
                        icon.setImageDrawable(context.getPackageManager().getApplicationIcon(packageInfo.applicationInfo));
                    } catch (Exception e) {
                        icon.setImageBitmap(null);
                    }
                }

            } else if (mediaInfo.mediaType == 2)
                icon.setPadding(0, 0, 0, 0);
            else {

                icon.setPadding(0, 0, 0, 0);
            }
            // Titles show for every type except 1 and 2. For those two types the text is also
            // cleared, so a recycled holder shows no old title. A type 4 app shows its title; a
            // type 2 item hides it.
            if (mediaInfo.mediaType != 2 && mediaInfo.mediaType != 1) {
                this.title.setVisibility(View.VISIBLE);
                this.title.setText(mediaInfo.mediaTitle);
            } else {
                this.title. setVisibility(View.GONE);
                this.title.setText("");
            }
            // The overlay depends on which activity created the adapter: ReceivedFilesActivityNew
            // is checked first, then SearchResultsActivity, and any other context always hides the
            // overlay.
            if (context instanceof ReceivedFilesActivityNew && ((ReceivedFilesActivityNew) context).isFileSelected(mediaInfo.mediaPath)) {
                checkLayer.setVisibility(View.VISIBLE);
            } else if (context instanceof SearchResultsActivity && ((SearchResultsActivity) context).containsFile(mediaInfo.mediaPath)) {
                checkLayer.setVisibility(View.VISIBLE);
            } else {
                checkLayer.setVisibility(View.GONE);
            }
        }

        @Override
        public final void onClick(View view) {
            if (clickListener != null) {
                // The absolute position counts header rows; the two entries from mapPosition are
                // passed on as the section and the in-section position.
                int[] mappedPoint = SearchGridAdapter.this.mapPosition(getAdapterPosition());
                SearchGridAdapter.this.clickListener.onItemClick(itemView, mappedPoint[0], mappedPoint[1], getAdapterPosition(), getItemId());

            }
        }

        @Override
        public final boolean onLongClick(View view) {
            if (longClickListener != null) {
                int[] mappedPoint = SearchGridAdapter.this.mapPosition(getAdapterPosition());
                SearchGridAdapter.this.longClickListener.onItemLongClick(mappedPoint[0], mappedPoint[1], getAdapterPosition(), getItemId());
            }
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click follows it.
            return true;
        }
    }


    public final class HeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView header;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.header);
        }
    }
}
