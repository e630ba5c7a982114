/*
 * Groups the attributes of list items into ten public raw lists, one per attribute, each created
 * empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

// 每一个item的  类
public class NewsItemListBundle {

    /**
     * The lists are raw, so readers must cast each element they take out.
     */
    public List ids = new ArrayList();
    public List names = new ArrayList();
    public List imageUrls = new ArrayList();
    public List categories = new ArrayList();
    public List fansNums = new ArrayList();
    public List intros = new ArrayList();
    public List levels = new ArrayList();
    public List editTimes = new ArrayList();
    public List codes = new ArrayList();
    public List accounts = new ArrayList();
}
