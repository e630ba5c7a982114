/*
 * Caches bitmaps on external storage, keyed by URL. getBitmap decodes the file for a URL, and
 * saveBitmap writes one as PNG and then trims the folder to at most 100 files. Both build the file
 * name from the URL the same way, so a later get finds a save for the same URL.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Disk image cache: one file per URL, named by its md5, on external storage.
 */
public class ActivityHelper {
    private static final String TAG = ActivityHelper.class.getName();
    private static final int MAX_FILES = 100;

    private final File dir = new File(Environment.getExternalStorageDirectory(), "weixin_assistant/cache");

    public Bitmap getBitmap(String url) {
        // Null when the file is missing or can't be decoded, which reads as a cache miss.
        return BitmapFactory.decodeFile(new File(dir, IoUtil.md5(url)).getPath());
    }

    public void saveBitmap(Bitmap bitmap, String url) {
        dir.mkdirs();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, IoUtil.md5(url)));
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error(TAG, "saveBitmap " + url + ": " + e.getMessage());
        } finally {
            IoUtil.closeQuietly(out);
        }
        // Past the bound, the oldest files go first.
        File[] files = dir.listFiles();
        // With 103 files after a save, files[0] to files[2] are deleted once sorted; pruning runs
        // even when the write above failed.
        if (files != null && files.length > MAX_FILES) {
            Arrays.sort(files, new FileModifiedComparator(this));
            for (int i = 0; i < files.length - MAX_FILES; i++)
                files[i].delete();
        }
    }
}
