package app.util;

import com.umeng.analytics.e;

import unnamed.CacheManager;
import unnamed.CacheTask;

public class k$1 extends e {
    final CacheManager cacheManager;
    private final CacheTask task;

    public k$1(CacheManager cacheManager, CacheTask task) {
        this.cacheManager = cacheManager;
        this.task = task;
    }

    @Override
    public void a() {
        // Adds the task captured at construction to the manager's cache whenever a() runs.
        CacheManager.getCache(cacheManager).add(task);
    }
}
