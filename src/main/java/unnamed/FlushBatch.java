/*
 * Collects the nodes and records for one send in two lists, in the order addNode and addRecord are
 * called.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Reports gathered for one send: nodes of events and errors by id, and records of their own.
 */
public class FlushBatch {
	final List<EventNode> nodes = new ArrayList<EventNode>();
	final List<BatchRecord> records = new ArrayList<BatchRecord>();

	public int getNodeCount() {
		return nodes.size();
	}

	public List<EventNode> getNodes() {
		// Returns the live list rather than a copy, so changes made by a caller reach this batch.
		return nodes;
	}

	public void addNode(EventNode node) {
		nodes.add(node);
	}

	public void addRecord(BatchRecord record) {
		records.add(record);
	}
}
