/*
 * Builds a named event stamped with the current time, carrying up to ten typed parameters and a
 * count. It files itself into a flush batch under the node whose id matches, creating that node
 * when none does.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimpleEvent extends EventBase implements Reportable {
	public SimpleEvent(String name, Map params) {
		super();
		setName(name);
		setTimestamp(System.currentTimeMillis());
		// params must not be null; an empty map leaves params unset.
		if (params.size() > 0) {
			setParams(buildParams(params));
		}
		// count is the inherited field; zero or less becomes 1.
		setCount(count > 0 ? count : 1);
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
		exclusiveNode.addSimpleEvent(this);
	}

	private HashMap<String, ParamValue> buildParams(Map<String, Object> params) {
		Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
		HashMap<String, ParamValue> paramsTmp = new HashMap<String, ParamValue>();
		int index = 0;
		// Only accepted entries count toward the cap, so skipped values free their slot; which ten
		// survive depends on the map's iteration order.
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
				// Floats and doubles are truncated toward zero, e.g. 2.9 becomes 2 and -2.9
				// becomes -2.
				paramValue.setLongValue(((Float) value).longValue());
			} else if (value instanceof Double) {
				paramValue.setLongValue(((Double) value).longValue());
			}
			// Only entries that isSet accepts are stored and counted.
			if (paramValue.isSet()) {
				paramsTmp.put(entry.getKey(), paramValue);
				index += 1;
			}
		}
		return paramsTmp;
	}

}
