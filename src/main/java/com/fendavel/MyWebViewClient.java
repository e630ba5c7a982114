package com.fendavel;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

final class MyWebViewClient extends WebViewClient {
	WebViewClient userWebViewClient;
	final PlayDataAgentJSInterface jsInterface;

	/**
	 * A null client is replaced by a plain WebViewClient, so every forwarded call has a target and
	 * gets the platform default behaviour.
	 */
	MyWebViewClient(PlayDataAgentJSInterface jsInterface,
			WebViewClient webViewClient) {
		this.jsInterface = jsInterface;
		if (null == webViewClient) {
			userWebViewClient = new WebViewClient();
		} else {
			userWebViewClient = webViewClient;
		}
	}

	@Override
	public void doUpdateVisitedHistory(WebView view, String url,
			boolean isReload) {
		userWebViewClient.doUpdateVisitedHistory(view, url, isReload);
	}

	@Override
	public void onFormResubmission(WebView view, Message dontResend,
			Message resend) {
		userWebViewClient.onFormResubmission(view, dontResend, resend);
	}

	@Override
	public void onLoadResource(WebView view, String url) {
		userWebViewClient.onLoadResource(view, url);
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		userWebViewClient.onPageFinished(view, url);
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		userWebViewClient.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		userWebViewClient.onReceivedError(view, errorCode, description,
				failingUrl);
	}

	@Override
	public void onReceivedHttpAuthRequest(WebView view,
			HttpAuthHandler handler, String host, String realm) {
		userWebViewClient.onReceivedHttpAuthRequest(view, handler, host, realm);
	}

	@Override
	public void onReceivedLoginRequest(WebView view, String realm,
			String account, String args) {
		userWebViewClient.onReceivedLoginRequest(view, realm, account, args);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler,
			SslError error) {
		userWebViewClient.onReceivedSslError(view, handler, error);
	}

	@Override
	public void onScaleChanged(WebView view, float oldScale, float newScale) {
		userWebViewClient.onScaleChanged(view, oldScale, newScale);
	}

	@Override
	public void onTooManyRedirects(WebView view, Message cancelMsg,
			Message continueMsg) {
		userWebViewClient.onTooManyRedirects(view, cancelMsg, continueMsg);
	}

	@Override
	public void onUnhandledKeyEvent(WebView view, KeyEvent event) {
		userWebViewClient.onUnhandledKeyEvent(view, event);
	}

	@Override
	public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
		return userWebViewClient.shouldInterceptRequest(view, url);
	}

	@Override
	public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
		return userWebViewClient.shouldOverrideKeyEvent(view, event);
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (!TextUtils.isEmpty(url)) {
			Uri uri = Uri.parse(url);
			// playdata://event/{json} and playdata://ekv/{json} are consumed here
			if ("playdata".equals(uri.getScheme())) {
				if ("event".equals(uri.getAuthority())) {
					try {
						// getLastPathSegment returns the decoded segment, so a '/' inside the JSON
						// must be sent as %2F or the JSON is cut off. "e" is required: getString
						// throws when it is absent, and the event is dropped. A missing "l"
						// becomes "" and a missing "d" becomes 0, so {"e":"share"} reports label
						// "" and duration 0.
						JSONObject json = new JSONObject(uri.getLastPathSegment());
						PlayDataAgent.getAgentController().onEvent(jsInterface.context,
								json.getString("e"), json.optString("l"),
								json.optInt("d"), 1);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if ("ekv".equals(uri.getAuthority())) {
					try {
						JSONObject json = new JSONObject(uri
								.getLastPathSegment());
						// remove returns null when "e" is absent, so the event reaching onEvent
						// may be null.
						String event = (String) json.remove("e");
						// A missing or JSON-null "d" gives 0. Otherwise the parsed value must
						// already be an Integer: "d":"5" or "d":5.5 throws ClassCastException,
						// which is caught below and drops the whole event.
						int duration = json.isNull("d") ? 0 : (Integer) json
								.remove("d");
						Map<String, String> paramMap = null;
						// "k" is optional, and when it is absent or not an object the map stays
						// null. Values are read with getString, which coerces them, so
						// {"k":{"n":3}} yields n -> "3".
						JSONObject paramJson = json.optJSONObject("k");
						if (null != paramJson) {
							paramMap = new HashMap<String, String>();
							for (Iterator<String> keysIterator = paramJson.keys(); keysIterator
									.hasNext();) {
								String key = keysIterator.next();
								paramMap.put(key, paramJson.getString(key));
							}
						}
						PlayDataAgent.getAgentController().onEvent(
								jsInterface.context, event, paramMap, duration);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Every playdata URL is consumed here, including unknown authorities and JSON that
				// failed to parse, so the WebView never navigates to it and the wrapped client
				// never sees it.
				return true;
			}
		}
		// Reached for null, empty or non-playdata URLs. The wrapped client's return value decides
		// whether the WebView loads the URL itself.
		return userWebViewClient.shouldOverrideUrlLoading(view, url);
	}
}
