/*
 * Runnable, so the switch can be posted to run later.
 */
package unnamed;

import android.content.Intent;

import com.mivinex.lab.weixin_assistant.LogoActivity;
import com.mivinex.lab.weixin_assistant.MainActivity;

/**
 * LogoActivity跳转到MainActivity，然后关闭LogoActivity
 *
 */
public class StartMainTask implements Runnable
{
	final LogoActivity activity;
	
	public StartMainTask(LogoActivity logoactivity)
	{
		super();
		activity = logoactivity;
	}

    @Override
	public void run()
	{
		activity.startActivity(new Intent(activity, MainActivity.class));
        // Finishing right after the start keeps the logo screen off the back stack, so Back from
        // MainActivity does not return to it.
        activity.finish();
	}
}
