package unnamed;

/**
 * Failure while reading or writing a struct through a protocol.
 */
public class ApiException extends Exception {
	public ApiException(String message) {
		super(message);
	}

	public ApiException(Throwable cause) {
		super(cause);
	}
}
