/*
 * Runnable that asks the Umeng update agent to check for app updates for the given MainActivity
 * whenever it is run or posted.
 */
package unnamed;

import com.mivinex.lab.weixin_assistant.MainActivity;
import com.umeng.update.UmengUpdateAgent;

public class UpdateCheckTask implements Runnable
{
	final MainActivity activity;
	
	public UpdateCheckTask(MainActivity mainactivity)
	{
		super();
        activity = mainactivity;
	}

	public void run()
	{
		UmengUpdateAgent.update(activity);
	}
}
