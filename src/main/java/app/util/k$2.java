package app.util;

import com.umeng.analytics.e;

import unnamed.CacheManager;

public class k$2 extends e {
    final CacheManager cacheManager;

    public k$2(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    @Override
    public void a() {
        // Starts the manager's cache each time a() is invoked.
        CacheManager.getCache(cacheManager).start();
    }
}
