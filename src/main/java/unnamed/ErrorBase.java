/*
 * Mutable error record filled through setters; its fields are package-private, so classes in this
 * package read them directly.
 */
package unnamed;

/**
 * An error: time in epoch milliseconds, text and origin.
 */
public class ErrorBase {
	long timestamp;
	String content;
	ErrorOrigin origin;

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setOrigin(ErrorOrigin origin) {
		this.origin = origin;
	}
}
