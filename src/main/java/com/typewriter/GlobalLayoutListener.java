package com.typewriter;

import android.view.ViewTreeObserver;

import com.peldavik.typewriterview.TypeWriterView;

/**
 * Once the view has been laid out (and so has a width), wraps the text being typed to that width,
 * so that words do not jump to the next line half-typed. Runs once, then removes itself.
 */
public final class GlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final TypeWriterView view;
    public final String text;

    public GlobalLayoutListener(TypeWriterView view, String text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.mText = view.wrapText(text);
    }
}
