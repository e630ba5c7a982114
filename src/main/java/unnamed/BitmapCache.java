package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;

public class BitmapCache {
    /**
     * 内存缓冲区
     */
    private static LruCache memoryCache;
    /**
     * “软引用”的Bitmap 缓存
     */
    static LinkedHashMap softCache;
    
    /**
     * Both caches are static, so each new instance replaces them for every caller. The limit
     * counts bytes: a memory class of 64 gives 16777216.
     */
    public BitmapCache(Context ctx) {
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        int memClass = am.getMemoryClass(); //Memory class of this device in approximate megabytes.
        int cacheSize = 1024 * 1024 * memClass / 4; //用 1/4 的内存设置图片缓冲
        memoryCache = new BitmapLruCache(this,cacheSize);//内存缓存
        softCache = new EvictingLinkedHashMap(this,15,0.75F,true);
    }

	/*
     * 从缓存中获取图片
     */
    public Bitmap getBitmap(String url) {
        Bitmap bitmap;
        //从内存缓存取图片
        synchronized(memoryCache) {
            bitmap = (Bitmap) memoryCache.get(url);
            if (bitmap != null) {
                //把最近使用的对象重新放入缓存
                memoryCache.remove(url);
                memoryCache.put(url, bitmap);
                return bitmap;
            }
        }

        //从软引用缓存取图片
        // softCache is guarded by the memoryCache lock too: BitmapLruCache.entryRemoved writes it
        // while that lock is held, from putBitmap and from the puts here.
        synchronized(memoryCache) {
            SoftReference bitmapReference = (SoftReference) softCache.get(url);//软引用技术应用
            if (bitmapReference != null) {
                bitmap = (Bitmap) bitmapReference.get();
                if (bitmap != null) {

                    // A live soft hit goes back to the memory cache and leaves the soft map.
                    memoryCache.put(url, bitmap);
                    softCache.remove(url);
                    return bitmap;
                } else {
                    //删除原空引用
                    softCache.remove(url);
                }
            }
        }
        return null;
    }
    
    //向内存缓存添加一张图形
    public void putBitmap(String url, Bitmap bitmap) {

        if (bitmap != null) {
            synchronized(memoryCache) {
                memoryCache.put(url, bitmap);
            }
        }
    }

}
