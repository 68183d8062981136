/*
 * Shows the authorization page named by the "webViewUrl" extra in a WebView and watches every page
 * start. Once the page heads for an address beginning with CALLBACK, loading stops and that
 * address's oauth_verifier value goes to AccessTokenLoader. The loader pairs the verifier with the
 * request token already stored in OAuthConstant, stores the resulting access token there, and on
 * success opens WeiBoSendActivity.
 */
package com.draririx.android.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.draririx.android.R;
import com.draririx.android.lib.OAuthConstant;

import weibo4android.WeiboException;
import weibo4android.http.RequestToken;

/**
 *@描述：微博授权页面，授权后回到回调地址时换取访问令牌，再进入发微博页面
 */
public class AuthorizationAct extends Activity {
	private static final String CALLBACK = "bruce";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authorization_ui);
		WebView webView = (WebView) findViewById(R.id.authorizationView);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// A prefix test, so the callback still matches with its query string appended;
				// stopping the load keeps the WebView from trying to open that address itself.
				if (url.startsWith(CALLBACK)) {
					view.stopLoading();
					new AccessTokenLoader().execute(Uri.parse(url).getQueryParameter("oauth_verifier"));
				} else {
					super.onPageStarted(view, url, favicon);
				}
			}
		});
		webView.loadUrl(getIntent().getStringExtra("webViewUrl"));
	}

	private class AccessTokenLoader extends AsyncTask<String, Integer, Boolean> {
		@Override
		protected Boolean doInBackground(String... verifier) {
			OAuthConstant oauth = OAuthConstant.getInstance();
			RequestToken requestToken = oauth.getRequestToken();
			try {
				oauth.setAccessToken(oauth.getWeibo().getOAuthAccessToken(requestToken.getToken(),
						requestToken.getTokenSecret(), verifier[0]));
				return true;
			} catch (WeiboException e) {
				e.printStackTrace();
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				startActivity(new Intent(AuthorizationAct.this, WeiBoSendActivity.class));
			}
			// Runs on both outcomes, so a failed exchange simply closes this screen.
			finish();
		}
	}
}
