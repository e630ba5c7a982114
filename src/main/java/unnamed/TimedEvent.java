package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Event with a send count and an optional duration.
 */
public class TimedEvent extends EventBase implements Reportable {

	public TimedEvent(String s, Map params, long duration, int sendCount) {
		super();
		setName(s);
		setTimestamp(System.currentTimeMillis());
		// params must be non-null. An empty map leaves params unset.
		if (params.size() > 0) {
			HashMap<String, ParamValue> paramsTemp = buildParams(params);
			setParams(paramsTemp);
		}
		// A zero or negative count becomes 1.
		setCount(sendCount > 0 ? sendCount : 1);
		// Duration is recorded only when positive.
		if (duration > 0) {
			setDuration(duration);
		}
	}

	@Override
	public void appendTo(FlushBatch flush, String id) {
		EventNode exclusiveNode = null;
		if (flush.getNodeCount() > 0) {
			for (Object item : flush.getNodes()) {
				EventNode node = (EventNode) item;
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

	public static CachedResponse makeEntry(String key, String response, Map params2) {
		CachedResponse entry = new CachedResponse();
		entry.key = key;
		entry.value = response;
		entry.params = params2;
		return entry;
	}

	public static String concat(String endpoint, String eventId, Map params) {
		// params plays no part in the key. Parts join with no separator, so "ab"+"c" and "a"+"bc"
		// both give "abc".
		String concat = endpoint + eventId;

		return concat;
	}

	private HashMap<String, ParamValue> buildParams(Map<String, Object> params) {
		Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
		HashMap<String, ParamValue> paramsTmp = new HashMap<String, ParamValue>();
		int index = 0;
		// Keeps at most 10 params, in map iteration order, and unsupported types don't count.
		// Float and Double are truncated, so 2.9 becomes 2.
		while (index < 10 && iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			ParamValue x = new ParamValue();
			Object value = entry.getValue();
			if (value instanceof String) {
				x.setStringValue((String) value);
			} else if (value instanceof Long) {
				x.setLongValue(((Long) value).longValue());
			} else if (value instanceof Integer) {
				x.setLongValue(((Integer) value).longValue());
			} else if (value instanceof Float) {
				x.setLongValue(((Float) value).longValue());
			} else if (value instanceof Double) {
				x.setLongValue(((Double) value).longValue());
			}
			if (x.isSet() != false) {
				paramsTmp.put((String) entry.getKey(), x);
				index += 1;
			}
		}
		return paramsTmp;
	}

}
