/*
 * Data-binding mapper that hands off to the base-adapters library mapper and holds a one-entry
 * table from a layout resource id to an internal index.
 */
package com.galrifen.poleshare;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public final List<DataBinderMapper> a() {
        List<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        // Maps the expandable-button layout to internal index 1.
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_expandable_button, 1);
    }

}
