/*
 * Each call to show builds one clickable TextView per item, labelled with the item's address and
 * placed by left and top margins from a seeded random generator; the listener is read at tap time,
 * so it can be set after show.
 */
package com.evdadex.share.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.transfer2.TransferItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows each found phone or hotspot of items as a named bubble at a random place over the radar;
 * tapping a bubble hands its entry to the listener.
 */
public class RandomTextView extends FrameLayout {
    public final List<TransferItem> items = new ArrayList<>();
    public int mode;
    public Listener listener;

    public interface Listener {
        void onDeviceClicked(TransferItem device);
    }

    public RandomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setOnRippleViewClickListener(Listener listener) {
        this.listener = listener;
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && height > 0) {
            params.height = height;
            setLayoutParams(params);
        }
    }

    /** Lays the bubbles out again from items. */
    public void show() {
        // Bubbles from the previous show are removed first, so a call after items change leaves no
        // duplicates.
        removeAllViews();
        for (final TransferItem item : items) {
            TextView bubble = new TextView(getContext());
            bubble.setText(item.address);
            bubble.setGravity(Gravity.CENTER);
            bubble.setPadding(24, 16, 24, 16);
            bubble.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
            // The seed depends only on the item's index and address, so the same list lays out the
            // same way each time for a given view size.
            Random random = new Random(items.indexOf(item) * 31L + (item.address == null ? 0 : item.address.hashCode()));
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Margins fall in [0, half the width or height); a width of 800 gives 0 to 399. Before
            // layout the size is 0, the bound becomes 1 and both margins are 0.
            params.leftMargin = random.nextInt(Math.max(1, getWidth() / 2));
            params.topMargin = random.nextInt(Math.max(1, getHeight() / 2));
            bubble.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onDeviceClicked(item);
                }
            });
            addView(bubble, params);
        }
    }
}
