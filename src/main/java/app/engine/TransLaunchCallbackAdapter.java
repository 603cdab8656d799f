/*
 * Passes TransLaunchCallback completion on to a LaunchAdsListener when one is set. The listener is
 * cast to TransLaunchFullAdsActivity.LaunchAdsHandler, so any other listener type throws a
 * ClassCastException on completion.
 */
package app.engine;

import listeners.LaunchAdsListener;
import callbacks.TransLaunchCallback;

import com.ralrovo.phoneswitch.engine.TransLaunchFullAdsActivity;

// package: app.engine
public final class TransLaunchCallbackAdapter implements TransLaunchCallback {
    public final LaunchAdsListener listener;

    public TransLaunchCallbackAdapter(LaunchAdsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onComplete() {
        if (listener != null) {
            ((TransLaunchFullAdsActivity.LaunchAdsHandler) listener).onLaunchAdsComplete();
        }
    }
}
