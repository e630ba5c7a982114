package unnamed;

/**
 * A record that a FlushBatch holds on its own, outside any node.
 */
public class BatchRecord {
}
