package com.ralrovo.phoneswitch.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {

    @Test
    public void opensThePassedLink() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FAQActivity.class)
                .putExtra("FAQ_LINK_KEY", "https://faq.example/help");
        FAQActivity activity = Robolectric.buildActivity(FAQActivity.class, intent).setup().get();
        WebView page = activity.findViewById(R.id.faq_webView);
        assertEquals("https://faq.example/help", shadowOf(page).getLastLoadedUrl());
    }
}
