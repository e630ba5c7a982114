/*
 * Work queued on a CacheManager's Cache; run() executes on its worker thread, one task at a time,
 * in the order added.
 */
package unnamed;

/**
 * One unit of work for a CacheManager's cache.
 */
public interface CacheTask {
	void run();
}
