/*
 * Opens WeixinInfoActivity for one list entry, passing the values captured at construction as
 * intent extras under fixed keys. The key names and value types form the contract with whatever
 * reads the intent, so an extra renamed here is no longer found under its old name.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

public class ItemIntentListener implements View.OnClickListener {

	public ItemIntentListener(WeixinListActivity activity, int id, String name, String type, int watch, String account, String intro, String code, String url) {
		super();
		this.activity = activity;
		this.id = id;
		this.name = name;
		this.type = type;
		this.watch = watch;
		this.account = account;
		this.intro = intro;
		this.code = code;
		this.url = url;
	}

	final WeixinListActivity activity;
	private final int id;
	private final String name;
	private final String type;
	private final int watch;
	private final String account;
	private final String intro;
	private final String code;
	private final String url;

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, WeixinInfoActivity.class);
		// id and watch go in as int extras, the rest as strings.
		intent.putExtra("id", id);
		// List clicks always send state 0.
		intent.putExtra("state", 0);
		intent.putExtra("name", name);
		intent.putExtra("type", type);
		intent.putExtra("watch", watch);
		intent.putExtra("account", account);
		// The intro goes under "content".
		intent.putExtra("content", intro);
		intent.putExtra("code", code);
		intent.putExtra("url", url);
		activity.startActivity(intent);
	}
}
