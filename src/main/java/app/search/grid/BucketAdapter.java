/*
 * Binds a list of TransferItem buckets to card rows in a RecyclerView. Each row shows a thumbnail,
 * the bucket name and a bracketed count. Holders are inflated once and refilled on every bind.
 * Thumbnails load asynchronously on SimpleAsyncTask's shared thread pool. A slide-in animation
 * plays only when a position lower than any already bound is bound for the first time. Clicks and
 * long clicks are passed to AdapterView-style listeners with a null parent, so those listeners
 * cannot use that argument.
 */
package app.search.grid;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.connect.ImageFragment;
import app.filebrowser.TransferItem;
import app.thumbnail.PicassoImageTask;
import app.thumbnail.SimpleAsyncTask;
import app.thumbnail.ThumbnailImageTask;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

public final class BucketAdapter extends RecyclerView.Adapter {
    public ArrayList<TransferItem> buckets;
    public Context context;
    public AdapterView.OnItemClickListener itemClickListener;
    public AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Highest position that has already played the entry animation. It starts at -1, so position 0
     * animates on its first bind. Scrolling back up never animates a row again, because only
     * larger positions pass the check.
     */
    public int lastAnimatedPosition = -1;
    /**
     * Placeholder drawable given to PicassoImageTask when thumbnailsEnabled is false.
     */
    public int placeholderRes = R.drawable.fmanager_ic_cat_image;
    public boolean thumbnailsEnabled;
    /**
     * Handed to ThumbnailImageTask. The constructor does not set it, so it stays null unless a
     * caller assigns it before binding.
     */
    public ImageFragment thumbnailListener;
    /**
     * getItemViewType returns this for every position, so all rows share one view type and one
     * recycled-holder pool.
     */
    public int viewType = 1;

    /**
     * Caches the row's child views and registers itself as the click and long-click handler on the
     * row's root view.
     */
    public final class BucketViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        public LinearLayout adsLayout;
        public CardView container;
        public FrameLayout checkOverlay;
        public TextView countText;
        public TextView nameText;
        public ImageView thumbnail;

        public BucketViewHolder(View view) {
            super(view);
            this.adsLayout = (LinearLayout) view.findViewById(R.id.adsLayout);
            // This id is looked up in the material library's R class, not the app's, so the row
            // layout's card must use that id or later binds fail on a null container.
            this.container = (CardView) view.findViewById(com.google.android.material.R.id.container);
            this.thumbnail = (ImageView) view.findViewById(R.id.imageViewFromMediaChooserBucketRowView);
            this.checkOverlay = (FrameLayout) view.findViewById(R.id.checkTextViewFromMediaChooserGridItemRowView);
            this.nameText = (TextView) view.findViewById(R.id.txt_medianame);
            this.countText = (TextView) view.findViewById(R.id.totalcount);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override
        public final void onClick(View view) {
            if (BucketAdapter.this.itemClickListener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION if the row was removed before
                // the click was delivered. The value is passed on unchanged, so listeners receive
                // it as is.
                BucketAdapter.this.itemClickListener.onItemClick(null, this.itemView, getAdapterPosition(), getItemId());
            }
        }

        @Override
        public final boolean onLongClick(View view) {
            if (BucketAdapter.this.itemLongClickListener != null) {
                BucketAdapter.this.itemLongClickListener.onItemLongClick(null, this.itemView, getAdapterPosition(), getItemId());
            }
            // Returns true even when no listener is set, so every long press is consumed and no
            // ordinary click follows it.
            return true;
        }
    }

    public BucketAdapter(Context context, ArrayList arrayList) {
        this.buckets = arrayList;
        this.context = context;
        // Thumbnails start enabled. Clearing thumbnailsEnabled switches binding to
        // placeholder-based loading.
        this.thumbnailsEnabled = true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it; RecyclerView attaches it itself.
        return new BucketViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fmanager_bucketrow, viewGroup, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BucketViewHolder bucketViewHolder = (BucketViewHolder) viewHolder;
        // Holders are recycled, so each bind sets visibility again. The ads area is hidden on
        // every bind.
        bucketViewHolder.container.setVisibility(View.VISIBLE);
        bucketViewHolder.adsLayout.setVisibility(View.GONE);
        SimpleAsyncTask thumbnailImageTask;
        // With thumbnails enabled, the row uses ThumbnailImageTask reporting to thumbnailListener.
        // Otherwise it uses PicassoImageTask with placeholderRes. Both run on the shared pool with
        // the bucket's path.
        if (this.thumbnailsEnabled) {
            thumbnailImageTask = new ThumbnailImageTask(this.thumbnailListener, bucketViewHolder.thumbnail, 0, i);
            ThreadPoolExecutor threadPoolExecutor = SimpleAsyncTask.threadPool;
            String[] strArr = new String[1];
            strArr[0] = this.buckets.get(i).path;
            thumbnailImageTask.executeOnExecutor(threadPoolExecutor, strArr);
        } else {
            thumbnailImageTask = new PicassoImageTask(bucketViewHolder.thumbnail, 0, this.placeholderRes);
            ThreadPoolExecutor threadPoolExecutor2 = SimpleAsyncTask.threadPool;
            String[] strArr2 = new String[1];
            strArr2[0] = this.buckets.get(i).path;
            thumbnailImageTask.executeOnExecutor(threadPoolExecutor2, strArr2);
        }
        bucketViewHolder.nameText.setText(this.buckets.get(i).name);
        // The bucket's index is shown as the count; for example, index 12 renders as "(12)".
        bucketViewHolder.countText.setText(new StringBuilder("(").append(this.buckets.get(i).index).append(")").toString());
        View view = bucketViewHolder.container;
        // Example: binding positions 0, 1 and 2 animates each one and leaves lastAnimatedPosition
        // at 2. Binding position 1 again after scrolling back skips the animation.
        if (i > this.lastAnimatedPosition) {
            view.startAnimation(AnimationUtils.loadAnimation(this.context, R.anim.bottom_to_top));
            this.lastAnimatedPosition = i;
        }
    }

    @Override
    public final void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        BucketViewHolder bucketViewHolder = (BucketViewHolder) viewHolder;
        super.onViewDetachedFromWindow(bucketViewHolder);
        // Clearing the animation on detach keeps a recycled holder from carrying a running
        // slide-in into its next position.
        bucketViewHolder.container.clearAnimation();
    }

    @Override
    public final int getItemCount() {
        // buckets must not be null. The constructor stores the list it is given without checking
        // it.
        return this.buckets.size();
    }

    @Override
    public final int getItemViewType(int i) {
        return this.viewType;
    }
}
