/*
 * Stand-in for the publisher's SDK server; see README.md, "Stand-ins". A NanoHTTPD server on
 * loopback that the app reaches as an HTTP proxy (http.proxyHost/http.proxyPort), so the app's
 * URLs stay as written. It keeps accounts, orders and zones in memory, checks every sign (MD5 of
 * the fields in the caller's order, then the app key) and takes its settings from
 * stubs/server/sdk-server.properties.
 */
package sdkserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import fi.iki.elonen.NanoHTTPD;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer extends NanoHTTPD {

	public static final String SETTINGS = "stubs/server/sdk-server.properties";
	/** The fields that sign a login or a registration, in the app's order. */
	private static final String[] ACCOUNT_FIELDS = { "appId", "userName", "password", "registerPhone", "userType",
			"accountType", "thirdId", "country" };

	public final Properties settings = new Properties();
	/** Accounts by user name; each holds userId, userName, password, accountType, thirdId. */
	public final Map<String, JsonObject> accounts = new ConcurrentHashMap<String, JsonObject>();
	/** Paid orders by game order id, and web (MOL) orders by the same id. */
	public final Map<String, JsonObject> orders = new ConcurrentHashMap<String, JsonObject>();
	public final Map<String, JsonObject> webOrders = new ConcurrentHashMap<String, JsonObject>();
	/** The zone each user was bound to, by user id. */
	public final Map<String, String> zones = new ConcurrentHashMap<String, String>();
	private final Set<String> usedCards = new HashSet<String>();
	private int nextUserId = 10001;

	public SdkServer() throws IOException {
		super("127.0.0.1", 0);
		try (Reader in = new FileReader(SETTINGS, StandardCharsets.UTF_8)) {
			settings.load(in);
		}
	}

	/** Starts a server on a free loopback port and points this JVM's HTTP proxy at it. */
	public static SdkServer startAsProxy() throws IOException {
		SdkServer server = new SdkServer();
		server.start(SOCKET_READ_TIMEOUT, true);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.getListeningPort()));
		return server;
	}

	@Override
	public Response serve(IHTTPSession session) {
		Map<String, String> form = new HashMap<String, String>();
		try {
			if (session.getMethod() == Method.POST) {
				session.parseBody(new HashMap<String, String>());
			}
			for (Map.Entry<String, java.util.List<String>> param : session.getParameters().entrySet()) {
				form.put(param.getKey(), param.getValue().get(0));
			}
			String uri = session.getUri();
			JsonObject answer;
			synchronized (this) {
				answer = answer(uri, form);
			}
			if (answer == null) {
				return newFixedLengthResponse(Response.Status.OK, "text/html",
						"<html><body>MOL: " + form.get("orderId") + "</body></html>");
			}
			return newFixedLengthResponse(Response.Status.OK, "application/json", answer.toString());
		} catch (Exception e) {
			return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", String.valueOf(e));
		}
	}

	private JsonObject answer(String uri, Map<String, String> form) {
		if (uri.contains("client/config/configUrl/")) {
			String[] parts = uri.substring(uri.indexOf("configUrl/") + 10).split("/");
			if (!parts[0].equals(settings.getProperty("appId"))) {
				return failure(404, "Ứng dụng không tồn tại");
			}
			JsonObject ok = code(200);
			ok.addProperty("androidPayFlag", settings.getProperty("androidPayFlag"));
			ok.addProperty("showMethod", settings.getProperty("showMethod"));
			return ok;
		} else if (uri.endsWith("user/login/")) {
			JsonObject p = json(form.get("loginParam"));
			if (!signed(p, ACCOUNT_FIELDS)) {
				return badSign();
			}
			JsonObject account = accounts.get(text(p, "userName"));
			if (account == null || !text(account, "password").equals(text(p, "password"))) {
				return failure(201, "Tài khoản hoặc mật khẩu không đúng");
			}
			return withAccount(account);
		} else if (uri.endsWith("user/register/")) {
			JsonObject p = json(form.get("registerParam"));
			if (!signed(p, ACCOUNT_FIELDS)) {
				return badSign();
			}
			if (accounts.containsKey(text(p, "userName"))) {
				return failure(101, "Tài khoản đã được đăng ký");
			}
			JsonObject account = new JsonObject();
			account.addProperty("userId", String.valueOf(nextUserId++));
			for (String field : new String[] { "userName", "password", "accountType", "thirdId" }) {
				account.addProperty(field, text(p, field));
			}
			accounts.put(text(p, "userName"), account);
			return withAccount(account);
		} else if (uri.endsWith("user/checkName/")) {
			JsonObject account = accounts.get(text(json(form.get("checkParam")), "userName"));
			JsonObject ok = code(200);
			ok.addProperty("exists", account == null ? 0 : 1);
			if (account != null) {
				ok.addProperty("password", text(account, "password"));
			}
			return ok;
		} else if (uri.endsWith("client/config/paymentConfig/")) {
			if (!signed(form, "userId", "appId", "roleLevel", "source", "network", "version", "advChannel")) {
				return badSign();
			}
			JsonObject data = new JsonObject();
			data.addProperty("payFlag", Integer.parseInt(settings.getProperty("payFlag")));
			JsonObject ok = code(200);
			ok.add("data", data);
			return ok;
		} else if (uri.endsWith("verify/verifyPayment/")) {
			JsonObject p = json(form.get("verifyParam"));
			if (!signed(p, "userId", "appId", "productId", "gameZoneId", "receipt", "gameOrderId", "payWay",
					"signature", "signatureData")) {
				return badSign();
			}
			String price = settings.getProperty("product." + text(p, "productId"));
			JsonObject purchase = json(text(p, "signatureData"));
			if (price == null || !text(p, "productId").equals(text(purchase, "productId"))) {
				return failure(302, "Sản phẩm không tồn tại");
			}
			return pay(p, price);
		} else if (uri.endsWith("verify/verifyCardPayment/")) {
			JsonObject p = json(form.get("cardVerifyParam"));
			if (!signed(p, "userId", "appId", "gameZoneId", "gameOrderId", "payWay", "cardType", "cardNo", "pin")) {
				return badSign();
			}
			String card = settings.getProperty("card." + text(p, "cardNo"), "");
			String[] kind = card.split(":");
			if (orders.containsKey(text(p, "gameOrderId"))) { // before the card is used up
				return failure(306, "Đơn hàng đang được xử lý");
			}
			if (kind.length != 3 || !kind[0].equals(text(p, "cardType")) || !kind[1].equals(text(p, "pin"))
					|| !usedCards.add(text(p, "cardNo"))) {
				return failure(305, "Thẻ không hợp lệ hoặc đã được sử dụng");
			}
			return pay(p, kind[2]);
		} else if (uri.endsWith("client/order/cardWebCharge")) {
			if (!signed(form, "appId", "userId", "gameOrderId", "gameZoneId", "source", "channel", "cardType",
					"chargingType")) {
				return badSign();
			}
			JsonObject order = new JsonObject();
			for (Map.Entry<String, String> param : form.entrySet()) {
				order.addProperty(param.getKey(), param.getValue());
			}
			webOrders.put(form.get("gameOrderId"), order);
			JsonObject ok = code(200);
			ok.addProperty("paymentUrl", uri.replace("cardWebCharge", "molPay?orderId=" + form.get("gameOrderId")));
			return ok;
		} else if (uri.contains("client/order/molPay")) {
			return null; // the MOL payment page of a web order, served as HTML
		} else if (uri.contains("user/bindZone/")) {
			JsonObject p = json(uri.substring(uri.indexOf("bindZone/") + 9));
			if (!text(p, "appId").equals(settings.getProperty("appId"))) {
				return failure(404, "Ứng dụng không tồn tại");
			}
			zones.put(text(p, "userId"), text(p, "zoneId"));
			return code(200);
		}
		return failure(404, "Không có dịch vụ " + uri);
	}

	private JsonObject pay(JsonObject p, String money) {
		String orderId = text(p, "gameOrderId");
		if (orders.containsKey(orderId)) {
			return failure(306, "Đơn hàng đang được xử lý");
		}
		p.addProperty("money", money);
		orders.put(orderId, p);
		JsonObject ok = code(200);
		ok.addProperty("money", Double.parseDouble(money));
		ok.addProperty("currency", settings.getProperty("currency"));
		return ok;
	}

	private JsonObject withAccount(JsonObject account) {
		JsonObject ok = code(200);
		for (String field : new String[] { "userId", "userName", "password", "accountType" }) {
			ok.addProperty(field, text(account, field));
		}
		return ok;
	}

	private boolean signed(JsonObject p, String... fields) {
		Map<String, String> values = new HashMap<String, String>();
		for (String field : fields) {
			values.put(field, text(p, field));
		}
		values.put("sign", text(p, "sign"));
		return signed(values, fields);
	}

	private boolean signed(Map<String, String> values, String... fields) {
		StringBuilder text = new StringBuilder();
		for (String field : fields) {
			text.append(values.get(field));
		}
		text.append(settings.getProperty("appKey"));
		return String.valueOf(values.get("appId")).equals(settings.getProperty("appId"))
				&& md5(text.toString()).equals(values.get("sign"));
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static JsonObject json(String text) {
		return JsonParser.parseString(text).getAsJsonObject();
	}

	private static String text(JsonObject object, String field) {
		return object.has(field) && !object.get(field).isJsonNull() ? object.get(field).getAsString() : "";
	}

	private static JsonObject code(int code) {
		JsonObject answer = new JsonObject();
		answer.addProperty("code", code);
		return answer;
	}

	private static JsonObject failure(int code, String msg) {
		JsonObject answer = code(code);
		answer.addProperty("msg", msg);
		return answer;
	}

	private static JsonObject badSign() {
		return failure(300, "Chữ ký không hợp lệ");
	}
}
