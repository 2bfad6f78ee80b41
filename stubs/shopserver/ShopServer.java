/*
 * Stand-in for the shop's server, which can't be had here: plain JDK, data in memory.
 * It answers what the app asks at AppUtils.BASE_URL: sessions by cookie, the captcha image,
 * login, the SMS code, registration, the newest version and its update file. What a person would
 * read off the captcha image or receive by SMS, it prints on its output.
 * It speaks HTTPS with a certificate for the shop's host, made once by the JDK's keytool; the app
 * names that host, so the JVM's https.proxyHost/https.proxyPort point it here and the port takes
 * the proxy's CONNECT, as a tunnel to the server.
 *
 * Start on its own: mvn -q compile && java -cp target/classes shopserver.ShopServer PORT [VERSION [NAME:PASSWORD ...]]
 */
package shopserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ShopServer {
	/** Seven segments a digit lights: top, top right, bottom right, bottom, bottom left, top left, middle. */
	private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};
	private static final String COOKIE = "ASP.NET_SessionId";
	/** The shop's host, which its certificate names. */
	private static final String HOST = "www.store.example";
	private static final String STORE_PASSWORD = "shopserver";
	private static KeyStore keyStore;

	private final HttpsServer server;
	private final ServerSocket proxy;
	private final PrintStream out;
	private final String newestVersion;
	private final SecureRandom random = new SecureRandom();
	/** session id -> captcha code */
	private final Map<String, String> captchas = new HashMap<>();
	/** phone -> SMS code */
	private final Map<String, String> smsCodes = new HashMap<>();
	/** login name -> user */
	private final Map<String, User> users = new HashMap<>();
	private int nextUserId = 1000;

	static class User {
		int id;
		String name;
		String nickName;
		String password;
		String token;
	}

	public ShopServer(int port, String newestVersion, PrintStream out) throws IOException, GeneralSecurityException {
		this.newestVersion = newestVersion;
		this.out = out;
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore(), STORE_PASSWORD.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(keys.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(context));
		server.createContext("/", this::handle);
		server.start();
		proxy = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		daemon(this::acceptTunnels);
	}

	/** The server's key and certificate for HOST; a client that trusts this store reaches the shop. */
	public static synchronized KeyStore keyStore() throws IOException, GeneralSecurityException {
		if (keyStore == null) {
			File file = new File(Files.createTempDirectory("shopserver").toFile(), "shop.p12");
			try {
				int exit = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString(),
						"-genkeypair", "-alias", "shop", "-keyalg", "EC", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST,
						"-validity", "30", "-storetype", "PKCS12", "-keystore", file.getPath(), "-storepass", STORE_PASSWORD)
						.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor();
				if (exit != 0) {
					throw new IOException("keytool exited with " + exit);
				}
			} catch (InterruptedException e) {
				throw new IOException(e);
			}
			KeyStore store = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(file)) {
				store.load(in, STORE_PASSWORD.toCharArray());
			}
			keyStore = store;
		}
		return keyStore;
	}

	public int getPort() {
		return proxy.getLocalPort();
	}

	public void stop() {
		server.stop(0);
		try {
			proxy.close();
		} catch (IOException e) {
			// already closed
		}
	}

	/** Each connection is a proxy's CONNECT: answered, then its bytes go both ways to the server. */
	private void acceptTunnels() {
		while (!proxy.isClosed()) {
			try {
				Socket client = proxy.accept();
				Socket shop = new Socket("127.0.0.1", server.getAddress().getPort());
				InputStream in = client.getInputStream();
				// the CONNECT request ends with an empty line
				for (int c, matched = 0; matched < 4 && (c = in.read()) != -1; ) {
					matched = c == "\r\n\r\n".charAt(matched) ? matched + 1 : c == '\r' ? 1 : 0;
				}
				client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				InputStream fromShop = shop.getInputStream();
				daemon(() -> pipe(in, shop));
				daemon(() -> pipe(fromShop, client));
			} catch (IOException e) {
				// the proxy is closed
			}
		}
	}

	/** Copies until either end closes, then closes the receiving socket. */
	private static void pipe(InputStream from, Socket to) {
		try (to) {
			from.transferTo(to.getOutputStream());
		} catch (IOException e) {
			// either end closed
		}
	}

	private static void daemon(Runnable task) {
		Thread thread = new Thread(task);
		thread.setDaemon(true);
		thread.start();
	}

	/** Registers a user, as the registration page does; returns its new id. */
	public synchronized int addUser(String name, String password) {
		User user = new User();
		user.id = nextUserId++;
		user.name = name;
		user.nickName = name;
		user.password = password;
		user.token = UUID.randomUUID().toString().replace("-", "");
		users.put(name, user);
		return user.id;
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String session = null;
		String cookies = exchange.getRequestHeaders().getFirst("Cookie");
		if (cookies != null) {
			for (String cookie : cookies.split(";")) {
				String[] pair = cookie.trim().split("=", 2);
				if (pair.length == 2 && pair[0].equals(COOKIE)) {
					session = pair[1];
				}
			}
		}
		if (session == null) {
			session = UUID.randomUUID().toString().replace("-", "");
			exchange.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + session + "; path=/");
		}

		String path = exchange.getRequestURI().getPath().toLowerCase();
		Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
		Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String host = exchange.getRequestHeaders().getFirst("Host");

		if (path.equals("/ashx/validate.ashx")) {
			String code = String.format("%04d", random.nextInt(10000));
			captchas.put(session, code);
			out.println("captcha " + code);
			send(exchange, "image/png", captchaImage(code));
		} else if (path.equals("/ashx/usercontrol.ashx") && "login".equals(query.get("m"))) {
			sendJson(exchange, login(session, form));
		} else if (path.equals("/ashx/usercontrol.ashx") && "sendmessage".equals(query.get("m"))) {
			sendJson(exchange, sendMessage(session, form));
		} else if (path.equals("/ashx/usercontrol.ashx") && "reguser".equals(query.get("m"))) {
			sendJson(exchange, register(session, form));
		} else if (path.equals("/ashx/appverson.ashx") && "newver".equals(query.get("m"))) {
			sendJson(exchange, "{\"CodeID\":1000,\"ReturnCode\":1,\"VerCode\":" + quote(newestVersion)
					+ ",\"VerMemo\":" + quote("版本 " + newestVersion + " 已发布") + ",\"Path\":"
					+ quote("https://" + host + "/update/jewsale.apk") + "}");
		} else if (path.equals("/update/jewsale.apk")) {
			// The update file is 64 KiB of new random bytes on every request, so a download
			// completes but no installable package arrives.
			byte[] file = new byte[64 * 1024];
			random.nextBytes(file);
			send(exchange, "application/vnd.android.package-archive", file);
		} else {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
		}
	}

	private boolean captchaMatches(String session, String code) {
		return code != null && code.equals(captchas.get(session));
	}

	private String login(String session, Map<String, String> form) {
		User user = null;
		if ("2".equals(form.get("AutoLogin"))) {
			for (User candidate : users.values()) {
				if (String.valueOf(candidate.id).equals(form.get("Name")) && candidate.token.equals(form.get("Pwd"))) {
					user = candidate;
				}
			}
			if (user == null) {
				return refusal("登录已失效,请重新登录");
			}
		} else {
			if (!captchaMatches(session, form.get("ValCode"))) {
				return refusal("验证码错误");
			}
			user = users.get(form.get("Name"));
			if (user == null || !user.password.equals(form.get("Pwd"))) {
				return refusal("账号或密码错误");
			}
		}
		return success(user, session);
	}

	private static String success(User user, String session) {
		return "{\"CodeID\":1000,\"ReturnCode\":1,\"ID\":" + user.id + ",\"LoginName\":" + quote(user.name)
				+ ",\"ToKen\":" + quote(user.token) + ",\"SID\":" + quote(session) + ",\"Message\":\"登录成功\"}";
	}

	private String sendMessage(String session, Map<String, String> form) {
		String phone = form.get("Phone");
		if (!captchaMatches(session, form.get("Valcode"))) {
			return refusal("验证码错误");
		}
		if (phone == null || !phone.matches("1\\d{10}")) {
			return refusal("手机号格式错误");
		}
		if (users.containsKey(phone)) {
			return refusal("该手机号已注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(phone, code);
		out.println("sms " + phone + " " + code);
		return "{\"CodeID\":1000,\"ReturnCode\":1,\"Message\":\"发送成功\"}";
	}

	private String register(String session, Map<String, String> form) {
		String phone = form.get("Phone");
		if (phone == null || smsCodes.get(phone) == null || !smsCodes.get(phone).equals(form.get("Codes"))) {
			return refusal("短信验证码错误");
		}
		if (users.containsKey(form.get("Name"))) {
			return refusal("该手机号已注册");
		}
		smsCodes.remove(phone);
		addUser(form.get("Name"), form.get("Pwd"));
		User user = users.get(form.get("Name"));
		user.nickName = form.get("NickName");
		return success(user, session);
	}

	private static String refusal(String message) {
		return "{\"CodeID\":1000,\"ReturnCode\":0,\"Message\":" + quote(message) + "}";
	}

	private static String quote(String text) {
		return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	private static Map<String, String> parseForm(String text) {
		Map<String, String> values = new HashMap<>();
		if (text != null && !text.isEmpty()) {
			for (String pair : text.split("&")) {
				String[] parts = pair.split("=", 2);
				values.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
						parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
			}
		}
		return values;
	}

	/** Draws the code as seven-segment digits, so no font is needed. */
	static byte[] captchaImage(String code) throws IOException {
		BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 100, 40);
		g.setColor(new Color(0x33, 0x33, 0x99));
		for (int i = 0; i < code.length(); i++) {
			int segments = SEGMENTS[code.charAt(i) - '0'];
			int x = 8 + i * 23;
			int[][] bars = {{x, 5, 14, 3}, {x + 12, 5, 3, 15}, {x + 12, 20, 3, 15}, {x, 32, 14, 3},
					{x, 20, 3, 15}, {x, 5, 3, 15}, {x, 19, 14, 3}};
			for (int s = 0; s < 7; s++) {
				if ((segments & (1 << s)) != 0) {
					g.fillRect(bars[s][0], bars[s][1], bars[s][2], bars[s][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	private static void sendJson(HttpExchange exchange, String json) throws IOException {
		send(exchange, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().add("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(body);
		}
	}

	public static void main(String[] args) throws IOException, GeneralSecurityException {
		ShopServer shop = new ShopServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "1.0", System.out);
		for (int i = 2; i < args.length; i++) {
			String[] user = args[i].split(":", 2);
			System.out.println("user " + user[0] + " id " + shop.addUser(user[0], user[1]));
		}
		System.out.println("shop server on 127.0.0.1:" + shop.getPort() + ", newest version " + shop.newestVersion);
	}
}
