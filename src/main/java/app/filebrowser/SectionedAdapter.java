/*
 * Flattens sections supplied by a subclass into one RecyclerView list in which each non-empty
 * section shows a header row followed by its items. getItemCount rebuilds sectionMap from the
 * subclass counts. The header check, mapPosition, view typing and binding all read that map, so
 * they are correct only after a count that matches the current data.
 */
package app.filebrowser;

import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.List;

public abstract class SectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    // adapter position of each section header -> section index
    public final ArrayMap<Integer, Integer> sectionMap = new ArrayMap<>();
    public GridLayoutManager layoutManager;

    public abstract void onBindHeaderViewHolder(VH viewHolder, int i);

    public abstract void onBindChildViewHolder(VH viewHolder, int i, int i2, int i3);

    public abstract int getHeaderViewType();

    public abstract int getItemCountInSection(int i);
    public abstract int getSectionCount();

    /**
     * Returns {section, index within section} for an item row. The loop keeps the last header
     * position below i and stops at the first that isn't, which needs the keys in ascending order.
     * With headers {0:0, 4:1}, i = 6 gives {1, 1}. A position with no header before it leaves -1,
     * whose missing section fails to unbox and returns {0, 0}.
     */
    public final int[] mapPosition(int i) {
        try{
            synchronized (this.sectionMap){
                Integer lastSectionIndex = -1;
                for( Integer position : sectionMap.keySet()){
                    if (i > position) {
                        lastSectionIndex = position;
                    } else {
                        break;
                    }
                }
                return new int[]{sectionMap.getOrDefault(lastSectionIndex, null), i - lastSectionIndex - 1};
            }

        } catch (Exception e){
            e.printStackTrace();
            return new int[]{0,0};
        }
    }

    public final boolean isHeaderPosition(int i) {
        return sectionMap.getOrDefault(i, null) != null;
    }

    @Override
    @Deprecated
    public final void onBindViewHolder(VH holder, int i) {

            StaggeredGridLayoutManager.LayoutParams layoutParams = null;
            if (holder.itemView.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
                layoutParams = new StaggeredGridLayoutManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else if (holder.itemView.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                layoutParams = (StaggeredGridLayoutManager.LayoutParams) holder.itemView.getLayoutParams();
            }
            if (layoutParams != null) {
                layoutParams.setFullSpan(isHeaderPosition(i));
            }

        if (isHeaderPosition(i)) {
            Integer orDefault = sectionMap.getOrDefault(i, null);
            onBindHeaderViewHolder(holder, orDefault);
        } else {
            int[] mapPosition = mapPosition(i);
            // The last argument is the position minus the headers implied by the section index.
            // With headers {0:0, 4:1}, i = 6 gives 4, the item's place among all items when no
            // earlier section is empty.
            onBindChildViewHolder(holder, mapPosition[0], mapPosition[1], i - (mapPosition[0] + 1));
        }

        if (layoutParams != null) {
            holder.itemView.setLayoutParams(layoutParams);
        }
    }

    @Override
    @Deprecated
    public final void onBindViewHolder(VH holder, int i, List<Object> list) {
        super.onBindViewHolder(holder, i, list);
    }

    @Override
    public final int getItemCount() {
        // Counts of 3, 0 and 2 give headers {0:0, 4:2} and 7 rows; the empty section gets no
        // header.
        this.sectionMap.clear();
        int i = 0;
        for (int i2 = 0; i2 < getSectionCount(); i2++) {
            int itemCountInSection = getItemCountInSection(i2);
            // each non-empty section takes one header row plus its items
            if (itemCountInSection > 0) {
                this.sectionMap.put(i, i2);
                i += itemCountInSection + 1;
            }
        }
        return i;
    }

    @Override
    @Deprecated
    public final int getItemViewType(int i) {
        // -2 marks a section header row
        if (isHeaderPosition(i)) {
            return -2;
        }
        mapPosition(i);
        return getHeaderViewType();
    }
}
