/*
 * Shows the page whose address arrives in the URL extra in a full-screen WebView; setting a
 * WebViewClient keeps followed links loading inside this view.
 */
package com.sylavik.misericordia;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

public class WebViewDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
        setContentView(webView);
    }
}
