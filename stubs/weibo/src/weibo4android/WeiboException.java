package weibo4android;

/**
 * Stand-in for the weibo4android SDK's error.
 */
public class WeiboException extends Exception {
	private static final long serialVersionUID = 1L;

	public WeiboException(String message) {
		super(message);
	}
}
