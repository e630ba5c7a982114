/*
 * Settings page with two controls: a push toggle whose state is stored as an int under
 * "my_set"/"push" through DbManager, and a row that starts a cache cleanup. onClick dispatches on
 * the view id. The cleanup row shows a progress dialog and starts a CacheClearThread, which
 * reaches runHideLoading, runKillBackgroundApps and the handler through the static accessors. The
 * toggle keeps the stored value, the button background and the push-service tag "update" in step.
 */
package com.mivinex.lab.weixin_assistant.more;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.baidu.android.pushservice.PushManager;
import com.mivinex.lab.weixin_assistant.MainActivity;
import com.mivinex.lab.weixin_assistant.MainItemActivity;
import com.mivinex.lab.weixin_assistant.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheClearThread;
import unnamed.DbManager;
import unnamed.Logger;
import unnamed.MoreHandler;

public class MoreActivity extends MainItemActivity implements View.OnClickListener{
    private LinearLayout cleanLayout;
    private Button pushButton;
    private Handler handler;

    // Accessors used by the helper classes in the unnamed package
    public static void runHideLoading(MoreActivity activity) {
        activity.dismissProgress();
    }

    public static void runKillBackgroundApps(MoreActivity activity) {
        activity.killBackgroundApps();
    }

    public static Handler getHandler(MoreActivity activity) {
        return activity.handler;
    }

    private void initViews() {
        pushButton = (Button) findViewById(R.id.clean_button);
        pushButton.setOnClickListener(this);
        cleanLayout = (LinearLayout) findViewById(R.id.push_layout);
        cleanLayout.setOnClickListener(this);
        DbManager db = new DbManager(this);
        // A stored value of -1 is treated as no setting yet, so the first run saves 1 and push
        // starts switched on.
        int push = db.queryInt("my_set", "push");
        if (push == -1) {
            db.saveInt("my_set", "push", 1);
            push = 1;
        }
        if (push == 1) {
            pushButton.setBackgroundResource(R.drawable.cell_on);
        } else {
            pushButton.setBackgroundResource(R.drawable.cell_off);
        }
        // A DbManager is opened for each use and closed once the value has been read or written.
        db.close();
    }

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.more_main);
        initViews();
        // The handler is created after initViews, so it is still null while the views are being
        // set up.
        handler = new MoreHandler(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MainActivity.selectTab("百宝箱");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        List<String> tags = new ArrayList<String>();
        switch (id) {
            case R.id.clean_button:
                DbManager db = new DbManager(this);
                int push = db.queryInt("my_set", "push");
                // Any value other than 1 counts as off, so a click turns it on. Switching off
                // stores 0 and removes the "update" tag; switching on stores 1 and adds it.
                if (push == 1) {
                    pushButton.setBackgroundResource(R.drawable.cell_off);
                    db.saveInt("my_set", "push", 0);
                    tags.add("update");
                    PushManager.delTags(getApplicationContext(), tags);
                } else {
                    pushButton.setBackgroundResource(R.drawable.cell_on);
                    db.saveInt("my_set", "push", 1);
                    tags.add("update");
                    PushManager.setTags(getApplicationContext(), tags);
                }
                db.close();
                break;
            case R.id.push_layout:
                showProgress("正在清理...");
                new CacheClearThread(this).start();
                break;
        }
        
    }

    private void killBackgroundApps() {
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            String packageName = getPackageName();
            for (int idx = 0; idx < processes.size(); ++idx) {
                String processName = processes.get(idx).processName;
                // Skips system processes and this app's own processes by substring match, e.g.
                // "com.android.phone", or this package followed by a process suffix; every other
                // running process is passed to killBackgroundProcesses.
                if (processName.indexOf("android") != -1 || processName.indexOf(packageName) != -1) {
                    continue;
                }
                activityManager.killBackgroundProcesses(processName);
                Logger.info("MoreActivity", "killBackgroundProcesses:" + idx + " " + processName);
            }
        }
    }
}
