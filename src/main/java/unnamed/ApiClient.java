/*
 * Builds a JSON request body for each server call, posts it over HTTP and returns the raw response
 * text. Every body carries a FID naming the call, and all except registration carry the static
 * uid. initUid must run first so that uid holds the stored or newly registered value instead of
 * its default 0. postRequest is the single exit point: it appends the path and ".json" to a base
 * URL and returns an empty string on any failure. isSuccess and getRc read the RC field of a
 * response string.
 */
package unnamed;

import android.content.Context;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {

	private final static String TAG = ApiClient.class.getName();
	public static String MSG_FETCH_ERROR = "获取失败，请稍后重试";
	public static String MSG_UID_ERROR = "获取uid失败，请稍后重试";
	/**
	 * Shared by every request builder and read at the moment each body is built, so calls made
	 * before initUid send 0.
	 */
	public static int uid = 0;

	/**
	 * Static initializers run in textual order, so the constants below get 1 through 14 as written
	 * and this counter ends at 14 once the class is loaded. Inserting or moving a constant
	 * renumbers every constant after it.
	 */
	public static int fidCounter = 0;
	public static final int FID_REGISTER = ++fidCounter;// 1
	public static final int FID_RECOMMEND_THEME = ++fidCounter; // 2
	public static final int FID_RECOMMEND_WX = ++fidCounter; // 3
	public static final int FID_WX_BY_THEME = ++fidCounter; // 4
	public static final int FID_WX_BY_ID = ++fidCounter; // 5
	public static final int FID_MSG = ++fidCounter; // 6
	public static final int FID_MSG_BY_ID = ++fidCounter; // 7
	public static final int FID_RESERVED_8 = ++fidCounter; // 8
	public static final int FID_RESERVED_9 = ++fidCounter; // 9
	public static final int FID_SEARCH_WX = ++fidCounter; // 10
	public static final int FID_WX_BY_CATEGORY = ++fidCounter; // 11
	public static final int FID_INCREASE_FANS = ++fidCounter; // 12
	public static final int FID_RESERVED_13 = ++fidCounter; // 13
	public static final int FID_ALL_CATEGORY = ++fidCounter; //14

	/**
	 * Sends device details with TYPE 1; initUid reads the UID field of the response.
	 */
	public static String registerDevice() {
		JSONObject obj = new JSONObject();

		try {
			obj.put("IMSI", DeviceInfo.imsi);
			obj.put("OSV", DeviceInfo.sdkVersion);
			obj.put("APPV", DeviceInfo.appVersionName);
			obj.put("TYPE", 1);
			obj.put("FID", FID_REGISTER);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postRequest("doc/common/register", obj);
	}

	/**
	 * Asks for up to 30 entries of theme tid, with EDITTIME fixed at 0.
	 */
	public static String getWxByTheme(final int tid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ID", tid);
			obj.put("SIZE", 30);
			obj.put("EDITTIME", 0);
			obj.put("UID", uid);
			obj.put("FID", FID_WX_BY_THEME);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postRequest("doc/wx/getWXByTheme", obj);
	}

	/**
	 * Pages through a category 20 entries at a time; fansnum and lastid are passed through
	 * unchanged as FANSNUM and LASTID.
	 */
	public static String getWxByCategory(final int cid, final int fansnum,
			final int lastid) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ID", cid);
			obj.put("SIZE", 20);
			obj.put("FANSNUM", fansnum);
			obj.put("LASTID", lastid);
			obj.put("UID", uid);
			obj.put("FID", FID_WX_BY_CATEGORY);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postRequest("doc/category/getWXByCategory", obj);
	}

	public static String getRecommendTheme(final long lastEditTime) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UID", uid);
			obj.put("FID", FID_RECOMMEND_THEME);
			obj.put("LASTEDITTIME", lastEditTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postRequest("doc/theme/getRecommendTheme", obj);
	}

	public static String postRequest(final String urlPath,
			final JSONObject postJsonData) {
		String result = "";
		String url = System.getProperty("api.url", "http://api.example/") + urlPath + ".json";
		Logger.info(TAG, url);
		Logger.info(TAG, postJsonData.toString());

		// A new client is made for each call and shut down in the finally block below, so no
		// connection outlives the request; both connect and read time out after 5000 ms.
		DefaultHttpClient httpclient = new DefaultHttpClient();
		httpclient.getParams().setParameter("http.connection.timeout", 5000);
		httpclient.getParams().setParameter("http.socket.timeout", 5000);

		HttpPost httpPost = new HttpPost(url);

		try {
			StringEntity entity = new StringEntity(postJsonData.toString(),
					"UTF-8");

			httpPost.setEntity(entity);

			HttpResponse response = httpclient.execute(httpPost);
			// The body is returned whatever the HTTP status; only exceptions such as timeouts or
			// I/O errors produce the empty string.
			result = EntityUtils.toString(response.getEntity());
		} catch (Exception e) {
			Logger.debug(TAG, "getResult Failed:" + e.toString());
			return "";
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		Logger.info(TAG, "result:" + result);
		return result;
	}

	/**
	 * 获取uid
	 */
	public static boolean initUid(Context ctx) {
		DbManager db = new DbManager(ctx);
		// The value stored under my_set/uid decides the path: -1 triggers registration, and
		// anything else is kept as the uid without contacting the server.
		uid = db.queryInt("my_set", "uid");
		db.close();

		if (uid == -1) {
			String result = registerDevice();
			// A failed registration, a null UID or malformed JSON each return false and leave uid
			// at -1.
			if (!ApiClient.isSuccess(result)) {
				return false;
			}
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (jsonObj.isNull("UID")) {
					return false;
				}
				uid = jsonObj.getInt("UID");

				db = new DbManager(ctx);
				// Persisting the new uid means later launches take the stored-value path and do
				// not register again.
				db.saveInt("my_set", "uid", uid);
				db.close();
			} catch (JSONException e) {
				Logger.debug(TAG, "getUid:" + e.getMessage());
				return false;
			}
		}
		return true;
	}

	/**
	 * Returns true only when the response parses as JSON and has a non-null RC other than 0. Null,
	 * empty, unparsable or RC-less input, and RC 0, all give false; for example {"RC":1} gives
	 * true.
	 */
	public static boolean isSuccess(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (!jsonObj.isNull("RC")) {
					return (jsonObj.getInt("RC") != 0);
				}
			} catch (JSONException e) {
				return false;
			}
		}
		return false;
	}

	/**
	 * Parses the same way as isSuccess but returns the RC value itself, or -1 when it cannot be
	 * read, so a returned -1 may also be a real RC of -1.
	 */
	public static int getRc(String result) {
		if (result != null && !result.equals("")) {
			try {
				JSONObject jsonObj = new JSONObject(result);
				if (!jsonObj.isNull("RC")) {
					return jsonObj.getInt("RC");
				}
			} catch (JSONException e) {
				return -1;
			}
		}
		return -1;
	}

	public static String getAllCategory() {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UID", uid);
			obj.put("FID", FID_ALL_CATEGORY);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return postRequest("doc/category/getNewAllCategory", obj);
	}

	public static String getWxById(int id) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ID", id);
			obj.put("UID", uid);
			obj.put("FID", FID_WX_BY_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postRequest("doc/wx/getWXById", obj);
	}

	/**
	 * Same body shape as getRecommendTheme, differing only in FID and path.
	 */
	public static String getRecommendWx(long lastEditTime) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UID", uid);
			obj.put("FID", FID_RECOMMEND_WX);
			obj.put("LASTEDITTIME", lastEditTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postRequest("doc/wx/getRecommendWX", obj);

	}

	public static String getMsgById(int msgId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ID", msgId);
			obj.put("UID", uid);
			obj.put("FID", FID_MSG_BY_ID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postRequest("doc/msg/getMsgById", obj);
	}

	public static String getMsg(long lastEditTime) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("UID", uid);
			obj.put("FID", FID_MSG);
			obj.put("LASTEDITTIME", lastEditTime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postRequest("doc/msg/getMsg", obj);
	}

	/**
	 * A null name makes JSONObject.put drop the NAME key instead of sending a null value.
	 */
	public static String searchWx(String name) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("NAME", name);
			obj.put("UID", uid);
			obj.put("FID", FID_SEARCH_WX);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postRequest("doc/search/searchWX", obj);
	}

	/**
	 * The response string is returned without checking RC; callers decide success with isSuccess.
	 */
	public static String increaseFans(int wxId) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("ID", wxId);
			obj.put("UID", uid);
			obj.put("FID", FID_INCREASE_FANS);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return postRequest("doc/wx/increaseFans", obj);
	}
}
