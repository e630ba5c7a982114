package unnamed;

/**
 * Failure of a protocol to write.
 */
public class ProtocolWriteException extends ApiException {
	public ProtocolWriteException(Throwable cause) {
		super(cause);
	}
}
