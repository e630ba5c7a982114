/*
 * Builds a named event stamped with the current time, with a send count, an optional duration and
 * up to ten typed parameters. It files itself into a flush batch under the node whose id matches,
 * creating one when none does. Two static helpers go with it: makeEntry wraps a response in a
 * CachedResponse, and concat joins an endpoint and an event id.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TimedEvent extends EventBase implements Reportable {

	public TimedEvent(String name, Map params, long duration, int sendCount) {
		super();
		setName(name);
		setTimestamp(System.currentTimeMillis());
		// params must not be null; an empty map leaves params unset.
		if (params.size() > 0) {
			setParams(buildParams(params));
		}
		// A send count of zero or less is stored as 1.
		setCount(sendCount > 0 ? sendCount : 1);
		// A zero or negative duration is not stored at all.
		if (duration > 0) {
			setDuration(duration);
		}
	}

	@Override
	public void appendTo(FlushBatch flush, String id) {
		EventNode exclusiveNode = null;
		if (flush.getNodeCount() > 0) {
			for (EventNode node : flush.getNodes()) {
				// The first node with an equal id is used.
				if (id.equals(node.getId())) {
					exclusiveNode = node;
					break;
				}
			}
		}
		if (exclusiveNode == null) {
			exclusiveNode = new EventNode();
			exclusiveNode.setId(id);
			flush.addNode(exclusiveNode);
		}
		exclusiveNode.addTimedEvent(this);
	}

	public static CachedResponse makeEntry(String key, String response, Map params) {
		// The entry's timestamp is taken from the clock at this call.
		CachedResponse entry = new CachedResponse();
		entry.key = key;
		entry.value = response;
		entry.params = params;
		return entry;
	}

	public static String concat(String endpoint, String eventId, Map params) {
		// params is ignored; e.g. endpoint "a/" and id "x" give "a/x".
		return endpoint + eventId;
	}

	private HashMap<String, ParamValue> buildParams(Map<String, Object> params) {
		Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
		HashMap<String, ParamValue> paramsTmp = new HashMap<String, ParamValue>();
		int index = 0;
		// The cap counts only accepted entries; which ten survive depends on iteration order.
		while (index < 10 && iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			ParamValue paramValue = new ParamValue();
			Object value = entry.getValue();
			if (value instanceof String) {
				paramValue.setStringValue((String) value);
			} else if (value instanceof Long) {
				paramValue.setLongValue(((Long) value).longValue());
			} else if (value instanceof Integer) {
				paramValue.setLongValue(((Integer) value).longValue());
			} else if (value instanceof Float) {
				// Fractional values are truncated toward zero, e.g. 7.8 becomes 7.
				paramValue.setLongValue(((Float) value).longValue());
			} else if (value instanceof Double) {
				paramValue.setLongValue(((Double) value).longValue());
			}
			if (paramValue.isSet()) {
				paramsTmp.put(entry.getKey(), paramValue);
				index += 1;
			}
		}
		return paramsTmp;
	}

}
