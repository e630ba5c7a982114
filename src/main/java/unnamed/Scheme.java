package unnamed;

/**
 * Reads and writes one kind of struct through a protocol.
 */
public interface Scheme {
	void read(ApiResponse iprot, RequestCallback struct) throws ApiException;

	void write(ApiResponse oprot, RequestCallback struct) throws ProtocolWriteException;
}
