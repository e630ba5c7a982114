/*
 * Mutable event record with plain setters and no checks; parameter values are ParamValue objects,
 * and count is protected so subclasses can reach it.
 */
package unnamed;

import java.util.Map;

/**
 * An event: name, time in epoch milliseconds, parameters, count and duration (0 when unset).
 */
public class EventBase {
	String name;
	long timestamp;
	Map<String, ParamValue> params;
	protected int count;
	long duration;

	public void setName(String name) {
		this.name = name;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public void setParams(Map<String, ParamValue> params) {
		this.params = params;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}
}
