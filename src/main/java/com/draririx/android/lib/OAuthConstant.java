/*
 * Process-wide store of the microblog OAuth state: a lazily made singleton holding a lazily made
 * Weibo client. It keeps the request token set before authorization and the access token that
 * AuthorizationAct stores after it. initData writes the consumer key and secret into Weibo's
 * static fields and has to run before requests are signed.
 */
package com.draririx.android.lib;

import weibo4android.Weibo;
import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

/**
 * 微博授权：共用的 Weibo、请求令牌、访问令牌
 */
public class OAuthConstant {
	private static final String APP_KEY = "draririx";
	private static final String APP_SECRET = "draririx";

	private static OAuthConstant instance = null;
	private Weibo weibo = null;
	private RequestToken requestToken = null;
	private AccessToken accessToken = null;

	public static void initData() {
		Weibo.CONSUMER_KEY = APP_KEY;
		Weibo.CONSUMER_SECRET = APP_SECRET;
	}

	/**
	 * Synchronized so that simultaneous first calls still create one instance.
	 */
	public static synchronized OAuthConstant getInstance() {
		if (instance == null) {
			instance = new OAuthConstant();
		}
		return instance;
	}

	public synchronized Weibo getWeibo() {
		if (weibo == null) {
			weibo = new Weibo();
		}
		return weibo;
	}

	public RequestToken getRequestToken() {
		return requestToken;
	}

	public void setRequestToken(RequestToken requestToken) {
		this.requestToken = requestToken;
	}

	public AccessToken getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(AccessToken accessToken) {
		this.accessToken = accessToken;
	}

	/**
	 * Null until an access token has been stored.
	 */
	public String getToken() {
		return accessToken == null ? null : accessToken.getToken();
	}

	public String getTokenSecret() {
		return accessToken == null ? null : accessToken.getTokenSecret();
	}
}
