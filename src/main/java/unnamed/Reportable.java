/*
 * Single-method contract through which an item adds itself to a FlushBatch.
 */
package unnamed;

/**
 * Something that adds itself to a FlushBatch, under the node with the given id where it belongs to
 * one.
 */
public interface Reportable {
	void appendTo(FlushBatch flush, String nodeId);
}
