/*
 * Stops the given manager's cache through a(); once it returns, queued tasks wait until a later
 * start.
 */
package app.util;

import com.umeng.analytics.e;

import unnamed.CacheManager;

public class StopCache extends e {
    final CacheManager cacheManager;

    public StopCache(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void a() {
        // Stops the manager's cache each time a() is invoked.
        CacheManager.getCache(cacheManager).stop();
    }
}
