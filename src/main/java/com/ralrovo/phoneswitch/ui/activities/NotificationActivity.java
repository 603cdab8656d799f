/*
 * Shows two tabs, paused receiving and pending imports, backed by a TabPagerAdapter in a ViewPager
 * and kept in sync in both directions. Opening the screen places a banner and requests a
 * full-screen ad under the "Noti_Acti" key, and every tab selection requests another. An intent
 * with "from_pending_import" set to true opens on the second tab.
 */
package com.ralrovo.phoneswitch.ui.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.engine.AdManager;
import app.permission.BasePermissionActivity;
import app.transfer.ui2.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

public class NotificationActivity extends BasePermissionActivity implements TabLayout.OnTabSelectedListener {

    public LinearLayout adsBannerLayout;
    public TabLayout tabLayout;
    public Toolbar toolbar;
    public ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        adsBannerLayout = findViewById(R.id.adsbanner);
        toolbar = findViewById(R.id.toolBar);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.paused_receiving)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.pending_imports)));
        // The adapter receives the tab count, so it must be built after both tabs are added; here
        // that count is 2.
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount());
        viewPager.setAdapter(tabPagerAdapter);
        // With a limit of 2 and only two pages, both page fragments stay alive when switching.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.addOnTabSelectedListener(this);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        if (getIntent() != null && getIntent().getBooleanExtra("from_pending_import", false)) {
            // The listeners are already attached, so moving to index 1 also selects the
            // pending-imports tab and fires onTabSelected.
            viewPager.setCurrentItem(1);
        }
        setSupportActionBar(toolbar);
        adsBannerLayout.addView(AdManager.getInstance().getBannerView(this, "Noti_Acti"));
        AdManager.getInstance().showFullAds(this, "Noti_Acti", "", false);

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Runs for taps and for swipe-driven selections alike, requesting a full-screen ad before
        // changing page.
        AdManager.getInstance().showFullAds(this, "Noti_Acti", "", false);
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }


    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Only logs the trim level; nothing is freed here.
        Log.e(
                "WebShareActivity",
                "Error in onTrimMemory " + level);
    }
}
