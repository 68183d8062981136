package weibo4android;

import java.io.File;

import weibo4android.http.AccessToken;
import weibo4android.http.RequestToken;

/**
 * Stand-in for the weibo4android SDK's Weibo client (a social sign-in and posting service that is
 * not rebuilt here). It talks to no network: a request token is authorised at once (its
 * authentication URL is the callback carrying the verifier), and a posted status comes back with
 * its text once a token is set.
 */
public class Weibo {
	public static String CONSUMER_KEY = null;
	public static String CONSUMER_SECRET = null;

	private String token;

	public void setToken(String token, String tokenSecret) {
		this.token = token;
	}

	public RequestToken getOAuthRequestToken(String callback) throws WeiboException {
		return new RequestToken(callback, Long.toHexString(System.nanoTime()));
	}

	public AccessToken getOAuthAccessToken(String token, String tokenSecret, String verifier) throws WeiboException {
		if (verifier == null || !verifier.equals(Integer.toHexString(token.hashCode()))) {
			throw new WeiboException("bad verifier");
		}
		return new AccessToken("access-" + token, tokenSecret);
	}

	public Status updateStatus(String text) throws WeiboException {
		if (token == null) {
			throw new WeiboException("not authorised");
		}
		return new Status(text);
	}

	/**
	 * The image is ignored here, unlike the SDK, which uploads it.
	 */
	public Status uploadStatus(String text, File image) throws WeiboException {
		return updateStatus(text);
	}
}
