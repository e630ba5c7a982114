package unnamed;

import java.io.ByteArrayInputStream;

/**
 * Received bytes, which a ResponseParser reads a protocol from.
 */
public class RequestData extends ByteArrayInputStream {
	public RequestData(byte[] data) {
		super(data);
	}
}
