package weibo4android.http;

/**
 * Stand-in for the weibo4android SDK's OAuth access token.
 */
public class AccessToken {
	private final String token;
	private final String tokenSecret;

	public AccessToken(String token, String tokenSecret) {
		this.token = token;
		this.tokenSecret = tokenSecret;
	}

	public String getToken() {
		return token;
	}

	public String getTokenSecret() {
		return tokenSecret;
	}
}
