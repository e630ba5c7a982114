/*
 * Fetches images over HTTP with the Apache client and combines three sources in loadBitmap:
 * BitmapCache in memory, ActivityHelper's saved copies, and the network. downloadBitmap returns
 * null on any failure instead of throwing, so loadBitmap can treat null as a miss. Its body is
 * decoded through FullySkippingInputStream.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Bitmap下载
 */
public class BitmapDownloader {
    private static final String TAG = BitmapDownloader.class.getName();

    /**
     * 从URL下载Bitmap
     */
    public static Bitmap downloadBitmap(String url) {
        // A new client is made for each call, and the finally block shuts down its connection
        // manager, so no connection outlives the call.
        final HttpClient client = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(url);//Apache 的 HTTP 请求实例
        try {
            HttpResponse response = client.execute(getRequest);//发送请求
            final int statusCode = response.getStatusLine().getStatusCode();//获得状态码
            // Any status other than 200 is logged and gives null. The finally block still shuts
            // down the client.
            if (HttpStatus.SC_OK != statusCode) {
                Logger.error(TAG, "Error " + statusCode + " while retrieving bitmap from " + url);//状态码不正常
                return null;
            }
            final HttpEntity entity = response.getEntity();//获得元实体
            if (entity != null) {
                InputStream inputStream = null;
                try {
                    inputStream = entity.getContent();//实体内容读取
                    // The wrapper makes each skip request advance fully, or stop at end of stream,
                    // while BitmapFactory reads the body.
                    return BitmapFactory.decodeStream(new FullySkippingInputStream(inputStream));
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    // Closes the content stream and then consumes the entity, so the response is
                    // fully released before the client shuts down.
                    entity.consumeContent();
                }
            }
        } catch (IOException e) {
            // Each failure path aborts the request before logging. The method then falls through
            // and returns null.
            getRequest.abort();
            Logger.error(TAG, "I/O error while retrieving bitmap from " + url);
        } catch (IllegalStateException e) {
            getRequest.abort();
            Logger.error(TAG, "Incorrect URL: " + url);
        } catch (Exception e) {
            getRequest.abort();
            Logger.error(TAG, "Error while retrieving bitmap from " + url);
        } finally {
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * 下载并获取一幅图形
     */
    public static Bitmap loadBitmap(String url,BitmapCache bitmapCache, ActivityHelper activityHelper){
        // Looks in the memory cache, then the disk cache, then the network. A download is saved to
        // the disk cache and then cached in memory; a hit from the disk cache is only cached.
        Bitmap result = bitmapCache.getBitmap(url);
        if (result == null) {
            result = activityHelper.getBitmap(url);
            if (result == null) {
                result = downloadBitmap(url);
                if (result != null) {
                    activityHelper.saveBitmap(result, url);
                    bitmapCache.putBitmap(url, result);
                }
            } else {
                bitmapCache.putBitmap(url, result);
            }
        }
        return result;
    }
}
