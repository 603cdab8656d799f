package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Holds the views of one inflated layout; getRoot returns the ConstraintLayout that contains the
 * button and video view.
 */
public final class LayoutBinding implements ViewBinding {
    public final AppCompatButton button;
    public final ConstraintLayout root;
    public final VideoView videoView;

    public LayoutBinding(ConstraintLayout root, AppCompatButton button, ImageView gifView, VideoView videoView) {
        this.root = root;
        this.button = button;
        this.videoView = videoView;
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
