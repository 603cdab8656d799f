/*
 * Links a ReceiverShareFragment to the file transfer adapter as its ConnectCallback; it only keeps
 * the fragment reference and adds no methods.
 */
package app.connect;

import app.callback.ConnectCallback;

public final class FragmentCallback implements ConnectCallback {
    public final ReceiverShareFragment fragment;

    public FragmentCallback(ReceiverShareFragment receiverShareFragment) {
        this.fragment = receiverShareFragment;
    }
}
