/*
 * Turns on JavaScript for the given WebView and installs a MyWebViewClient that wraps the optional
 * caller client; the client reads the Context stored here whenever it reports playdata events.
 */
package com.fendavel;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PlayDataAgentJSInterface {
	Context context;

    public PlayDataAgentJSInterface(Context context, WebView webView) {
        this(context, webView, null);
    }

    public PlayDataAgentJSInterface(Context context, WebView webView, WebViewClient userWebViewClient) {
    	this.context = context;
    	webView.getSettings().setJavaScriptEnabled(true);
    	webView.setWebViewClient(new MyWebViewClient(this, userWebViewClient));
    }
}
