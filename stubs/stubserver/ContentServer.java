package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app's content server (ApiClient posts to doc/.../*.json) and for the statistics
 * gateway the agent reports to, which can't be had here. It answers from stubs/stubserver/content.json,
 * serves the images and game APKs its answers name (made at runtime) and the message articles.
 * Fan counts and handed-out UIDs are static, so they outlive a stop() and a restart.
 */
public class ContentServer {
	private static JSONObject data;
	private static int uids;
	private final HttpServer server;
	/** Raw bodies of the stats reports accepted (any POST outside /doc/). */
	public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());

	public ContentServer(int port) throws IOException {
		synchronized (ContentServer.class) {
			if (data == null)
				try {
					data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/stubserver/content.json")), StandardCharsets.UTF_8));
				} catch (JSONException e) {
					throw new IOException(e);
				}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	public int fansNum(int id) {
		synchronized (ContentServer.class) {
			return find("accounts", id).optInt("FANSNUM");
		}
	}

	public int registered() {
		synchronized (ContentServer.class) {
			return uids;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String type = "application/json; charset=UTF-8";
		byte[] out = null;
		int code = 200;
		try {
			if (path.startsWith("/img/")) {
				type = "image/png";
				out = png(path.substring(5));
			} else if (path.startsWith("/apk/")) {
				type = "application/vnd.android.package-archive";
				out = new byte[4096];
				new Random(path.hashCode()).nextBytes(out);
			} else if (path.startsWith("/article/")) {
				type = "text/html; charset=UTF-8";
				JSONObject m = find("messages", Integer.parseInt(path.replaceAll("\\D", "")));
				if (m != null)
					out = ("<html><body><h3>" + m.getString("TITLE") + "</h3><p>" + m.getString("INTRO") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
			} else if (path.startsWith("/doc/") && path.endsWith(".json")) {
				JSONObject answer;
				synchronized (ContentServer.class) {
					answer = answer(path.substring(5, path.length() - 5), new JSONObject(body));
				}
				if (answer != null)
					out = answer.toString().getBytes(StandardCharsets.UTF_8);
			} else if (!path.startsWith("/doc/")) {
				JSONObject report = new JSONObject(body);
				JSONObject h = report.optJSONObject("h");
				code = h != null && h.has("ak") && !report.isNull("b") ? 200 : 400;
				if (code == 200)
					reports.add(body);
				out = new byte[0];
			}
		} catch (JSONException | NumberFormatException e) {
			code = 400;
			out = new byte[0];
		}
		if (out == null) {
			code = 404;
			out = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The answer to doc/{fn}.json for the request q; null for an unknown fn. */
	private JSONObject answer(String fn, JSONObject q) throws JSONException {
		JSONObject r = new JSONObject().put("RC", 1);
		JSONArray list = new JSONArray();
		int id = q.optInt("ID");
		JSONObject item;
		switch (fn) {
		case "common/register":
			return r.put("UID", ++uids);
		case "theme/getRecommendTheme":
			JSONArray themes = data.getJSONArray("themes");
			for (int i = 0; i < themes.length(); i++)
				list.put(new JSONObject(themes.getJSONObject(i), new String[] { "ID", "TITLE" }).put("IMG", img("theme", themes.getJSONObject(i))));
			return edited(q, "theme", list);
		case "wx/getRecommendWX":
			return edited(q, "wx", accounts(data.getJSONArray("recommend"), Integer.MAX_VALUE));
		case "msg/getMsg":
			JSONArray msgs = data.getJSONArray("messages");
			for (int i = 0; i < msgs.length(); i++)
				list.put(new JSONObject(msgs.getJSONObject(i), new String[] { "ID", "TITLE", "INTRO" }).put("IMG", img("msg", msgs.getJSONObject(i))));
			return edited(q, "msg", list);
		case "wx/getWXByTheme":
			item = find("themes", id);
			return item == null ? new JSONObject().put("RC", 0) : r.put("DATA", accounts(item.getJSONArray("WX"), q.optInt("SIZE")));
		case "category/getWXByCategory":
			item = find("categories", id);
			if (item == null)
				return new JSONObject().put("RC", 0);
			// Most fans first (ties by ID); a non-zero FANSNUM is the last row shown, LASTID its ID.
			int fans = q.optInt("FANSNUM"), lastId = q.optInt("LASTID");
			for (JSONObject a : inCategory(item.getString("NAME"))) {
				int f = a.getInt("FANSNUM");
				if (list.length() < q.optInt("SIZE") && (fans == 0 || f < fans || f == fans && a.getInt("ID") > lastId))
					list.put(account(a));
			}
			return r.put("DATA", list);
		case "wx/getWXById":
			item = find("accounts", id);
			if (item == null)
				return new JSONObject().put("RC", 0);
			for (int i = 1; i <= item.optInt("SCREEN"); i++)
				list.put(url() + "img/shot" + id + "_" + i + ".png");
			return r.put("DATA", account(item).put("SCREEN", list));
		case "msg/getMsgById":
			item = find("messages", id);
			if (item == null)
				return new JSONObject().put("RC", 0);
			JSONObject m = account(find("accounts", item.getInt("WID")));
			return r.put("DATA", m.put("WIMG", m.get("IMG")).put("ID", id).put("WID", item.get("WID")).put("TITLE", item.get("TITLE"))
					.put("ARTICLE", url() + "article/" + id + ".html"));
		case "search/searchWX":
			JSONArray all = data.getJSONArray("accounts");
			for (int i = 0; i < all.length(); i++)
				if (all.getJSONObject(i).getString("NAME").contains(q.optString("NAME")))
					list.put(account(all.getJSONObject(i)));
			return r.put("DATA", list);
		case "wx/increaseFans":
			item = find("accounts", id);
			if (item == null)
				return new JSONObject().put("RC", 0);
			item.put("FANSNUM", item.getInt("FANSNUM") + 1);
			return r.put("FANSNUM", item.getInt("FANSNUM"));
		case "category/getNewAllCategory":
			JSONArray cats = data.getJSONArray("categories");
			for (int i = 0; i < cats.length(); i++) {
				JSONObject c = new JSONObject(cats.getJSONObject(i), new String[] { "ID", "NAME", "TITLE" }).put("IMG", img("cat", cats.getJSONObject(i)));
				JSONArray names = new JSONArray();
				for (JSONObject a : inCategory(c.getString("NAME")))
					if (names.length() < 3)
						names.put(a.getString("NAME"));
				// A category without accounts goes without NAMELIST.
				list.put(names.length() > 0 ? c.put("NAMELIST", names) : c);
			}
			return r.put("DATA", list);
		}
		return null;
	}

	/** RC 2 when the request already has the data's edit time for key, else RC 1 with it and list. */
	private static JSONObject edited(JSONObject q, String key, JSONArray list) throws JSONException {
		long time = data.getJSONObject("LASTEDITTIME").getLong(key);
		if (q.optLong("LASTEDITTIME") == time)
			return new JSONObject().put("RC", 2);
		return new JSONObject().put("RC", 1).put("LASTEDITTIME", time).put("DATA", list);
	}

	private JSONArray accounts(JSONArray ids, int size) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < ids.length() && i < size; i++)
			list.put(account(find("accounts", ids.getInt(i))));
		return list;
	}

	/** An account as the app reads it: its data with the image and APK addresses made absolute. */
	private JSONObject account(JSONObject a) throws JSONException {
		JSONObject o = new JSONObject(a, new String[] { "ID", "NAME", "CATEGORY", "FANSNUM", "INTRO", "WCODE", "WUSERNAME" });
		if (o.getString("WUSERNAME").startsWith("apk/"))
			o.put("WUSERNAME", url() + o.getString("WUSERNAME"));
		return o.put("IMG", img("wx", a)).put("STATUS", a.optInt("STATUS")).put("EDITTIME", data.getJSONObject("LASTEDITTIME").getLong("wx"));
	}

	private String img(String kind, JSONObject item) {
		return url() + "img/" + kind + item.optInt("ID") + ".png";
	}

	private static JSONObject find(String list, int id) {
		JSONArray items = data.optJSONArray(list);
		for (int i = 0; i < items.length(); i++)
			if (items.optJSONObject(i).optInt("ID") == id)
				return items.optJSONObject(i);
		return null;
	}

	private static List<JSONObject> inCategory(String name) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray all = data.optJSONArray("accounts");
		for (int i = 0; i < all.length(); i++)
			if (all.optJSONObject(i).optString("CATEGORY").equals(name))
				list.add(all.optJSONObject(i));
		list.sort(Comparator.comparingInt((JSONObject a) -> -a.optInt("FANSNUM")).thenComparingInt(a -> a.optInt("ID")));
		return list;
	}

	/** A small PNG in a colour of its own: screenshots tall, theme and message pictures wide. */
	private static byte[] png(String name) throws IOException {
		int w = name.startsWith("shot") ? 120 : name.startsWith("theme") || name.startsWith("msg") ? 240 : 96;
		int h = name.startsWith("shot") ? 200 : name.startsWith("theme") || name.startsWith("msg") ? 120 : 96;
		BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.getHSBColor(new Random(name.hashCode()).nextFloat(), 0.6f, 0.9f));
		g.fillRect(0, 0, w, h);
		g.setColor(Color.WHITE);
		g.fillOval(w / 4, h / 4, w / 2, h / 2);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}
}
