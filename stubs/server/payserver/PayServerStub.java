/*
 * Stand-in for the app's payment server (the maker's billing and sign-in service), which cannot be had here:
 * a small HTTP server on 127.0.0.1 for tests and the start run. It holds one account, a small catalogue
 * and each user's purchases with dates, and works out every reply from that data.
 *
 * Requests are POSTs to "/" + action with a form-encoded UTF-8 body; replies are JSON objects.
 * The JSON is written by hand so the file needs only the JDK.
 */
package payserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PayServerStub {
	// sku -> {title, price, days}; days 0 means it never expires
	private static final Map<String, String[]> CATALOGUE = new LinkedHashMap<>();
	static {
		CATALOGUE.put("anrdacuntbasever", new String[] {"Base version", "450000", "0"});
		CATALOGUE.put("anrdacuntposbuy", new String[] {"POS subscription", "900000", "365"});
		CATALOGUE.put("anrdacuntposrenew", new String[] {"POS subscription renewal", "600000", "365"});
	}

	private static class Purchase {
		final String user, sku;
		final LocalDate date;
		Purchase(String user, String sku, LocalDate date) { this.user = user; this.sku = sku; this.date = date; }
	}

	private final String userId, pass, lastVerName, lastVerUrl;
	private final List<Purchase> purchases = new ArrayList<>();
	private final List<String> brands = new ArrayList<>();
	private boolean paymentAllowed;
	private HttpServer server;

	public PayServerStub(String userId, String pass, String lastVerName, String lastVerUrl) {
		this.userId = userId;
		this.pass = pass;
		this.lastVerName = lastVerName;
		this.lastVerUrl = lastVerUrl;
	}

	public String start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		if (server != null)
			server.stop(0);
	}

	public synchronized void addPurchase(String userId, String sku, LocalDate date) {
		purchases.add(new Purchase(userId, sku, date));
	}

	public synchronized void allowNextPayment() {
		paymentAllowed = true;
	}

	public synchronized List<String> uploadedBrands() {
		return new ArrayList<>(brands);
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String action = ex.getRequestURI().getPath().substring(1);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String reply = answer(action, parseForm(body));
			if (reply == null) {
				ex.sendResponseHeaders(404, -1);
				return;
			}
			byte[] out = reply.getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} finally {
			ex.close();
		}
	}

	// Works out the reply for one action; null for an unknown action.
	private synchronized String answer(String action, Map<String, String> p) {
		boolean loggedIn = userId.equals(p.get("user")) && pass.equals(p.get("pass"));
		String user = p.get("user");
		switch (action) {
		case "login":
			return obj("result", loggedIn ? "OK" : "LOGIN_ERROR");
		case "act": {
			if (!loggedIn)
				return obj("result", "LOGIN_ERROR");
			String[] skus = splitSkus(p.get("skus"));
			for (String sku : skus)
				if (!CATALOGUE.containsKey(sku))
					return obj("result", "ERROR");
			for (String sku : skus) {
				LocalDate latest = null;
				for (Purchase pu : purchases)
					if (pu.user.equals(user) && pu.sku.equals(sku) && running(pu) && (latest == null || pu.date.isAfter(latest)))
						latest = pu.date;
				if (latest != null)
					return obj("result", "ACTIVATE", "feature", sku, "purchaseDate", latest.toString());
			}
			return obj("result", "SHOULD_BUY");
		}
		case "featuresDet": {
			if (!loggedIn)
				return obj("status", "LOGIN_ERROR");
			List<String> items = new ArrayList<>();
			for (String sku : splitSkus(p.get("skus")))
				if (CATALOGUE.containsKey(sku))
					items.add(obj("feature", sku, "price", CATALOGUE.get(sku)[1]));
			return "{\"status\":\"SUCCESS\",\"details\":[" + String.join(",", items) + "]}";
		}
		case "isActivated": {
			if (!loggedIn)
				return obj("result", "LOGIN_ERROR");
			String feature = p.get("feature");
			if (!CATALOGUE.containsKey(feature))
				return obj("result", "WRONG_FEATURE");
			for (Purchase pu : purchases)
				if (pu.user.equals(user) && pu.sku.equals(feature))
					return obj("result", "ACTIVATED");
			return obj("result", "NOT_ACTIVATED");
		}
		case "subsList": {
			if (!loggedIn)
				return obj("status", "LOGIN_ERROR");
			List<String> items = new ArrayList<>();
			for (String sku : splitSkus(p.get("skus"))) {
				String[] c = CATALOGUE.get(sku);
				if (c != null && Integer.parseInt(c[2]) > 0)
					items.add(obj("sku", sku, "title", c[0], "price", c[1]));
			}
			return "{\"status\":\"SUCCESS\",\"subs\":[" + String.join(",", items) + "]}";
		}
		case "pay": {
			if (!loggedIn)
				return obj("result", "LOGIN_ERROR");
			String feature = p.get("feature");
			if (!CATALOGUE.containsKey(feature) || !paymentAllowed)
				return obj("result", "NOT_PAID");
			purchases.add(new Purchase(user, feature, LocalDate.now()));
			paymentAllowed = false;
			return obj("result", "PAID");
		}
		case "lastVer":
			return obj("verName", lastVerName, "url", lastVerUrl);
		case "uploadBrand":
			brands.add(p.get("brand") + " " + p.get("model") + " " + p.get("devId"));
			return obj("result", "OK");
		default:
			return null;
		}
	}

	private static boolean running(Purchase pu) {
		int days = Integer.parseInt(CATALOGUE.get(pu.sku)[2]);
		return days == 0 || !LocalDate.now().isAfter(pu.date.plusDays(days));
	}

	private static String[] splitSkus(String s) {
		return s.isEmpty() ? new String[0] : s.split(",");
	}

	// Form body to a map; a missing param reads as "".
	private static Map<String, String> parseForm(String body) {
		Map<String, String> m = new HashMap<String, String>() {
			@Override
			public String get(Object k) {
				String v = super.get(k);
				return v == null ? "" : v;
			}
		};
		for (String pair : body.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
		return m;
	}

	// A flat JSON object of string values from key, value pairs.
	private static String obj(String... kv) {
		StringBuilder sb = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			sb.append(i == 0 ? "" : ",").append(quote(kv[i])).append(':').append(quote(kv[i + 1]));
		return sb.append('}').toString();
	}

	private static String quote(String s) {
		if (s == null)
			s = "";
		StringBuilder sb = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.append('"').toString();
	}
}
