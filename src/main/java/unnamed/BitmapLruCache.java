/*
 * Memory tier of BitmapCache: an LruCache whose budget is counted in bytes of bitmap pixels. Every
 * entry that leaves it, whether evicted, removed or replaced, is moved into BitmapCache.softCache
 * as a SoftReference.
 */
package unnamed;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import java.lang.ref.SoftReference;

class BitmapLruCache extends LruCache
{

    final BitmapCache owner;

    BitmapLruCache(BitmapCache bitmapcache, int size)
    {
        super(size);
    	owner = bitmapcache;
    }

	/*
	* 返回一个图片的字节数量
	*/
    protected int bitmapSize(String key,Bitmap value)
    {
        // Bytes per row times rows. For example, a 100x50 ARGB_8888 bitmap has 400-byte rows, so
        // it counts 20000 bytes.
        if(value != null)
            return value.getRowBytes() * value.getHeight();
        else
            return 0;
    }

    protected void moveToSoftCache(boolean evicted, String key, Bitmap oldValue, Bitmap newValue)
    {
        if(oldValue != null){
        	BitmapCache.softCache.put(key, new SoftReference(oldValue));
        }
    }

    /**
     * LruCache calls this on eviction, on remove and on replacement, while the caller holds the
     * memoryCache lock.
     */
    protected void entryRemoved(boolean evicted, Object key, Object oldValue, Object newValue)
    {
        moveToSoftCache(evicted, (String)key, (Bitmap)oldValue, (Bitmap)newValue);
    }
    
    /**
     * Byte-based sizing matches the byte budget that BitmapCache passes to the constructor.
     */
    protected int sizeOf(Object key, Object value)
    {
        return bitmapSize((String)key, (Bitmap)value);
    }
}
