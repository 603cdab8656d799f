/*
 * Reacts to a new map of folder data by refilling an existing map in place and setting a new
 * ChangeFolderAdapter on the RecyclerView. The map is read through a Ref.ObjectRef, so the current
 * element is fetched at each step and its contents are replaced instead of the map itself. The
 * list is made visible before the adapter is set. When the fragment's folderName is null the
 * adapter is set to null, which leaves the list with no rows.
 */
package app.transfer.folders;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.filelist.ChangeFolderAdapter;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

import kotlin.jvm.internal.Ref;

public final class AltGridObserver implements Observer {
    public final Ref.ObjectRef $imagesMap;
    public final RecyclerView recyclerView;
    public final ViewAllFragment fragment;

    public AltGridObserver(Ref.ObjectRef filePathHolder, RecyclerView recyclerView, ViewAllFragment viewAllFragment) {
        this.$imagesMap = filePathHolder;
        this.recyclerView = recyclerView;
        this.fragment = viewAllFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        HashMap hashMap = (HashMap) obj;
        ViewAllFragment.Companion companion = ViewAllFragment.Companion;
        Intrinsics.checkNotNullParameter(this.$imagesMap, "$imagesMap");
        Intrinsics.checkNotNullParameter(this.fragment, "this$0");
        HashMap map = (HashMap) this.$imagesMap.element;
        if (map != null) {
            // Clearing before putAll replaces the contents instead of merging, so keys missing
            // from the new map are removed.
            map.clear();
        }
        RecyclerView recyclerView = this.recyclerView;
        if (recyclerView != null) {
            recyclerView.setVisibility(View.VISIBLE);
        }
        HashMap map2 = (HashMap) this.$imagesMap.element;
        if (map2 != null) {
            map2.putAll(hashMap);
        }
        String str = this.fragment.folderName;
        ChangeFolderAdapter changeFolderAdapter;
        if (str != null) {
            Context requireContext = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(requireContext, "requireContext()");
            HashMap map3 = (HashMap) this.$imagesMap.element;
            changeFolderAdapter = new ChangeFolderAdapter(requireContext, str, map3, this.fragment);
        } else {
            changeFolderAdapter = null;
        }
        RecyclerView recyclerView2 = this.recyclerView;
        if (recyclerView2 != null) {
            recyclerView2.setAdapter(changeFolderAdapter);
        }
    }
}
