package app.filebrowser;

import android.os.AsyncTask;

public final class WifiDisconnectTask extends AsyncTask {


    @Override
    public final Object doInBackground(Object[] objArr) {
        this.owner.wifiManager.disconnect();
        CategoryLoader wifiApManager = this.owner;
        // -1 means no network id was recorded, so there is nothing to disable or remove.
        if (wifiApManager.connectedNetId != -1) {
            wifiApManager.wifiManager.disableNetwork(this.owner.connectedNetId);
            CategoryLoader wifiApManager2 = this.owner;
            wifiApManager2.wifiManager.removeNetwork(this.owner.connectedNetId);
        }
        CategoryLoader wifiApManager3 = this.owner;
        boolean z = wifiApManager3.wasWifiOnAtStart;
        // Wi-Fi is switched off only if it was off at start. Otherwise it stays on.
        if (!z) {
            wifiApManager3.wifiManager.setWifiEnabled(z);
        }
        return Boolean.TRUE;
    }



    public final CategoryLoader owner;

    public WifiDisconnectTask(CategoryLoader wifiApManager) {
        this.owner = wifiApManager;
    }
}
