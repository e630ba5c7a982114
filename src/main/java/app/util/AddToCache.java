/*
 * Adapts a CacheManager to the e base type: every call of a() queues the task given at
 * construction on that manager's cache, whose worker thread runs it in turn.
 */
package app.util;

import com.umeng.analytics.e;

import unnamed.CacheManager;
import unnamed.CacheTask;

public class AddToCache extends e {
    final CacheManager cacheManager;
    private final CacheTask task;

    public AddToCache(CacheManager cacheManager, CacheTask task) {
        this.cacheManager = cacheManager;
        this.task = task;
    }

    @Override
    public void a() {
        // Adds the task captured at construction to the manager's cache whenever a() runs.
        CacheManager.getCache(cacheManager).add(task);
    }
}
