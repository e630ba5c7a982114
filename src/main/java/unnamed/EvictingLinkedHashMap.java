/*
 * LinkedHashMap used by BitmapCache as its soft-reference tier. After a put it holds at most 15
 * entries, whatever initialCapacity is passed.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/*
* int initialCapacity : Map的初始容量
* float loadFactor :Map饱和度的极限比。当Map中存储节点的数量达到总容量的loadFactor倍时，进行扩容，扩大两倍容量
* boolean accessOrder : 这是linkedHashMap的内容。设为false，按插入顺序。设为true，按访问顺序（最近访问的对象放在队列的尾部）
*                       插入新内容后，如果超过15项，就删除最久未访问的元素
* */

class EvictingLinkedHashMap extends LinkedHashMap
{
    final BitmapCache owner;
    
    EvictingLinkedHashMap(BitmapCache owner, int initialCapacity, float loadFactor, boolean accessOrder) {
        super(initialCapacity, loadFactor, accessOrder);
        this.owner = owner;
    }

    /**
     * Called after each insert, so adding a 16th entry drops exactly one entry.
     */
    protected boolean removeEldestEntry(Map.Entry entry)
    {
        return size() > 15;
    }
}
