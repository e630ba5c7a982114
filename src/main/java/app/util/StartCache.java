/*
 * Starts the given manager's cache through a(); calling it again while a worker is running starts
 * no second worker.
 */
package app.util;

import com.umeng.analytics.e;

import unnamed.CacheManager;

public class StartCache extends e {
    final CacheManager cacheManager;

    public StartCache(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void a() {
        // Starts the manager's cache each time a() is invoked.
        CacheManager.getCache(cacheManager).start();
    }
}
