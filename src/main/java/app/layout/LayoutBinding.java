/*
 * Holds typed references to a dialog layout's download button, cross image and video view, found
 * by id under a ConstraintLayout root, and returns that root as the binding's root view.
 */
package app.layout;

import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public final class LayoutBinding implements ViewBinding {
    public final AppCompatButton btnDownload;
    public final ImageView icCross;
    public final ConstraintLayout root;
    public final VideoView videoView;

    public LayoutBinding(ConstraintLayout root, AppCompatButton button, ImageView gifView, VideoView videoView) {
        this.root = root;
        this.btnDownload = button;
        this.icCross = gifView;
        this.videoView = videoView;
    }

    /**
     * Binds the views of an inflated layout_app_dialog. A missing view throws, naming its id.
     */
    public static LayoutBinding bind(View rootView) {
        // id is reassigned before each lookup, so when one fails the exception names that view.
        // For example, if btn_download is found but ic_cross is not, the message names ic_cross
        // and video_view is never looked up.
        int id = R.id.btn_download;
        AppCompatButton button = rootView.findViewById(id);
        if (button != null) {
            id = R.id.ic_cross;
            ImageView cross = rootView.findViewById(id);
            if (cross != null) {
                id = R.id.video_view;
                VideoView videoView = rootView.findViewById(id);
                if (videoView != null) {
                    // rootView must be a ConstraintLayout, or this cast throws ClassCastException
                    // even after all three views are found.
                    return new LayoutBinding((ConstraintLayout) rootView, button, cross, videoView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    @Override
    public View getRoot() {
        return this.root;
    }
}
