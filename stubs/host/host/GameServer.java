// Stand-in for the game's server (version check, orders, event log, the game's files), started in-process by the launcher and the tests.
package host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Serves, on the port of serverUrl in src/main/assets/aonesdk.json (read from the working
 * directory, the project root):
 * <ul>
 * <li>POST /api/version, /api/order, /api/order/state, /api/event: a JSON object of strings
 * (always appId and lang) in, a JSON object with an int "code" (0 success) and string fields out;
 * an appId not in stubs/server/apps.json gives code 101.</li>
 * <li>GET /game/NAME: the files of stubs/server/game; index.html_ob is a zip of them and
 * index.html_ver the text salt,main.js,md5(md5(main.js)+salt).</li>
 * </ul>
 */
public class GameServer {
	private static final String SALT = "aone";
	private static final File DATA = new File("stubs/server");
	private static final File GAME = new File(DATA, "game");
	private static GameServer sInstance;

	private final String base;
	private final JSONArray apps;
	private final JSONArray products;
	// order id -> state: 0 paid, 1 not paid
	private final Map<String, Integer> orders = new ConcurrentHashMap<>();
	private final List<String> events = new ArrayList<>();
	private volatile String lastOrderId;
	private volatile boolean serveGame = true;
	private int seq;

	public static synchronized GameServer start() {
		if (sInstance == null) {
			try {
				sInstance = new GameServer();
			} catch (IOException | JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return sInstance;
	}

	private GameServer() throws IOException, JSONException {
		JSONObject conf = new JSONObject(read(new File("src/main/assets/aonesdk.json")));
		int port = URI.create(conf.getString("serverUrl")).getPort();
		base = "http://localhost:" + port + "/";
		apps = new JSONArray(read(new File(DATA, "apps.json")));
		products = new JSONArray(read(new File(DATA, "products.json")));
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", this::handle);
		server.start();
		System.out.println("[GameServer] " + base);
	}

	public String lastOrderId() {
		return lastOrderId;
	}

	/** Only a test turns the game's files off: the patch URL then answers 404. */
	public void serveGame(boolean serve) {
		serveGame = serve;
	}

	public void markPaid(String orderId) {
		orders.replace(orderId, 0);
	}

	/** Only a test drops an order: its state query then answers 103. */
	public void forget(String orderId) {
		orders.remove(orderId);
	}

	/**
	 * Each entry: "kind:id device=DEVICEID user=USERID", e.g. "role:3 device=abc user=10086".
	 */
	public List<String> events() {
		synchronized (events) {
			return new ArrayList<>(events);
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		try {
			byte[] body = null;
			if (path.startsWith("/api/")) {
				String answer = api(path.substring(5), new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
				if (answer != null) {
					ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
					body = answer.getBytes(StandardCharsets.UTF_8);
				}
			} else if (path.startsWith("/game/") && serveGame) {
				body = game(path.substring(6));
			}
			if (body == null) {
				send(ex, 404, "not found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, body);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}

	private synchronized String api(String name, JSONObject req) throws Exception {
		String appId = String.valueOf(req.opt("appId"));
		if (!known(appId)) {
			return answer(101, "msg", "unknown app " + appId);
		}
		switch (name) {
			case "version":
				return answer(0, "BigPatcherURL", base + "game/index.html",
						"DownloadURL", "{\"mainmd5\": \"" + md5(Files.readAllBytes(new File(GAME, "index.html").toPath())) + "\"}");
			case "order": {
				JSONObject product = product(String.valueOf(req.opt("productId")));
				if (product == null) {
					return answer(102, "msg", "unknown product " + req.opt("productId"));
				}
				int num = Integer.parseInt(String.valueOf(req.opt("num")));
				String orderId = appId + "-" + System.currentTimeMillis() + "-" + (++seq);
				orders.put(orderId, 1);
				lastOrderId = orderId;
				return answer(0, "order", orderId, "name", product.getString("name"), "desc", product.getString("desc"),
						"coin", String.valueOf(product.getInt("coin") * num),
						"price", new BigDecimal(product.getString("price")).multiply(BigDecimal.valueOf(num)).toPlainString());
			}
			case "order/state": {
				Integer state = orders.get(String.valueOf(req.opt("orderId")));
				if (state == null) {
					return answer(103, "msg", "unknown order " + req.opt("orderId"));
				}
				return answer(0, "state", String.valueOf(state));
			}
			case "event": {
				String event = req.opt("kind") + ":" + req.opt("id") + " device=" + req.opt("deviceId") + " user=" + req.opt("userId");
				synchronized (events) {
					events.add(event);
				}
				System.out.println("[GameServer] event " + event);
				return answer(0);
			}
			default:
				return null;
		}
	}

	private boolean known(String appId) {
		for (int i = 0; i < apps.length(); i++) {
			if (appId.equals(apps.optString(i))) {
				return true;
			}
		}
		return false;
	}

	private JSONObject product(String id) {
		for (int i = 0; i < products.length(); i++) {
			if (id.equals(products.optJSONObject(i).optString("id"))) {
				return products.optJSONObject(i);
			}
		}
		return null;
	}

	/**
	 * A file of the game folder, the folder as a zip (index.html_ob) or the check text of main.js
	 * (index.html_ver); null when there is no such file.
	 */
	private static byte[] game(String name) throws Exception {
		File[] files = GAME.listFiles(File::isFile);
		Arrays.sort(files);
		if (name.equals("index.html_ob")) {
			ByteArrayOutputStream zip = new ByteArrayOutputStream();
			try (ZipOutputStream out = new ZipOutputStream(zip)) {
				for (File f : files) {
					out.putNextEntry(new ZipEntry(f.getName()));
					out.write(Files.readAllBytes(f.toPath()));
					out.closeEntry();
				}
			}
			return zip.toByteArray();
		}
		if (name.equals("index.html_ver")) {
			String inner = md5(Files.readAllBytes(new File(GAME, "main.js").toPath()));
			return (SALT + ",main.js," + md5((inner + SALT).getBytes(StandardCharsets.UTF_8))).getBytes(StandardCharsets.UTF_8);
		}
		for (File f : files) {
			if (f.getName().equals(name)) {
				return Files.readAllBytes(f.toPath());
			}
		}
		return null;
	}

	/**
	 * {"code":CODE,"KEY":"VALUE",...}
	 */
	private static String answer(int code, String... pairs) {
		StringBuilder b = new StringBuilder("{\"code\":" + code);
		for (int i = 0; i < pairs.length; i += 2) {
			b.append(',').append(quote(pairs[i])).append(':').append(quote(pairs[i + 1]));
		}
		return b.append('}').toString();
	}

	private static String quote(String s) {
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\') {
				b.append('\\').append(c);
			} else if (c < ' ') {
				b.append(String.format("\\u%04x", (int) c));
			} else {
				b.append(c);
			}
		}
		return b.append('"').toString();
	}

	private static String md5(byte[] data) throws Exception {
		StringBuilder b = new StringBuilder();
		for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
			b.append(String.format("%02x", x));
		}
		return b.toString();
	}

	private static String read(File f) throws IOException {
		return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
	}
}
