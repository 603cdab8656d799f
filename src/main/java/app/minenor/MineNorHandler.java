/*
 * Shows each promoted app as a row inflated from exit_app_item, with an icon and a title.
 * onCreateViewHolder makes a holder that finds both views once. onBindViewHolder fills them from
 * the AdItem at that position, loads the icon from its URL with Picasso, and gives the row a fresh
 * click listener.
 */
package app.minenor;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;
import com.squareup.picasso.Picasso;

import java.util.List;

import adsdata.AdItem;
import app.filelist.ActionClickListener;

/**
 * The grid of promoted apps on the exit screens; a tapped app's link goes to the listener.
 */
public final class MineNorHandler extends RecyclerView.Adapter<MineNorHandler.ItemHolder> {
    /** Told which promoted app's link was tapped. */
    public interface OnItemClickListener {
        void onItemClick(View view, String link);
    }

    /**
     * Kept as passed in; the row count and binding read this list directly.
     */
    public final List<AdItem> items;
    public final OnItemClickListener listener;

    public MineNorHandler(List<AdItem> items, OnItemClickListener listener) {
        this.items = items;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.exit_app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        AdItem item = items.get(position);
        holder.title.setText(item.title);
        // Picasso is not asked to load a null or empty icon URL.
        if (item.icon != null && !item.icon.isEmpty()) {
            Picasso.get().load(item.icon).into(holder.icon);
        }
        // A new listener is set on every bind, so a recycled row carries only its current item.
        holder.itemView.setOnClickListener(new ActionClickListener(this, item, 5));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Found once per holder, so binding does no view lookups.
         */
        final ImageView icon;
        final TextView title;

        ItemHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.exitAppIcon);
            title = view.findViewById(R.id.exitAppTitle);
        }
    }
}
