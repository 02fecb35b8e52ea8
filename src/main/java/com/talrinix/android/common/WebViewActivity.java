/*
 * Opens a page inside the app in a WebView. The toolbar title is the privacy policy title when the
 * privacy_policy extra is true and the terms title otherwise.
 */
package com.talrinix.android.common;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talrinix.android.R;

/**
 * Shows the terms of service or the privacy policy page given by the "url" extra.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Bundle extras = getIntent().getExtras();
        boolean isPrivacyPolicy = extras != null && extras.getBoolean("privacy_policy");
        setUpWebViewToolBar((Toolbar) findViewById(R.id.toolbar),
                getString(isPrivacyPolicy ? R.string.str_privacy_title : R.string.str_terms_title));
        WebView webView = findViewById(R.id.webView);
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        // Without a url extra the page stays blank.
        if (extras != null && extras.getString("url") != null) {
            webView.loadUrl(extras.getString("url"));
        }
    }
}
