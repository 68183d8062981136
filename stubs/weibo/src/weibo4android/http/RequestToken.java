package weibo4android.http;

/**
 * Stand-in for the weibo4android SDK's OAuth request token. Its authentication URL is the
 * callback with the token and verifier, as the sign-in page would answer once the user agrees.
 */
public class RequestToken {
	private final String callback;
	private final String token;

	public RequestToken(String callback, String token) {
		this.callback = callback;
		this.token = token;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return "";
	}

	public String getAuthenticationURL() {
		// The verifier depends only on the token, unlike the real SDK, where Weibo's server issues
		// it.
		return callback + "?oauth_token=" + token + "&oauth_verifier=" + Integer.toHexString(token.hashCode());
	}
}
