/*
 * Calls ApiClient.increaseFans for the stored id on its own thread, then logs the call's result
 * together with the id.
 */
package unnamed;

import android.content.Context;

/**
 * Counts a follow of the account id on the server.
 */
public class WatchThread extends Thread {
    private static final String TAG = WatchThread.class.getName();
    private final int id;

    /**
     * The context is not kept; only the id is stored.
     */
    public WatchThread(Context context, int id) {
        this.id = id;
    }

    @Override
    public void run() {
        Logger.info(TAG, "increaseFans " + id + ": " + ApiClient.increaseFans(id));
    }
}
