package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mivinex.lab.weixin_assistant.more.MoreActivity;

public class MoreHandler extends Handler {
    final MoreActivity activity;

    public MoreHandler(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // Message 0 comes from CacheClearThread. The dialog closes before the toast, and
                // other what values are ignored.
                MoreActivity.runHideLoading(activity);
                AppUtils.showShortToast(activity, "已清理缓存");
                break;
        }
    }
}
