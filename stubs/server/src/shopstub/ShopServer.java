// Stand-in for the shop backend (https://shop-api.example:5111/drariRix) that the app calls; answers every
// action from shop.json and the orders it keeps, and serves the images and the update file. It speaks TLS
// with the key store that javax.net.ssl.keyStore names (made at build time; see pom.xml).
package shopstub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import javax.net.ssl.SSLServerSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopServer {

	public static final int PORT = 5111;

	private static ShopServer running;

	private final File dir;
	private final Catalog catalog;
	private final Orders orders;
	private final ServerSocket socket;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "shop-stub");
		t.setDaemon(true);
		return t;
	});
	private final List<String> usage = new ArrayList<String>();
	private final List<String> feedback = new ArrayList<String>();

	private ShopServer(File dir) throws IOException, JSONException {
		this.dir = dir;
		catalog = new Catalog(new File(dir, "shop.json"));
		orders = new Orders(catalog);
		socket = SSLServerSocketFactory.getDefault().createServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT));
		Thread accept = new Thread(this::acceptLoop, "shop-stub-accept");
		accept.setDaemon(true);
		accept.start();
	}

	public static synchronized ShopServer start() {
		if (running == null) {
			try {
				running = new ShopServer(new File(System.getProperty("shop.stub.dir", "stubs/server")));
			} catch (IOException | JSONException e) {
				throw new IllegalStateException("shop stub did not start", e);
			}
		}
		return running;
	}

	public static ShopServer get() {
		return running;
	}

	public void stop() {
		synchronized (ShopServer.class) {
			if (running == this) {
				running = null;
			}
		}
		try {
			socket.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
	}

	public List<String> usage() {
		synchronized (usage) {
			return new ArrayList<String>(usage);
		}
	}

	public List<String> feedback() {
		synchronized (feedback) {
			return new ArrayList<String>(feedback);
		}
	}

	public List<JSONObject> orders() {
		return orders.all();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				try {
					pool.execute(() -> handle(s));
				} catch (RejectedExecutionException e) {
					s.close(); // stopped meanwhile: no request is left waiting
				}
			} catch (IOException e) {
			}
		}
	}

	private void handle(Socket s) {
		try (Socket c = s) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			String line = readLine(in);
			if (line == null || line.indexOf(' ') < 0) {
				return;
			}
			int length = 0;
			for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				if (colon > 0 && h.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
					length = Integer.parseInt(h.substring(colon + 1).trim());
				}
			}
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
			int q = target.indexOf('?');
			Params params = new Params();
			params.addForm(body);
			if (q >= 0) {
				params.addQuery(target.substring(q + 1));
			}
			answer(c.getOutputStream(), q < 0 ? target : target.substring(0, q), params);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
		}
	}

	private void answer(OutputStream out, String path, Params p) throws IOException {
		if (path.startsWith("/drariRix/mobile/")) {
			String text;
			try {
				text = call(path.substring("/drariRix/mobile/".length()), p.get("action"), p);
			} catch (JSONException e) {
				text = "{}";
			}
			send(out, "200 OK", "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
			return;
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		File file = null;
		if (path.startsWith("/drariRix/img/")) {
			file = new File(new File(dir, "img"), name);
		} else if (path.startsWith("/drariRix/download/")) {
			file = new File(dir, name);
		}
		if (file != null && name.matches("[\\w.-]+") && file.isFile()) {
			String type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
			send(out, "200 OK", type, Files.readAllBytes(file.toPath()));
		} else {
			send(out, "404 Not Found", "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	private String call(String service, String action, Params p) throws JSONException {
		String device = p.get("deviceId");
		switch (service + "/" + action) {
		case "productSearchService/searchPdtRankNameList":
			return catalog.rankings();
		case "productSearchService/searchPdtList":
			return catalog.searchList(p);
		case "productSearchService/searchPdtRankList":
			return catalog.rankList(p.get("rankingKindId"), p.getInt("start"));
		case "productSearchService/searchPdtDetail":
			return catalog.detail(catalog.products.get(p.get("pdtId")));
		case "productSearchService/searchPdsByCode":
			return catalog.detail(catalog.byBarCode(p.get("code")));
		case "productSearchService/searchPdtPriceRelationsBy101":
			return catalog.priceRelations(p.get("pdtId"));
		case "productSearchService/searchPdtPmtInfo":
			return catalog.pmtInfo(p.get("pdtId"), p.get("siteId"));
		case "productSearchService/searchPdtsPrice":
			return catalog.prices(p.get("pdtIdAndSiteIdList"));
		case "productSearchService/searchKeysWordList":
			return catalog.keywords(p.get("keyName"));
		case "appDictionaryService/getMomTags":
			return catalog.tags();
		case "appDictionaryService/getMomSubtags":
			return catalog.subtags(p.get("tagId"), p.get("kindId"));
		case "appPmtZoneService/searchPmtZones":
			return catalog.zones();
		case "appInitService/init":
			return catalog.init();
		case "appInitService/getCompanyNew":
			return catalog.companies();
		case "districtService/checkArrived":
			return catalog.checkArrived(p.get("reqStad"));
		case "districtService/getDistrictVer":
			return catalog.districtVer();
		case "districtService/getStandard":
			return catalog.districts();
		case "orderService/insertCart":
			return orders.insert(device, p.get("phone"), p.get("value"));
		case "orderService/searchOrderList":
			return orders.history(device, p.getInt("start"));
		case "orderService/cancel":
			return orders.cancel(device, p.get("orderId"));
		case "orderService/searchOrderDetail":
			return orders.detail(p.get("orderId"));
		case "orderService/searchPdtOrderAddrs":
			return orders.addresses(device);
		case "appSettingService/getRecommendPds":
			return catalog.recommend();
		case "collectService/insertFeedBack":
			synchronized (feedback) {
				feedback.add(p.get("info"));
			}
			return "success";
		case "collectService/addUsrOpt":
			synchronized (usage) {
				usage.add((device + " " + p.get("optType") + " " + p.get("optContent")).trim());
			}
			return "success";
		default:
			return "{}";
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b = in.read();
		if (b < 0) {
			return null;
		}
		while (b >= 0 && b != '\n') {
			if (b != '\r') {
				line.write(b);
			}
			b = in.read();
		}
		return line.toString(StandardCharsets.ISO_8859_1);
	}

	private static void send(OutputStream out, String status, String type, byte[] body) throws IOException {
		String head = "HTTP/1.1 " + status + "\r\nContent-Type: " + type + "\r\nContent-Length: " + body.length
				+ "\r\nConnection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(body);
		out.flush();
	}

	/** Request parameters in arrival order; a name may repeat, and the first non-empty value wins. */
	static class Params {

		private final List<String[]> pairs = new ArrayList<String[]>();

		String get(String name) {
			for (String[] pair : pairs) {
				if (pair[0].equals(name) && !pair[1].isEmpty()) {
					return pair[1];
				}
			}
			return "";
		}

		int getInt(String name) {
			try {
				return Integer.parseInt(get(name).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		void addForm(String body) {
			for (String part : body.split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					pairs.add(new String[] { URLDecoder.decode(part.substring(0, eq), StandardCharsets.UTF_8),
							URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8) });
				}
			}
		}

		// The app escapes a '+' as %2b and leaves '"', ':' and ',' raw, so '+' is kept as it is.
		void addQuery(String query) {
			for (String part : query.split("&")) {
				int eq = part.indexOf('=');
				if (eq > 0) {
					pairs.add(new String[] { unescape(part.substring(0, eq)), unescape(part.substring(eq + 1)) });
				}
			}
		}

		private static String unescape(String s) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			for (int i = 0; i < s.length(); i++) {
				char c = s.charAt(i);
				if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
					bytes.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
					i += 2;
				} else {
					bytes.write(c);
				}
			}
			return bytes.toString(StandardCharsets.UTF_8);
		}

		private static boolean isHex(char c) {
			return Character.digit(c, 16) >= 0;
		}
	}
}
