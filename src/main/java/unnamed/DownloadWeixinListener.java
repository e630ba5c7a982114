/*
 * Dialog click handler: whichever button it is attached to, a click opens the page with
 * ACTION_VIEW, and the which argument is ignored.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the Weixin client's download page.
 */
class DownloadWeixinListener implements DialogInterface.OnClickListener {
    final Context context;

    DownloadWeixinListener(Context context) {
        this.context = context;
    }

    public void onClick(DialogInterface dialog, int which) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://weixin.qq.com/")));
    }
}
