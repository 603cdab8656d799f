/*
 * Checks the FAQ path from end to end: the dashboard's FAQ card starts an activity, and the intent
 * it builds is fed unchanged into FAQActivity. The test then reads the last URL its WebView
 * loaded, so the link travels only through that intent.
 */
package com.ralrovo.phoneswitch.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralrovo.phoneswitch.quadania.ui.activities.MainActivity;
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void opensThePassedLink() {
        ShadowEnvironment.addExternalDir("emulated/0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click leaves its intent queued on the dashboard's shadow rather than launching
        // anything; getNextStartedActivity picks it up.
        main.findViewById(R.id.cardview_faq_click).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.faq_webView);
        // The URL is compared character for character, so any change to how the dashboard composes
        // the link shows up here.
        assertEquals("https://support.example//services//faq//appfaq//v5newphoneswitch", shadowOf(page).getLastLoadedUrl());
    }
}
