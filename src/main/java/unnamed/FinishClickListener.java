/*
 * Click listener that finishes the given MyActivity, closing that screen.
 */
package unnamed;

import android.view.View;

import com.mivinex.lab.weixin_assistant.MyActivity;

/**
 * 结束当前Activity
 * 
 */
public class FinishClickListener implements View.OnClickListener
{
	final MyActivity activity;

	public FinishClickListener(MyActivity activity)
	{
		super();
		this.activity = activity;
	}

	public void onClick(View view)
	{
		activity.finish();
	}
	
}
