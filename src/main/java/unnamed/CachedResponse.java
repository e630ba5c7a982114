/*
 * Bundles a key, its cached response string and its parameters, stamped with the creation time in
 * milliseconds.
 */
package unnamed;

import java.io.Serializable;
import java.util.Map;

public class CachedResponse implements Serializable {
	public long timestamp;
	public String value;
	public String key;
	public Map params;

	public CachedResponse() {
		timestamp = System.currentTimeMillis();
	}
}
