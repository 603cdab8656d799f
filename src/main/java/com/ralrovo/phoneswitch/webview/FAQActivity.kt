/*
 * Shows a help page in a WebView with a progress bar, and offers a button that records the request
 * and starts feedback sending before closing. onCreate picks the page address, sets up the toolbar
 * and WebView, and wires the button only when an address exists. ProgressWebViewClient hides the
 * progress bar when the page finishes or fails, and decides which links stay inside the WebView.
 */
package com.ralrovo.phoneswitch.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.google.android.material.appbar.MaterialToolbar
import com.ralrovo.smartswitch.clonephone.datacopy.sharedata.transferfiles.R
import config.AppConfig
import app.datahelper.StorageSizePrefs
import ads.DataSendHelper
import app.permission.BasePermissionActivity

class FAQActivity : BasePermissionActivity(), View.OnClickListener {
    private var pageUrl: String? = null
    /**
     * Created in onCreate before the button listener is set, so the non-null assertion in onClick
     * holds.
     */
    private var dataController: StorageSizePrefs? = null
    /**
     * Sets the stored FAQ query flag before sending feedback, then closes this screen.
     */
    override fun onClick(v: View?) {
        if(v?.id==R.id.txt_send_data){
            dataController!!.isFaqQueryButtonClick=(true)
            DataSendHelper().sendFeedback(this)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.faq_layout)


        // The action bar comes from mToolbar, while the title colour is applied to the view with
        // id toolbar; the up arrow is enabled on the action bar.
        setSupportActionBar(findViewById<MaterialToolbar>(R.id.mToolbar))
        if (supportActionBar != null) {
            val toolbar: Toolbar = findViewById<Toolbar>(R.id.toolbar)
            toolbar.setTitleTextColor(resources.getColor(R.color.black))
            supportActionBar?.setDisplayHomeAsUpEnabled(true)
            supportActionBar?.setDisplayShowHomeEnabled(true)
        }
        dataController = StorageSizePrefs(this)
        // The link the caller passed as FAQ_LINK_KEY is loaded, else the configured one.
        pageUrl = intent.getStringExtra("FAQ_LINK_KEY") ?: AppConfig.faqUrl
        // With no address at all, the WebView stays empty and the send button gets no listener.
        if (pageUrl != null) {
            val myWebView: WebView = findViewById<WebView>(R.id.faq_webView)
            val progressBar: ProgressBar = findViewById<ProgressBar>(R.id.progressBar)
            // JavaScript and DOM storage let script-driven pages work. Pinch zoom stays on while
            // the on-screen zoom buttons are hidden, and the wide viewport honours the page's
            // viewport tag.
            myWebView.settings.javaScriptEnabled = true;
            myWebView.settings.builtInZoomControls = true;
            myWebView.settings.useWideViewPort = true;
            myWebView.settings.domStorageEnabled = true;
            myWebView.settings.displayZoomControls = false;
            myWebView.webViewClient = (ProgressWebViewClient(this, progressBar));
            myWebView.loadUrl(pageUrl!!)
            findViewById<TextView>(R.id.txt_send_data).setOnClickListener(this)
        }
        println("FAQActivity.onCreatesa fasjdfksjAGDKjs$pageUrl")
    }
    /**
     * Holds the activity used to launch mail intents and the progress bar it hides; it never shows
     * the bar again when another page starts.
     */
    class ProgressWebViewClient(private val activity: Activity, private val progressBar: ProgressBar) :
        WebViewClient() {


        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            println("NavWebViewClient.onPageFinished UrlPrint  $url")


            // The bar is hidden both here and on errors, so it goes away whether the load succeeds
            // or not.
            progressBar.visibility = View.GONE
        }


        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            progressBar.visibility = View.GONE
            super.onReceivedError(view, request, error)
        }


        override fun onReceivedHttpAuthRequest(
            view: WebView, handler: HttpAuthHandler, host: String, realm: String,
        ) {
            super.onReceivedHttpAuthRequest(view, handler, host, realm)
        }


        /**
         * Newer WebViews call this overload; it reuses the string version so both follow the same
         * rule.
         */
        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            return shouldOverrideUrlLoading(view, request.url.toString())
        }


        /**
         * Returning true stops the WebView from loading. mailto: links are parsed into an intent
         * and handed to the system, with any failure only printed. http and https links load in
         * place, and any other scheme is dropped. Matching is case-sensitive, so "MAILTO:x" is
         * dropped too; "tel:123" likewise returns true and opens nothing.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            if (url.startsWith("mailto:", false)) {
                try {
                    val i: Intent? = Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    if (i != null) {
                        activity.startActivity(i)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                return true
            } else if (url.startsWith("http://", false) || url.startsWith("https://", false)) {
                return false
            }
            return true
        }


        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }
    }
}
