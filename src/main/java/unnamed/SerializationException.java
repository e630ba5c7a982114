package unnamed;

/**
 * Data that cannot be read as the expected struct.
 */
public class SerializationException extends ApiException {
	public SerializationException(String message) {
		super(message);
	}
}
