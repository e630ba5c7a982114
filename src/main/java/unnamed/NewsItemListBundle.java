package unnamed;

import java.util.ArrayList;
import java.util.List;

// 每一个item的  类
public class NewsItemListBundle {

    /**
     * Parallel untyped lists, one per field, where the same index across all lists describes one
     * item.
     */
    public List titles = new ArrayList();
    public List ids = new ArrayList();
    public List imageUrls = new ArrayList();
    public List authors = new ArrayList();
    public List times = new ArrayList();
    public List sources = new ArrayList();
    public List contents = new ArrayList();
    public List urls = new ArrayList();
    public List codes = new ArrayList();
    public List counts = new ArrayList();
}
