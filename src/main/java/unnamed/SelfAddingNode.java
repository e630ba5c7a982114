/*
 * Files itself into a flush batch as a plain record, ignoring the node id.
 */
package unnamed;

public class SelfAddingNode extends BatchRecord implements Reportable {

	@Override
	public void appendTo(FlushBatch flush, String nodeId) {
		flush.addRecord(this);
	}
}
