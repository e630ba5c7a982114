package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Event without a duration.
 */
public class SimpleEvent extends EventBase implements Reportable {
	public SimpleEvent(String s, Map params) {
		super();
		setName(s);
		setTimestamp(System.currentTimeMillis());
		// params must be non-null. An empty map leaves params unset.
		if (params.size() > 0) {
			HashMap<String, ParamValue> paramsTemp = buildParams(params);
			setParams(paramsTemp);
		}
		// count is read before anything here assigns it, so its value comes from EventBase. A zero
		// or negative count becomes 1.
		setCount(count > 0 ? count : 1);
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
		exclusiveNode.addSimpleEvent(this);
	}

	private HashMap<String, ParamValue> buildParams(Map<String, Object> params) {
		Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
		HashMap<String, ParamValue> paramsTmp = new HashMap<String, ParamValue>();
		int index = 0;
		// Keeps at most 10 params, and unsupported types don't count. Float and Double are
		// truncated toward zero.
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
