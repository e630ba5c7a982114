package app.util;

import com.umeng.analytics.e;

import unnamed.CacheManager;

public class k$3 extends e {
    final CacheManager cacheManager;

    public k$3(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void a() {
        // Stops the manager's cache each time a() is invoked.
        CacheManager.getCache(cacheManager).stop();
    }
}
