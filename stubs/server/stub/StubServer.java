/*
 * Stand-in for the app's own server (not available here): a small HTTP server on this machine
 * that answers every ServerURL address from stubs/server/data.json, filtering, grouping and
 * paging that data for each request. It also serves the pictures the data names, the apk,
 * the version info and the Weibo status post. It listens on the port of -Dfhc.server.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

public class StubServer {
	private static final String ADDRESS = System.getProperty("fhc.server", "http://127.0.0.1:18765/");
	private static HttpServer server;
	private final JSONObject data;
	private final Set<String> pictures = new HashSet<>();
	private final AtomicLong statusIds = new AtomicLong(1000);

	StubServer(JSONObject data) throws JSONException {
		this.data = data;
		collectPictures(data);
	}

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub server on " + ADDRESS);
	}

	/** Starts the server once; a second start, or one that finds the port taken by it, does nothing. */
	public static synchronized void start() throws Exception {
		if (server != null) {
			return;
		}
		URI base = URI.create(ADDRESS);
		StubServer stub = new StubServer(new JSONObject(new String(Files.readAllBytes(
				Paths.get(System.getProperty("stub.data", "stubs/server/data.json"))), StandardCharsets.UTF_8)));
		try {
			server = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
		} catch (BindException alreadyRunning) {
			return;
		}
		server.createContext("/", stub::handle);
		server.start();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath().substring(1);
			Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			Object reply = answer(path, form);
			if (reply instanceof byte[]) {
				send(exchange, 200, (byte[]) reply);
			} else if (reply == null) {
				send(exchange, 404, "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, reply instanceof Integer ? (Integer) reply : 200, reply.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(exchange, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	/** The reply for one address: a JSON reply, picture or apk bytes, a status code, or null for 404. */
	Object answer(String path, Map<String, String> form) throws JSONException {
		switch (path) {
			case "app/version": return ok(data.getJSONObject("version"));
			case "app/fhc.apk": return apk();
			case "promote/list": return promotes();
			case "promote/detail": return promoteDetail(form.get("promote_id"));
			case "search/hot": return data.getJSONArray("hot").length() == 0 ? none() : ok(data.getJSONArray("hot"));
			case "search/store": return searchStores(form.getOrDefault("keywords", ""));
			case "category/list": return categories();
			case "category/store": return categoryStores(form.get("category_id"),
					Integer.parseInt(form.get("page")), Integer.parseInt(form.get("limit")));
			case "store/detail": return storeDetail(form.get("store_id"));
			case "category/brand": return categoryBrands(form.get("category_id"));
			case "brand/detail": return brandDetail(form.get("brand_id"));
			case "2/statuses/update.json": return postStatus(form);
			default: return pictures.contains(path) ? png(path) : null;
		}
	}

	private JSONObject promotes() throws JSONException {
		JSONArray list = new JSONArray();
		JSONArray promotes = data.getJSONArray("promotes");
		for (int i = 0; i < promotes.length(); i++) {
			list.put(pick(promotes.getJSONObject(i), "promote_id", "promote_pic"));
		}
		return ok(list);
	}

	private JSONObject promoteDetail(String id) throws JSONException {
		JSONObject p = find("promotes", "promote_id", id);
		if (p == null) {
			return none();
		}
		JSONObject info = new JSONObject(p.toString());
		info.remove("pics");
		JSONArray pics = new JSONArray();
		JSONArray paths = p.getJSONArray("pics");
		for (int i = 0; i < paths.length(); i++) {
			pics.put(new JSONObject().put("pic_path", paths.getString(i)));
		}
		return ok(new JSONObject().put("info", info).put("pic", pics));
	}

	private JSONObject searchStores(String keyword) throws JSONException {
		JSONArray found = new JSONArray();
		JSONArray stores = data.getJSONArray("stores");
		for (int i = 0; i < stores.length() && !keyword.isEmpty(); i++) {
			JSONObject s = stores.getJSONObject(i);
			if ((s.getString("store_name") + s.getString("store_scope") + s.getString("store_addr")).contains(keyword)) {
				found.put(storeRow(s));
			}
		}
		return found.length() == 0 ? none() : ok(found);
	}

	private JSONObject categories() throws JSONException {
		return ok(data.getJSONArray("categories"));
	}

	private JSONObject categoryStores(String cateId, int page, int limit) throws JSONException {
		JSONArray pageRows = new JSONArray();
		JSONArray stores = data.getJSONArray("stores");
		int index = 0;
		for (int i = 0; i < stores.length(); i++) {
			JSONObject s = stores.getJSONObject(i);
			if (s.getString("cate_id").equals(cateId) && index++ >= (page - 1) * limit && pageRows.length() < limit) {
				pageRows.put(storeRow(s));
			}
		}
		return pageRows.length() == 0 ? none() : ok(pageRows);
	}

	private JSONObject storeDetail(String storeId) throws JSONException {
		JSONObject s = find("stores", "store_id", storeId);
		if (s == null) {
			return none();
		}
		JSONObject info = storeRow(s).put("store_desc", s.getString("store_desc"));
		if (s.has("store_tel")) {
			info.put("store_tel", s.getString("store_tel"));
		}
		JSONArray brands = new JSONArray();
		JSONArray ids = s.getJSONArray("brands");
		for (int i = 0; i < ids.length(); i++) {
			brands.put(pick(find("brands", "brand_id", ids.getString(i)), "brand_id", "brand_name", "brand_logo"));
		}
		return ok(new JSONObject().put("info", info).put("pic", s.getJSONArray("pics")).put("brand", brands));
	}

	/** The category's brands grouped under the initial of their name, letters in order. */
	private JSONObject categoryBrands(String cateId) throws JSONException {
		Map<String, JSONArray> groups = new TreeMap<>();
		JSONArray brands = data.getJSONArray("brands");
		for (int i = 0; i < brands.length(); i++) {
			JSONObject b = brands.getJSONObject(i);
			if (b.getString("cate_id").equals(cateId)) {
				groups.computeIfAbsent(initial(b.getString("brand_name")), k -> new JSONArray())
						.put(pick(b, "brand_id", "brand_name", "brand_logo"));
			}
		}
		JSONObject grouped = new JSONObject();
		for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
			grouped.put(group.getKey(), group.getValue());
		}
		return groups.isEmpty() ? none() : ok(grouped);
	}

	private JSONObject brandDetail(String brandId) throws JSONException {
		JSONObject b = find("brands", "brand_id", brandId);
		if (b == null) {
			return none();
		}
		JSONObject info = pick(b, "brand_id", "brand_logo", "brand_name", "brand_desc", "brand_country");
		JSONArray related = new JSONArray();
		JSONArray stores = data.getJSONArray("stores");
		for (int i = 0; i < stores.length(); i++) {
			JSONObject s = stores.getJSONObject(i);
			if (holds(s.getJSONArray("brands"), brandId)) {
				related.put(storeRow(s));
			}
		}
		return ok(new JSONObject().put("brand_info", new JSONArray().put(info))
				.put("brand_pic", b.getJSONArray("pics")).put("store_related", related));
	}

	/**
	 * Without a token or a status this answers HTTP 401 with the bare text 401, and a post returns
	 * only created_at, id and text; the Weibo API itself answers errors with a JSON object holding
	 * error and error_code, and a posted status with further fields such as the user.
	 */
	private Object postStatus(Map<String, String> form) throws JSONException {
		if (form.getOrDefault("access_token", "").isEmpty() || !form.containsKey("status")) {
			return 401;
		}
		return new JSONObject().put("created_at", new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy").format(new Date()))
				.put("id", statusIds.incrementAndGet()).put("text", form.get("status"));
	}

	private static JSONObject storeRow(JSONObject s) throws JSONException {
		return pick(s, "store_id", "store_name", "store_logo", "store_scope", "store_addr");
	}

	/** A new object with just these keys of the data item. */
	private static JSONObject pick(JSONObject item, String... keys) throws JSONException {
		JSONObject picked = new JSONObject();
		for (String key : keys) {
			picked.put(key, item.getString(key));
		}
		return picked;
	}

	private static boolean holds(JSONArray array, String value) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			if (array.getString(i).equals(value)) {
				return true;
			}
		}
		return false;
	}

	private JSONObject find(String list, String key, String value) throws JSONException {
		JSONArray items = data.getJSONArray(list);
		for (int i = 0; i < items.length(); i++) {
			if (items.getJSONObject(i).getString(key).equals(value)) {
				return items.getJSONObject(i);
			}
		}
		return null;
	}

	/** Upper-case first letter of the name's pinyin, or of the name itself when it starts with a letter. */
	static String initial(String name) {
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(name.charAt(0));
		return String.valueOf(pinyin != null && pinyin.length > 0 ? pinyin[0].charAt(0) : name.charAt(0)).toUpperCase();
	}

	private static JSONObject ok(Object payload) throws JSONException {
		return new JSONObject().put("code", "0").put("data", payload);
	}

	private static JSONObject none() throws JSONException {
		return new JSONObject().put("code", "50000").put("data", "");
	}

	/** Every string value under a key that names a picture (…_pic, …_logo, pics). */
	private void collectPictures(Object node) throws JSONException {
		if (node instanceof JSONObject) {
			JSONObject o = (JSONObject) node;
			for (Iterator<String> it = o.keys(); it.hasNext(); ) {
				String key = it.next();
				Object value = o.get(key);
				if (value instanceof String && (key.endsWith("_pic") || key.endsWith("_logo"))) {
					pictures.add((String) value);
				} else if (key.equals("pics")) {
					JSONArray paths = (JSONArray) value;
					for (int i = 0; i < paths.length(); i++) {
						pictures.add(paths.getString(i));
					}
				} else {
					collectPictures(value);
				}
			}
		} else if (node instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) node).length(); i++) {
				collectPictures(((JSONArray) node).get(i));
			}
		}
	}

	/** A solid 120x90 PNG whose colour comes from the path. */
	static byte[] png(String path) {
		int w = 120, h = 90, rgb = path.hashCode() & 0x7f7f7f | 0x404040;
		byte[] raw = new byte[h * (1 + 3 * w)];
		for (int y = 0, i = 0; y < h; y++) {
			raw[i++] = 0;
			for (int x = 0; x < w; x++) {
				raw[i++] = (byte) (rgb >> 16);
				raw[i++] = (byte) (rgb >> 8);
				raw[i++] = (byte) rgb;
			}
		}
		Deflater deflater = new Deflater();
		deflater.setInput(raw);
		deflater.finish();
		byte[] buf = new byte[raw.length + 64];
		byte[] idat = Arrays.copyOf(buf, deflater.deflate(buf));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		chunk(out, "IHDR", new byte[] {0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
		chunk(out, "IDAT", idat);
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.writeBytes(new byte[] {(byte) (body.length >> 24), (byte) (body.length >> 16), (byte) (body.length >> 8), (byte) body.length});
		out.writeBytes(t);
		out.writeBytes(body);
		long c = crc.getValue();
		out.writeBytes(new byte[] {(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
	}

	/** The apk named by the version info: bytes made from its name and version. */
	private byte[] apk() throws JSONException {
		byte[] seed = data.getJSONObject("version").toString().getBytes(StandardCharsets.UTF_8);
		byte[] apk = new byte[32 * 1024];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = seed[i % seed.length];
		}
		return apk;
	}

	private static Map<String, String> parseForm(String body) {
		Map<String, String> form = new HashMap<>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}

	private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", status == 200 && body.length > 0 && body[0] == (byte) 0x89
				? "image/png" : "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, body.length);
		OutputStream os = exchange.getResponseBody();
		os.write(body);
		os.close();
	}
}
