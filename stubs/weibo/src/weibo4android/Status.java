package weibo4android;

/**
 * Stand-in for the weibo4android SDK's posted status: it only carries its text.
 */
public class Status {
	private final String text;

	Status(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
