/*
 * Click handler for an exit-screen ad that asks the given activity to open the ad's link.
 */
package app.minenor;

import adsdata.AdItem;

import android.view.View;

import engine.app.exitapp.ExitAdsActivity;

/**
 * Opens the ad's link when the view is clicked.
 */
public final class ExitAdClickListener implements View.OnClickListener
{

    public final ExitAdsActivity activity;
    public final AdItem adInfo;

    public ExitAdClickListener(ExitAdsActivity activity, AdItem adInfo)
    {
        this.activity = activity;
        this.adInfo = adInfo;
    }


    @Override
    public void onClick(View view)
    {
        // A null or empty link makes the click do nothing.
        if (adInfo.link != null && !adInfo.link.isEmpty())
        {
            activity.openLink(adInfo.link);
        }
    }
}
