// Stand-in for the two outside servers the app talks to: the account/pay platform (Platform) and the
// aggregation server (Aggregation). One HTTP listener on 127.0.0.1:80 and one HTTPS listener on
// 127.0.0.1:443 (key store: the javax.net.ssl.trustStore file, password changeit) hand each request,
// by its Host header and path, to one of them. Every request is printed as "[server] <scheme>://<host><path> <params>"
// with its answer, and recorded; the static calls below are what tests use to look at and steer the stand-ins.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class StandInServers {

	/** One request as received: over https or not, host without port, path, URL-decoded parameters (query and form body). */
	public static final class Request {
		public final boolean https;
		public final String host;
		public final String path;
		public final Map<String, String> params;

		Request(boolean https, String host, String path, Map<String, String> params) {
			this.https = https;
			this.host = host;
			this.path = path;
			this.params = params;
		}

		@Override
		public String toString() {
			return (https ? "https://" : "http://") + host + path + " " + params;
		}
	}

	private static final List<Request> RECORDS = new ArrayList<Request>();
	private static boolean started;

	private StandInServers() {
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		try {
			String store = System.getProperty("javax.net.ssl.trustStore");
			char[] password = "changeit".toCharArray();
			KeyStore keyStore = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(store)) {
				keyStore.load(in, password);
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(keyStore, password);
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(kmf.getKeyManagers(), null, null);

			ExecutorService executor = Executors.newFixedThreadPool(4, r -> {
				Thread t = new Thread(r, "standin");
				t.setDaemon(true);
				return t;
			});
			final HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			final HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(tls));
			for (HttpServer server : new HttpServer[] { http, https }) {
				server.createContext("/", StandInServers::handle);
				server.setExecutor(executor);
			}
			// 在守护线程里启动，服务器的分发线程随之为守护线程，不会拖住进程退出
			Thread starter = new Thread(() -> {
				http.start();
				https.start();
			});
			starter.setDaemon(true);
			starter.start();
			starter.join();
			started = true;
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start: " + e, e);
		}
	}

	/** The requests received so far, oldest first. */
	public static synchronized List<Request> records() {
		return new ArrayList<Request>(RECORDS);
	}

	/** The last SMS code the platform sent, to any phone (null when none). */
	public static synchronized String lastSmsCode() {
		return Platform.lastSms;
	}

	/** The last SMS code the platform sent to this phone (null when none). */
	public static synchronized String lastSmsCode(String phone) {
		return Platform.lastSmsTo.get(phone);
	}

	/** The order_id of the last platform order created (null when none). */
	public static synchronized String lastOrderId() {
		return Platform.lastOrderId;
	}

	/** Marks a platform order paid; the only way an order becomes paid. False when there is no such order. */
	public static synchronized boolean markPaid(String orderId) {
		return Platform.markPaid(orderId);
	}

	/** The aggregation server's switch_pay for orders created from now on (false: 0, the default). */
	public static synchronized void setSwitchPay(boolean on) {
		Aggregation.switchPay = on;
	}

	/** Forgets every request, account, code, order and event. */
	public static synchronized void reset() {
		RECORDS.clear();
		Platform.reset();
		Aggregation.reset();
	}

	private static void handle(HttpExchange ex) {
		try {
			String host = ex.getRequestHeaders().getFirst("Host");
			host = host == null ? "" : host.replaceFirst(":\\d+$", "").toLowerCase();
			String path = ex.getRequestURI().getPath();
			Map<String, String> params = new LinkedHashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), params);
			parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), params);

			JSONObject reply;
			synchronized (StandInServers.class) {
				Request request = new Request(ex instanceof HttpsExchange, host, path, params);
				RECORDS.add(request);
				System.out.println("[server] " + request);
				if (Platform.HOSTS.contains(host)) {
					reply = Platform.answer(path, params);
				} else if (Aggregation.HOSTS.contains(host)) {
					reply = Aggregation.answer(path, params);
				} else {
					reply = null;
				}
			}
			int status = 200;
			if (reply == null) {
				status = 404;
				reply = reply(404, "no such path: " + host + path, new JSONObject());
			}
			System.out.println("[server]   -> " + reply);
			byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
			ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
		} catch (Exception e) {
			e.printStackTrace();
			try {
				ex.sendResponseHeaders(500, -1);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	private static void parse(String text, Map<String, String> into) {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** The shared sign: keys sorted, "k1=v1&...&kn=vn" without "sign", the key appended, MD5, lowercase hex. */
	static String md5(Map<String, String> params, String key) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : new TreeMap<String, String>(params).entrySet()) {
			if (e.getKey().equals("sign")) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		sb.append(key);
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8))) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static boolean signOk(Map<String, String> params, String key) {
		return params.containsKey("sign") && md5(params, key).equals(params.get("sign"));
	}

	static JSONObject reply(int code, String msg, JSONObject data) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("code", code);
		o.put("msg", msg);
		o.put("data", data);
		return o;
	}

	static JSONObject ok(String msg, JSONObject data) throws JSONException {
		return reply(0, msg, data);
	}

	static JSONObject fail(String msg) throws JSONException {
		return reply(1, msg, new JSONObject());
	}

	/** A JSON object from name/value pairs. */
	static JSONObject json(Object... kv) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) {
			o.put((String) kv[i], kv[i + 1]);
		}
		return o;
	}
}
