/*
 * A text view that types its text out one character at a time. animate stores the string, resets
 * the index, clears the view and posts a Runnable on a Handler; each run shows a longer prefix and
 * reposts itself after mCharacterDelay until the whole text is shown, then notifies the
 * AnimationEndListener. While mAnimateOnLayout is true, animate also registers a
 * GlobalLayoutListener with the text. wrapText breaks text into lines that fit the measured width.
 */
package com.peldavik.typewriterview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.typewriter.GlobalLayoutListener;

public class TypeWriterView extends AppCompatTextView {

    /**
     * Milliseconds between steps; it is read on every repost, so setCharacterDelay also affects an
     * animation already running.
     */
    public long mCharacterDelay = 40L;

    public CharSequence mText;
    public int mIndex;

    public Boolean mAnimateOnLayout = true;
    public GlobalLayoutListener globalLayoutListener;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so every step runs
     * there.
     */
    public Handler mHandler = new Handler();
    public Runnable mTypeWriter = new Runnable() {
        @Override
        public void run() {
            // Post-increment shows mIndex characters, then advances: for "Hi" the runs show "",
            // "H" and "Hi", after which mIndex is 3, exceeds the length 2, and the end listener
            // fires.
            setText(mText.subSequence(0, mIndex++));
            if (mIndex <= mText.length()) {
                mHandler.postDelayed(mTypeWriter, mCharacterDelay);
            } else {
                if (mAnimationListener != null) {
                    mAnimationListener.onAnimationEnd();
                }
            }
        }
    };

    public AnimationEndListener mAnimationListener;

    public TypeWriterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void animate(CharSequence text) {
        // Converting to String drops any spans and makes the String cast below valid.
        text = text.toString();
        if (mAnimateOnLayout) {
            globalLayoutListener = new GlobalLayoutListener(this, (String) text);
            getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }

        mText = text;
        mIndex = 0;

        setText("");
        // Cancels a step still pending from an earlier call, so two animations never interleave on
        // the same index.
        mHandler.removeCallbacks(mTypeWriter);
        mHandler.postDelayed(mTypeWriter, mCharacterDelay);
    }

    /**
     * Greedy wrap: each word is tried on the current last line and moved to a new line once the
     * measured width reaches the view width. Before the first measure pass the width is 0, so
     * every word, the first included, is preceded by a line break.
     */
    public final String wrapText(String text) {
        String[] words = text.split(" ");
        int width = getMeasuredWidth();
        StringBuilder wrappedText = new StringBuilder();

        for (String word : words) {
            // lastIndexOf gives -1 when there is no break yet, and max turns that into 0 so the
            // whole text is measured.
            String newLine = wrappedText.substring(Math.max(wrappedText.lastIndexOf("\n"), 0)) + " " + word;
            float newWidth = getPaint().measureText(newLine);
            if (newWidth >= width) {
                wrappedText.append("\n");
                wrappedText.append(word);
            } else {
                if (wrappedText.length() > 0) {
                    wrappedText.append(" ");
                }
                wrappedText.append(word);
            }
        }

        return wrappedText.toString();
    }

    public void setCharacterDelay(long millis) {
        mCharacterDelay = millis;
    }

    public void setOnAnimationChangeListener(AnimationEndListener listener) {
        this.mAnimationListener = listener;
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }
}
