package unnamed;

import android.content.Intent;
import android.view.View;

import com.mivinex.lab.weixin_assistant.view.WeixinInfoActivity;
import com.mivinex.lab.weixin_assistant.view.WeixinListActivity;

/**
 * Opens the detail screen for one list item.
 */
public class ItemIntentListener implements View.OnClickListener {

	public ItemIntentListener(WeixinListActivity activity, int id, String name, String type, int watch, String account, String url, String urlFile, String urlP) {
		super();
		this.activity = activity;
		this.id = id;
		this.name = name;
		this.type = type;
		this.watch = watch;
		this.account = account;
		this.url = url;
		this.urlFile = urlFile;
		this.urlP = urlP;
	}

	final WeixinListActivity activity;
	private final int id;
	private final String name;
	private final String type;
	private final int watch;
	private final String account;
	private final String url;
	private final String urlFile;
	private final String urlP;

	@Override
	public void onClick(View v) {
		Intent it = new Intent(activity, WeixinInfoActivity.class);
		it.putExtra("id", id);
		// state is always 0 when the detail screen is opened from here.
		it.putExtra("state", 0);
		it.putExtra("name", name);
		it.putExtra("type", type);
		it.putExtra("watch", watch);
		it.putExtra("account", account);
		// Extra keys differ from field names: url goes under "content", urlFile under "code" and
		// urlP under "url".
		it.putExtra("content", url);
		it.putExtra("code", urlFile);
		it.putExtra("url", urlP);
		activity.startActivity(it);
	}
}
