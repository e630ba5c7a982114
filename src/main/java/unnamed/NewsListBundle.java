/*
 * Four public raw lists, created empty; readers must cast each element.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class NewsListBundle {
    public List titles = new ArrayList();
    public List ids = new ArrayList();
    public List imageUrls = new ArrayList();
    public List descriptions = new ArrayList();
}
