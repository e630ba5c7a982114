/*
 * Comparator that sorts files oldest-modified first and returns 0 for equal modification times.
 */
package unnamed;

import java.io.File;
import java.util.Comparator;

class FileModifiedComparator implements Comparator
{
	final ActivityHelper owner;
	
	FileModifiedComparator(ActivityHelper activityhelper)
	{
		super();
		owner = activityhelper;
	}

    /**
     * 按照文件的最近修改时间比较
     */
	public int compareByModified(File file1, File file2)
    {
        // For example, times 100 and 200 give -1, 200 and 100 give 1, and equal times give 0. A
        // missing file reports 0 and sorts first.
        return file1.lastModified() <= file2.lastModified() ? ((file1.lastModified() == file2.lastModified()) ? 0 : -1) : 1;
    }

    @Override
    public int compare(Object obj1, Object obj2) {
        return compareByModified((File)obj1,(File)obj2);
    }

}
