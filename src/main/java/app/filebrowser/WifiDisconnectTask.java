/*
 * Tears down the owner's Wi-Fi connection on a background thread. It disconnects, and disables and
 * removes the owner's network when its id is not -1. It then turns Wi-Fi back off if it was off
 * when the owner started.
 */
package app.filebrowser;

import android.os.AsyncTask;

public final class WifiDisconnectTask extends AsyncTask {


    @Override
    public final Object doInBackground(Object[] objArr) {
        this.owner.wifiManager.disconnect();
        if (this.owner.connectedNetId != -1) {
            this.owner.wifiManager.disableNetwork(this.owner.connectedNetId);
            this.owner.wifiManager.removeNetwork(this.owner.connectedNetId);
        }
        boolean wasWifiOn = this.owner.wasWifiOnAtStart;
        if (!wasWifiOn) {
            this.owner.wifiManager.setWifiEnabled(wasWifiOn);
        }
        return Boolean.TRUE;
    }



    public final CategoryLoader owner;

    public WifiDisconnectTask(CategoryLoader owner) {
        this.owner = owner;
    }
}
