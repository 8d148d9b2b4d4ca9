/*
 * Shows the page named by the "link" extra in a full-screen WebView built in code.
 */
package com.soldevo.soldevo_private_z_space_pro.usercenter.agentRecruit;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 代理招募：在 WebView 中打开 intent 的 link 地址。
 */
public class RecruitAgentActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link taps inside this WebView instead of passing them to a
        // browser app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String link = getIntent().getStringExtra("link");
        // Without the extra, the WebView stays blank.
        if (link != null) {
            webView.loadUrl(link);
        }
    }
}
