/*
 * Stand-in for the app's server (all hosts in stubs/hosts). It listens on 127.0.0.1:8089 over
 * HTTPS, with the certificate in the key store that the JVM option javax.net.ssl.keyStore names (the
 * build makes it for those hosts, and the app trusts it through javax.net.ssl.trustStore), and
 * answers each form POST by the last segment of its path ("/ryfit//user/login.htm" and
 * "/app/login.htm" are the one endpoint "login"), keeping members, sessions and what the app posts
 * in memory. A reply is JSON with "result":"1", or "result":"0" and an "errorMsg". GET serves the
 * plain pages the app's WebViews load and the pictures it keeps (media-cdn.example).
 * Each area adds its endpoints in a class of its own, registered in start().
 */
package com.raldenex.host;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ApiServer {
	public static final int PORT = 8089;
	/** Holds the running HttpServer across Robolectric sandboxes (each has its own copy of this class). */
	private static final String RUNNING = "ryfit.apiserver";
	private static ApiServer sInstance;

	/** An endpoint: returns the reply's fields (result "1" is added), or throws Reject. */
	public interface Handler {
		Map<String, Object> handle(Request request) throws Reject;
	}

	/** A refused request: the app shows the message. */
	public static class Reject extends Exception {
		public Reject(String message) {
			super(message);
		}
	}

	/** One POST: its form fields and the member its sessionId names. */
	public class Request {
		public final Map<String, String> params;

		Request(Map<String, String> params) {
			this.params = params;
		}

		public String get(String name) {
			return params.get(name);
		}

		public Member member() throws Reject {
			Member member = sessions.get(String.valueOf(params.get("sessionId")));
			if (member == null) {
				throw new Reject("登录已过期，请重新登录");
			}
			return member;
		}
	}

	/** A member: the account and the profile fields loginData returns, plus what the app posts. */
	public static class Member {
		public final String userId;
		public final Map<String, String> fields = new ConcurrentHashMap<>();
		/** Measurements: each a map with "kind" (hisBP, hisBS, hisWH), "hid", "checkTime" and its values. */
		public final List<Map<String, String>> records = new ArrayList<>();

		Member(String userId) {
			this.userId = userId;
		}
	}

	public final Map<String, Member> members = new ConcurrentHashMap<>();
	public final Map<String, Member> sessions = new ConcurrentHashMap<>();
	/** Pictures and pages served on GET, by path. */
	public final Map<String, byte[]> files = new ConcurrentHashMap<>();
	private final Map<String, Handler> handlers = new HashMap<>();
	private final AtomicInteger ids = new AtomicInteger(1000);
	private final Gson gson = new Gson();
	private HttpServer server;

	/**
	 * Starts the server once per sandbox, with an empty store; later calls return it. A sandbox whose
	 * server another sandbox has replaced on the port takes the port back, keeping its store.
	 */
	public static synchronized ApiServer start() throws IOException {
		if (sInstance != null && System.getProperties().get(RUNNING) == sInstance.server) {
			return sInstance;
		}
		Object old = System.getProperties().get(RUNNING);
		if (old instanceof HttpServer) {
			((HttpServer) old).stop(0);
		}
		boolean fresh = sInstance == null;
		if (fresh) {
			sInstance = new ApiServer();
		}
		ApiServer api = sInstance;
		HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls()));
		api.server = https;
		api.server.createContext("/", api::serve);
		api.server.start();
		System.getProperties().put(RUNNING, api.server);
		if (fresh) {
			api.page("/ryfit-jt/serve.html", "服务条款", "使用本应用即表示您同意本服务条款。");
			// each area's endpoints
			AccountApi.register(api);
			ServiceApi.register(api);
			HealthApi.register(api);
			BpApi.register(api);
			BodyFatApi.register(api);
			HomeApi.register(api);
			MyInfoApi.register(api);
		}
		return api;
	}

	/**
	 * The server side of TLS, from the key store the JVM options name. Conscrypt, the provider
	 * Robolectric installs first, runs it: the JDK's TLS cannot start beside it.
	 */
	private static SSLContext tls() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			KeyStore store = KeyStore.getInstance("PKCS12");
			store.load(in, password);
			KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
			keys.init(store, password);
			SSLContext context = SSLContext.getInstance("TLS", "Conscrypt");
			context.init(keys.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
	}

	/** Answers the endpoint with handler; returns the one it had. */
	public Handler on(String name, Handler handler) {
		return handlers.put(name, handler);
	}

	public void page(String path, String title, String text) {
		String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
				+ "</h1><p>" + text + "</p></body></html>";
		files.put(path, html.getBytes(StandardCharsets.UTF_8));
	}

	public String newId() {
		return String.valueOf(ids.incrementAndGet());
	}

	public Member newMember() {
		Member member = new Member(newId());
		members.put(member.userId, member);
		return member;
	}

	/** Opens a session for the member and returns its id. */
	public String login(Member member) {
		String sessionId = "s" + newId();
		sessions.put(sessionId, member);
		return sessionId;
	}

	private void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if ("GET".equals(exchange.getRequestMethod())) {
				byte[] body = files.get(path);
				String type = path.endsWith(".html") ? "text/html; charset=utf-8" : "image/png";
				reply(exchange, body == null ? 404 : 200, type, body == null ? new byte[0] : body);
				return;
			}
			String name = path.substring(path.lastIndexOf('/') + 1).replace(".htm", "");
			Map<String, String> params = parse(read(exchange.getRequestBody()));
			Map<String, Object> answer = new LinkedHashMap<>();
			Handler handler = handlers.get(name);
			try {
				if (handler == null) {
					throw new Reject("未知接口 " + name);
				}
				Map<String, Object> fields;
				synchronized (this) {
					fields = handler.handle(new Request(params));
				}
				answer.put("result", "1");
				if (fields != null) {
					answer.putAll(fields);
				}
			} catch (Reject reject) {
				answer.put("result", "0");
				answer.put("errorMsg", reject.getMessage());
			}
			System.out.println("ApiServer " + name + " " + params + " -> " + gson.toJson(answer));
			reply(exchange, 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static void reply(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	public static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) > 0) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	private static Map<String, String> parse(byte[] body) {
		Map<String, String> params = new HashMap<>();
		for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return params;
	}
}
