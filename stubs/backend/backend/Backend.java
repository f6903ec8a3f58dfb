/*
 * Stand-in for the app's backend web services (LOS.asmx, LSS.asmx, LC.asmx), which the app calls at literal
 * addresses (203.0.113.x). Runs and tests set -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so every request
 * reaches this server as a proxy request; it dispatches on the URI path only ("/LOS.asmx/Order_Add2"), whatever the
 * host. Answers are the ASMX string wrapper around the JSON envelope {"IsSuccess","ErrorMsg","Rst"} that the callers
 * parse (shared notes/server-api.md). Customer data is keyed by the "mobile" param and kept in memory while it runs.
 * Catalogue data that the shop side would enter (shops, ads, prices, articles, goods, vouchers, version, texts) is
 * read from catalogue.json beside this file. It stands in for, rather than rebuilds: the SMS gateway (a captcha is
 * printed to stdout and kept), external payment (always answers unpaid; the wallet and member cards pay from their
 * balances), and the shop side moving orders along and setting money (the public static methods below, called by a test
 * or a run, not endpoints). Images named in answers
 * are served as generated placeholder PNGs under /img/, the APK URL under /apk/.
 * Start alone: java -cp ... backend.Backend [port] (or -Dbackend.port=PORT); default 18080.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Backend {

	static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	static final String IMG = "http://203.0.113.10:6789/img/";
	static final String[] PROFILE = {"Name", "Mobile", "Phone", "Email", "IDNumber", "PlateNumber", "Sex", "Address"};
	static final String[] LIST_KEYS = {"BillNo", "Price", "CreateDate", "OrderState", "ShopName", "GetTimeStart", "GroupID", "Count"};
	static final String[] LC_KEYS = {"InputID", "SiteName", "Code", "InputCount", "InputDate", "IsCancel", "CancelDate", "IsWashing",
			"WashingDate", "WashingUserCode", "isBack", "BackputID", "BackCount", "Price", "WashedDate", "WashedUserCode", "IsOutput",
			"OutputDate", "Own_Money", "Disc_Money", "IsBackOwn", "BackOwnDate", "BackOwnUserCode"};
	/** OrderState values counted as finished ("2") rather than in progress ("1") by Order_Query: app orders, shop orders. */
	static final Set<String> LOS_DONE = new HashSet<>(Arrays.asList("1", "9", "10")), LSS_DONE = new HashSet<>(Arrays.asList("1", "5", "8", "12"));

	/** Ways to pay (PayType): "1" the wallet, "7" a member card, the others external payment services. */
	static final JsonArray PAY_TYPES = arr(Arrays.asList(obj("Code", "1", "TypeName", "钱包支付", "Comment", "使用钱包余额支付", "Rebate", "1"),
			obj("Code", "7", "TypeName", "服务卡支付", "Comment", "使用本店会员卡余额支付", "Rebate", "1"),
			obj("Code", "2", "TypeName", "支付宝支付", "Comment", "推荐有支付宝账号的用户使用", "Rebate", "1"),
			obj("Code", "3", "TypeName", "微信支付", "Comment", "推荐安装微信的用户使用", "Rebate", "1"),
			obj("Code", "4", "TypeName", "银联支付", "Comment", "支持储蓄卡和信用卡", "Rebate", "1")));

	/** Request params, names matched case-insensitively. */
	static class P extends HashMap<String, String> {
		String g(String k) {
			return get(k.toLowerCase(Locale.ROOT));
		}

		String req(String k, String msg) {
			String v = g(k);
			if (v == null || v.trim().isEmpty()) throw fail(msg);
			return v.trim();
		}
	}

	interface H {
		JsonElement run(P p);
	}

	/** A refused request: answered with IsSuccess "false", the message, and Rst. */
	static class Fail extends RuntimeException {
		final JsonElement rst;

		Fail(String msg, JsonElement rst) {
			super(msg);
			this.rst = rst;
		}
	}

	static class Cust {
		final String mobile;
		String password, payPwd;
		byte[] photo;
		int score;
		JsonObject profile = new JsonObject(), express;
		JsonArray places = new JsonArray(), vouchers = new JsonArray(), feedback = new JsonArray(), cart = new JsonArray(), records = new JsonArray();
		List<JsonObject> cards = new ArrayList<>();

		Cust(String mobile) {
			this.mobile = mobile;
			for (String k : PROFILE) profile.add(k, JsonNull.INSTANCE);
			profile.addProperty("Mobile", mobile);
			cards.add(card(null, null, false, null, "1"));
		}
	}

	static final Map<String, H> ROUTES = new HashMap<>();
	static final Map<String, Cust> custs = new LinkedHashMap<>();
	/** App orders (BillNo longer than 14), shop-counter orders (BillNo of 14), locker orders (Code shorter than 14). */
	static final Map<String, JsonObject> orders = new LinkedHashMap<>();
	static final Map<String, JsonArray> comments = new HashMap<>(), cardRecords = new HashMap<>();
	static final Map<String, String> captchas = new HashMap<>();
	static final Set<String> boundCodes = new HashSet<>();
	static final JsonArray messages = new JsonArray();
	static final Map<String, byte[]> pngs = new HashMap<>();
	static final Random RND = new Random();
	static JsonObject cat;
	static HttpServer server;
	static int busy;
	static long lastDone;
	static int seq = 1000;
	static String okMsg;

	public static void main(String[] args) throws InterruptedException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 18080);
		start(port);
		System.out.println("backend stand-in listening on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
		Thread.currentThread().join();
	}

	/**
	 * Starts the server once (idempotent). A copy of this class in another class loader (Robolectric keeps one sandbox
	 * per configuration) that holds the port is asked to let go, so the copy whose start() ran last serves; call it
	 * from each test class's @BeforeClass.
	 */
	public static synchronized int start(int port) {
		if (server != null) return port;
		if (cat == null) load();
		for (int i = 0;; i++) {
			try {
				HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
				s.createContext("/", Backend::handle);
				s.setExecutor(Executors.newFixedThreadPool(8, r -> {
					Thread t = new Thread(r, "backend-" + port);
					t.setDaemon(true);
					return t;
				}));
				Thread t = new Thread(s::start); // the server's dispatcher thread takes on this daemon flag: it keeps no JVM alive
				t.setDaemon(true);
				t.start();
				t.join();
				server = s;
				return port;
			} catch (BindException e) {
				if (i == 50) throw new UncheckedIOException(e);
				try {
					((HttpURLConnection) new URL("http://127.0.0.1:" + port + "/backend.stop").openConnection(Proxy.NO_PROXY)).getResponseCode();
				} catch (IOException ignored) {
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException x) {
					throw new IllegalStateException(x);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	static void load() {
		try (InputStream in = Backend.class.getResourceAsStream("catalogue.json") != null ? Backend.class.getResourceAsStream("catalogue.json")
				: new FileInputStream(System.getProperty("backend.catalogue", "stubs/backend/backend/catalogue.json"))) {
			cat = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	// ---- HTTP

	static void handle(HttpExchange x) throws IOException {
		synchronized (Backend.class) {
			busy++;
		}
		try {
			serve(x);
		} finally {
			synchronized (Backend.class) {
				busy--;
				lastDone = System.currentTimeMillis();
			}
		}
	}

	/** True when no request is being answered and none was for the last milliseconds given. */
	public static synchronized boolean quietFor(long ms) {
		return busy == 0 && System.currentTimeMillis() - lastDone >= ms;
	}

	static void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		int code = 200;
		String type = "text/xml; charset=utf-8";
		byte[] body;
		String[] seg = path.split("/");
		H h = seg.length == 3 && seg[1].endsWith(".asmx") ? ROUTES.get(seg[1].substring(0, seg[1].length() - 5) + "/" + seg[2]) : null;
		if (path.startsWith("/img/")) {
			type = "image/png";
			body = png(path);
		} else if (path.startsWith("/apk/")) {
			type = "application/vnd.android.package-archive";
			body = ("stand-in download for " + path).getBytes(StandardCharsets.UTF_8);
		} else if (path.equals("/backend.stop")) {
			body = new byte[0];
			final HttpServer s = server;
			synchronized (Backend.class) {
				server = null;
			}
			if (s != null) new Thread(() -> {
				s.stop(0);
				((ExecutorService) s.getExecutor()).shutdown();
			}).start();
		} else if (h != null) {
			body = answer(h, params(x)).getBytes(StandardCharsets.UTF_8);
		} else {
			code = 404;
			type = "text/plain; charset=utf-8";
			body = ("no such service method: " + path).getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.getResponseHeaders().set("Cache-Control", "no-cache, no-store");
		x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) x.getResponseBody().write(body);
		x.close();
	}

	static P params(HttpExchange x) throws IOException {
		P p = new P();
		String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String q : new String[] {x.getRequestURI().getRawQuery(), body}) {
			if (q == null) continue;
			for (String kv : q.split("&")) {
				if (kv.isEmpty()) continue;
				int i = kv.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
				p.put(k.toLowerCase(Locale.ROOT), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
			}
		}
		return p;
	}

	static String answer(H h, P p) {
		JsonObject env = new JsonObject();
		String json;
		synchronized (Backend.class) {
			okMsg = "";
			try {
				JsonElement rst = h.run(p);
				env.addProperty("IsSuccess", "true");
				env.addProperty("ErrorMsg", okMsg);
				env.add("Rst", rst == null ? JsonNull.INSTANCE : rst);
			} catch (Fail f) {
				env.addProperty("IsSuccess", "false");
				env.addProperty("ErrorMsg", f.getMessage());
				env.add("Rst", f.rst);
			} catch (RuntimeException e) {
				e.printStackTrace();
				env.addProperty("IsSuccess", "false");
				env.addProperty("ErrorMsg", "服务器内部错误：" + e);
				env.add("Rst", JsonNull.INSTANCE);
			}
			json = GSON.toJson(env);
		}
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<string xmlns=\"http://tempuri.org/\">"
				+ json.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</string>";
	}

	/** A small solid PNG whose colour comes from the name, with a white frame. */
	static synchronized byte[] png(String name) {
		byte[] cached = pngs.get(name);
		if (cached != null) return cached;
		int w = 160, h = 100, c = name.hashCode() | 0x404040;
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
				for (int y = 0; y < h; y++) {
					z.write(0);
					for (int x = 0; x < w; x++) {
						boolean edge = x < 4 || y < 4 || x >= w - 4 || y >= h - 4;
						z.write(edge ? 255 : c >> 16 & 255);
						z.write(edge ? 255 : c >> 8 & 255);
						z.write(edge ? 255 : c & 255);
					}
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DataOutputStream d = new DataOutputStream(out);
			d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
			ByteArrayOutputStream hdr = new ByteArrayOutputStream();
			DataOutputStream hd = new DataOutputStream(hdr);
			hd.writeInt(w);
			hd.writeInt(h);
			hd.write(new byte[] {8, 2, 0, 0, 0});
			chunk(d, "IHDR", hdr.toByteArray());
			chunk(d, "IDAT", raw.toByteArray());
			chunk(d, "IEND", new byte[0]);
			pngs.put(name, out.toByteArray());
			return out.toByteArray();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt(data.length);
		d.write(t);
		d.write(data);
		d.writeInt((int) crc.getValue());
	}

	// ---- helpers

	static Fail fail(String msg) {
		return new Fail(msg, JsonNull.INSTANCE);
	}

	static Fail fail(String msg, JsonElement rst) {
		return new Fail(msg, rst);
	}

	static JsonElement json(Object v) {
		return v == null ? JsonNull.INSTANCE : v instanceof JsonElement ? (JsonElement) v : v instanceof Boolean ? new JsonPrimitive((Boolean) v)
				: new JsonPrimitive(v.toString());
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], json(kv[i + 1]));
		return o;
	}

	static JsonArray arr(Collection<? extends JsonElement> l) {
		JsonArray a = new JsonArray();
		for (JsonElement e : l) a.add(e);
		return a;
	}

	static String s(JsonObject o, String k) {
		JsonElement e = o.get(k);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) r.add(k, o.has(k) ? o.get(k) : JsonNull.INSTANCE);
		return r;
	}

	static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonElement e : a) l.add(e.getAsJsonObject());
		return l;
	}

	static List<JsonObject> rev(JsonArray a) {
		List<JsonObject> l = list(a);
		Collections.reverse(l);
		return l;
	}

	static List<String> strings(JsonArray a) {
		List<String> l = new ArrayList<>();
		for (JsonElement e : a) l.add(e.getAsString());
		return l;
	}

	static JsonObject find(JsonArray a, String k, String v) {
		if (v != null) for (JsonElement e : a) if (v.equals(s(e.getAsJsonObject(), k))) return e.getAsJsonObject();
		return null;
	}

	static JsonArray c(String k) {
		return cat.getAsJsonArray(k);
	}

	static JsonArray page(List<JsonObject> l, P p, String... keys) {
		int no = Math.max(1, toInt(p.g("pageNo"), 1)), size = Math.max(1, toInt(p.g("pageSize"), 10));
		JsonArray r = new JsonArray();
		for (long i = (long) (no - 1) * size; i < l.size() && i < (long) no * size; i++) r.add(keys.length == 0 ? l.get((int) i) : pick(l.get((int) i), keys));
		return r;
	}

	static int toInt(String v, int dflt) {
		try {
			return Integer.parseInt(v.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	static double toD(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static String money(double d) {
		return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
	}

	static String date(String f, long t) {
		return new SimpleDateFormat(f, Locale.ROOT).format(new Date(t));
	}

	static String now() {
		return date("yyyy-MM-dd HH:mm:ss", System.currentTimeMillis());
	}

	static JsonArray parseArray(String v, String msg) {
		try {
			return JsonParser.parseString(v).getAsJsonArray();
		} catch (RuntimeException e) {
			throw fail(msg);
		}
	}

	static JsonObject parseObject(String v, String msg) {
		try {
			return JsonParser.parseString(v).getAsJsonObject();
		} catch (RuntimeException e) {
			throw fail(msg);
		}
	}

	static Cust need(P p) {
		Cust c = custs.get(p.g("mobile"));
		if (c == null) throw fail("该手机号未注册，请先注册");
		return c;
	}

	/** The customer, or an empty one (not stored) for a mobile nobody registered: reads answer with nothing. */
	static Cust peek(String mobile) {
		Cust c = custs.get(mobile);
		return c != null ? c : new Cust(String.valueOf(mobile));
	}

	static String mobile(P p) {
		String m = p.req("mobile", "请输入手机号");
		if (!m.matches("1\\d{10}")) throw fail("手机号格式不正确");
		return m;
	}

	static String password(P p, String k) {
		String v = p.req(k, "请输入密码");
		if (v.length() < 6) throw fail("密码长度不能少于6位");
		return v;
	}

	static String payPassword(P p, String k) {
		String v = p.req(k, "请输入支付密码");
		if (!v.matches("\\d{6}")) throw fail("支付密码须为6位数字");
		return v;
	}

	static void checkCaptcha(String mobile, P p) {
		String k = captchas.get(mobile);
		if (k == null || !k.equals(p.g("captcha"))) throw fail("验证码错误");
		captchas.remove(mobile);
	}

	static JsonObject shop(String id) {
		return find(c("Shops"), "ID", id);
	}

	static char kind(String no) {
		return no.length() > 14 ? 'L' : no.length() == 14 ? 'S' : 'C';
	}

	/** The customer's orders of one kind ('L' app, 'S' shop counter, 'C' locker, '*' all), newest first. */
	static List<JsonObject> mine(String mobile, char kind) {
		List<JsonObject> l = new ArrayList<>();
		for (Map.Entry<String, JsonObject> e : orders.entrySet())
			if (e.getValue().get("Mobile").getAsString().equals(mobile) && (kind == '*' || kind(e.getKey()) == kind)) l.add(0, e.getValue());
		return l;
	}

	static JsonObject order(String no, char kind) {
		JsonObject o = no == null ? null : orders.get(no);
		if (o == null || kind(no) != kind) throw fail("订单不存在", new JsonObject());
		return o;
	}

	static boolean cancelled(JsonObject o) {
		return "1".equals(s(o, "OrderState")) || o.has("IsCancel") && o.get("IsCancel").getAsBoolean();
	}

	static void addState(JsonObject o, String state) {
		o.addProperty("OrderState", state);
		o.getAsJsonArray("States").add(obj("OrderState", state, "CreateDate", now()));
	}

	static JsonObject card(String no, String type, boolean online, String shopID, String rebate) {
		JsonObject shop = shopID == null ? null : shop(shopID);
		return obj("CardNo", no, "CardType", type, "Rebate", rebate, "Remain", "0",
				"ExpiryDate", no == null ? null : date("yyyy/M/d H:mm:ss", System.currentTimeMillis() + 365L * 86400000L), "ConvexCode", null,
				"FeeAmount", "0", "FeeTimes", "0", "RechargeAmount", "0", "RechargeTimes", "0", "FreeAmount", "0", "IsCancel", "false", "IsLost", "false",
				"FaceValue", "0", "IsServer", no == null ? null : String.valueOf(online), "CanUsed", "true",
				"ShopName", shop == null ? null : s(shop, "Name"), "ShopID", shopID);
	}

	/** Changes the balance of a card (or the wallet) by diff, counted as a top-up or a payment and kept as its record. */
	static void book(JsonObject card, String mobile, String shopName, double diff) {
		String kind = diff >= 0 ? "Recharge" : "Fee";
		card.addProperty(kind + "Amount", money(toD(s(card, kind + "Amount")) + Math.abs(diff)));
		card.addProperty(kind + "Times", String.valueOf(toInt(s(card, kind + "Times"), 0) + 1));
		card.addProperty("Remain", money(toD(s(card, "Remain")) + diff));
		records(s(card, "CardNo") == null ? "wallet:" + mobile : s(card, "CardNo")).add(obj("ShopName", shopName, "Kind", diff >= 0 ? "充值" : "消费",
				"Money", money(Math.abs(diff)), "CreateDate", now()));
	}

	/** A voucher as defined in the catalogue, dated from today (VoucherInfo / Voucher fields). */
	static JsonObject voucher(JsonObject d) {
		JsonObject v = cat.getAsJsonObject("VoucherDefaults").deepCopy();
		for (String k : new String[] {"ID", "Name", "VoucherType", "Remain", "Rebate", "FullAmount", "ReduceAmount", "FullCount", "ReduceCount"})
			v.add(k, d.get(k));
		v.add("Value", d.get("Remain"));
		long t = System.currentTimeMillis();
		v.addProperty("ExpiryFrom", date("yyyy-MM-dd", t));
		v.addProperty("ExpiryDate", date("yyyy-MM-dd", t + d.get("ValidDays").getAsLong() * 86400000L));
		return v;
	}

	static JsonObject issue(Cust c, String voucherID, String no) {
		JsonObject v = voucher(find(c("Vouchers"), "ID", voucherID));
		v.addProperty("VoucherNo", no != null ? no : String.format("86%010d", ++seq));
		v.addProperty("IsUsed", "false");
		c.vouchers.add(v);
		return v;
	}

	// ---- endpoints

	static void on(String key, H h) {
		ROUTES.put(key, h);
	}

	static {
		// start-up, tabs and fixed content
		on("LOS/Service_New", p -> null);
		on("LSS/Service_New", p -> null);
		on("LOS/AD_Get2", Backend::adGet);
		on("LOS/Version_Check", p -> {
			JsonObject v = cat.getAsJsonObject("Version");
			return newer(s(v, "VersionNo"), p.g("versionNo")) ? v : null;
		});
		on("LOS/Shop_City", p -> new JsonPrimitive(String.join("，", strings(c("Cities")))));
		on("LOS/Mall_Use", p -> cat.get("MallOpen"));
		on("LOS/UserAgreement_Get", p -> text("UserAgreement"));
		on("LOS/RoomAgreement_Get", p -> text("RoomAgreement" + p.g("ID")));
		on("LOS/UserJoinAgreement_Get", p -> text("UserJoinAgreement" + p.g("ID")));
		on("LOS/About_Us", p -> cat.get("About"));
		on("LOS/Feedback_GetType", p -> c("FeedbackTypes"));
		on("LOS/Feedback_Submit", Backend::feedbackSubmit);
		// addresses and shops
		on("LOS/Place_Get", p -> peek(p.g("mobile")).places);
		on("LOS/Place_Add", Backend::placeAdd);
		on("LOS/Place_Modify", Backend::placeModify);
		on("LOS/Place_Delete", Backend::placeDelete);
		on("LOS/Place_SetDefault", Backend::placeSetDefault);
		on("LOS/Order_AllotShop3", Backend::allotShop);
		on("LOS/Shop_Get", Backend::shopGet);
		on("LOS/Shop_Message", Backend::shopMessage);
		on("LOS/Shop_GroupComment", Backend::groupComment);
		// app orders
		on("LOS/Order_Add2", Backend::orderAdd);
		on("LOS/Order_Query", p -> orderQuery(p, 'L', LOS_DONE));
		on("LOS/Order_GetInfo", p -> order(p.g("billNo"), 'L'));
		on("LOS/Order_QueryByBillNo", p -> pick(order(p.g("billNo"), 'L'), LIST_KEYS));
		on("LOS/Order_Cancel", Backend::orderCancel);
		on("LOS/Order_AcceptWashing", Backend::acceptWashing);
		on("LOS/Order_Appraise", Backend::appraise);
		on("LOS/Order_GetSendInfo", p -> pick(order(p.g("billNo"), 'L'), "SendPlaceName", "SendPlaceX", "SendPlaceY", "SendTimeStart", "SendTimeEnd"));
		on("LOS/Order_SetSendInfo", Backend::setSendInfo);
		on("LOS/ServerCard_Get", Backend::serverCardGet);
		on("LOS/PayType_Checkout2", p -> {
			order(p.g("billNo"), 'L');
			return PAY_TYPES;
		});
		on("LOS/PayType_Get", p -> {
			JsonArray r = new JsonArray();
			for (JsonObject t : list(PAY_TYPES)) if (!"1".equals(s(t, "Code")) && !"7".equals(s(t, "Code"))) r.add(t);
			return r;
		});
		on("LOS/Order_Pay", Backend::orderPay);
		on("LOS/GetRechargeBillNo", p -> {
			need(p);
			if (toD(p.g("money")) <= 0) throw fail("请输入正确的充值金额");
			return new JsonPrimitive("CZ" + date("yyyyMMddHHmmss", System.currentTimeMillis()) + String.format("%03d", ++seq % 1000));
		});
		// garment catalogue
		on("LOS/ClothType_GetName2", p -> typesAt(p.g("shopID"), p.g("groupID"), false));
		on("LOS/ClothType_GetName", p -> typesAt(p.g("shopID"), null, false));
		on("LOS/ClothType_GetAll", p -> typesAt(p.g("shopID"), null, true));
		on("LOS/Cloth_GetAll4", p -> clothesAt(p.g("shopID"), strings(parseArray(p.g("clothTypeNames"), "衣物类别不正确")), "Name", "Photo", "Price"));
		on("LOS/Cloth_GetAll3", p -> clothesAt(p.g("shopID"), Collections.singletonList(p.g("clothTypeName")), "Name", "Photo", "Price"));
		on("LOS/Cloth_GetName", p -> clothesAt(p.g("shopID"), Collections.singletonList(p.g("clothTypeName")), "Name"));
		// vouchers
		on("LOS/Voucher_Get", p -> peek(p.g("mobile")).vouchers);
		on("LOS/Voucher_Receive", Backend::voucherReceive);
		on("LOS/Voucher_ReceiveNobody", Backend::voucherReceiveNobody);
		// articles
		on("LOS/Article_Get", p -> articles(p, p.g("articleType"), null));
		on("LOS/Article_Search", p -> articles(p, p.g("articleType"), p.g("keyword")));
		on("LOS/Article_GetComment", p -> page(rev(comments(article(p.g("articleID")))), p));
		on("LOS/Article_SubmitComment", Backend::submitComment);
		on("LOS/Article_GetRecommentContent", p -> pick(article(p.g("articleID")), "ArticleID", "ArticleTitle", "ArticleContent"));
		on("LOS/Article_GetRecomment", Backend::recomment);
		// points mall and cart
		on("LOS/Goods_Get3", Backend::goodsGet);
		on("LOS/Goods_Detail", p -> goodsOut(goods(p.g("id"), new JsonObject())));
		on("LOS/Cart_Add", Backend::cartAdd);
		on("LOS/Cart_Get", p -> obj("ShopDetails", cartLines(peek(p.g("mobile")))));
		on("LOS/Cart_Edit", Backend::cartEdit);
		on("LOS/Cart_SetExpress", Backend::setExpress);
		on("LOS/Cart_Checkout", Backend::checkout);
		on("LOS/Cart_Record", p -> page(rev(peek(p.g("mobile")).records), p));
		// account (LSS)
		on("LSS/Customer_Login", Backend::login);
		on("LSS/Customer_MobileCheck", p -> {
			if (custs.containsKey(mobile(p))) throw fail("该手机号已注册");
			return null;
		});
		on("LSS/Customer_SendCaptcha", Backend::sendCaptcha);
		on("LSS/Customer_Register", Backend::register);
		on("LSS/Customer_FindPwd", p -> {
			Cust c = need(p);
			checkCaptcha(c.mobile, p);
			c.password = password(p, "newPwd");
			return null;
		});
		on("LSS/Customer_FindPayPwd", p -> {
			Cust c = need(p);
			checkCaptcha(c.mobile, p);
			c.payPwd = payPassword(p, "newPwd");
			return null;
		});
		on("LSS/Customer_SetPayPwd", p -> {
			need(p).payPwd = payPassword(p, "payPwd");
			return null;
		});
		on("LSS/Customer_HasPayPwd", p -> new JsonPrimitive(peek(p.g("mobile")).payPwd != null));
		on("LSS/Customer_CheckPayPwd", p -> {
			Cust c = need(p);
			if (c.payPwd == null) throw fail("请先设置支付密码");
			if (!c.payPwd.equals(p.g("payPwd"))) throw fail("支付密码错误");
			return null;
		});
		on("LSS/Customer_Get", p -> need(p).profile);
		on("LSS/Customer_Edit", Backend::customerEdit);
		on("LSS/Customer_Photo", p -> {
			byte[] b = peek(p.g("mobile")).photo;
			return b == null ? null : GSON.toJsonTree(b);
		});
		on("LSS/Customer_ChangePhoto", p -> {
			Cust c = need(p);
			try {
				c.photo = Base64.getMimeDecoder().decode(p.req("photo", "请选择头像"));
			} catch (IllegalArgumentException e) {
				throw fail("头像图片格式不正确");
			}
			return null;
		});
		// points, cards, wallet
		on("LSS/Score_Get", p -> obj("Mobile", p.g("mobile"), "Remain", String.valueOf(peek(p.g("mobile")).score)));
		on("LSS/Card_Remain", p -> peek(p.g("mobile")).cards.get(0).get("Remain"));
		on("LSS/Card_Get", p -> arr(peek(p.g("mobile")).cards));
		on("LSS/VirtualCard_PayRecord", p -> page(rev(records("wallet:" + p.g("mobile"))), p));
		on("LSS/ServerCard_PayRecord", p -> page(rev(records(p.g("cardNo"))), p));
		on("LSS/EntityCard_PayRecord", p -> page(rev(records(p.g("cardNo"))), p));
		// external payment: the stand-in has no payment provider, so nothing is ever paid or credited
		for (String k : new String[] {"LSS/VirtualCard_Recharge", "LSS/ServerCard_Recharge"})
			on(k, p -> {
				throw fail("支付未完成，未扣款也未入账");
			});
		// shop-counter orders (LSS), wardrobe
		on("LSS/Order_Query", p -> orderQuery(p, 'S', LSS_DONE));
		on("LSS/Order_GetInfo", p -> pick(order(p.g("billNo"), 'S'), "BillNo", "Price", "OrderState", "CreateDate", "ShopName", "Count", "ClothDetails", "PayRecords"));
		on("LSS/Order_QueryByBillNo", p -> pick(order(p.g("billNo"), 'S'), LIST_KEYS));
		on("LSS/Wardrobe_Get", Backend::wardrobe);
		// locker orders (LC)
		on("LC/Customer_Order", p -> page(mine(p.g("mobile"), 'C'), p, LC_KEYS));
		on("LC/Order_Details", Backend::lockerDetails);
		on("LC/Order_QueryByBillNo", p -> pick(order(p.g("billNo"), 'C'), LC_KEYS));
	}

	static boolean newer(String latest, String have) {
		String[] a = latest.split("\\."), b = (have == null ? "0" : have).split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			int d = Integer.compare(i < a.length ? toInt(a[i], 0) : 0, i < b.length ? toInt(b[i], 0) : 0);
			if (d != 0) return d > 0;
		}
		return false;
	}

	static JsonElement text(String key) {
		JsonElement t = cat.getAsJsonObject("Texts").get(key);
		if (t == null) throw fail("暂无内容");
		return t;
	}

	static JsonElement adGet(P p) {
		Set<String> types = new HashSet<>();
		String t = p.g("ADTypes");
		if (t != null && !t.trim().isEmpty()) types.addAll(strings(parseArray(t, "广告类型不正确")));
		JsonArray r = new JsonArray();
		for (JsonObject a : list(c("Ads"))) if (types.isEmpty() || types.contains(s(a, "ADType"))) r.add(a);
		return r;
	}

	static JsonElement feedbackSubmit(P p) {
		Cust c = need(p);
		if (find(c("FeedbackTypes"), "FeedbackTypeId", p.g("type")) == null) throw fail("请选择反馈类型");
		c.feedback.add(obj("FeedbackTypeId", p.g("type"), "Content", p.req("content", "请输入反馈内容"), "CreateDate", now()));
		return null;
	}

	// addresses

	static String coord(P p, String k) {
		String v = p.req(k, "请在地图上选择位置");
		try {
			Double.parseDouble(v);
			return v;
		} catch (NumberFormatException e) {
			throw fail("地址位置不正确");
		}
	}

	static JsonObject place(Cust c, P p) {
		JsonObject a = find(c.places, "ID", p.g("id"));
		if (a == null) throw fail("地址不存在");
		return a;
	}

	static JsonElement placeAdd(P p) {
		Cust c = need(p);
		JsonObject a = obj("ID", String.valueOf(++seq), "Name", p.req("name", "请输入地址"), "PointX", coord(p, "pointX"), "PointY", coord(p, "pointY"),
				"LastUsedTime", now(), "CreateDate", now(), "IsDefault", c.places.size() == 0);
		c.places.add(a);
		return a.get("ID");
	}

	static JsonElement placeModify(P p) {
		JsonObject a = place(need(p), p);
		a.addProperty("Name", p.req("name", "请输入地址"));
		a.addProperty("PointX", coord(p, "pointX"));
		a.addProperty("PointY", coord(p, "pointY"));
		return null;
	}

	static JsonElement placeDelete(P p) {
		Cust c = need(p);
		JsonObject a = place(c, p);
		c.places.remove(a);
		if (a.get("IsDefault").getAsBoolean() && c.places.size() > 0) c.places.get(0).getAsJsonObject().addProperty("IsDefault", true);
		return null;
	}

	static JsonElement placeSetDefault(P p) {
		Cust c = need(p);
		JsonObject a = place(c, p);
		for (JsonObject e : list(c.places)) e.addProperty("IsDefault", e == a);
		return null;
	}

	// shops

	static double dist(double lat1, double lng1, double lat2, double lng2) {
		double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
		return 2 * 6371 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b));
	}

	/** How far (km) a shop goes to a customer's address: farther shops are not allotted. */
	static final double SERVICE_KM = 50;

	/**
	 * The shops that serve the point, nearest first: element 0 is the laundry shop (Type "0") pushed for the order,
	 * element 1 the nearest tailor (Type "1") where one serves (the order screen's shop dialog reads it there), then the
	 * other shops.
	 */
	static JsonElement allotShop(P p) {
		double lng = toD(p.g("pointX")), lat = toD(p.g("pointY"));
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : list(c("Shops"))) if (dist(lat, lng, toD(s(o, "PointY")), toD(s(o, "PointX"))) <= SERVICE_KM) l.add(o);
		l.sort(Comparator.comparing((JsonObject o) -> s(o, "Type")).thenComparingDouble(o -> dist(lat, lng, toD(s(o, "PointY")), toD(s(o, "PointX")))));
		for (int i = 2; i < l.size(); i++) if ("1".equals(s(l.get(i), "Type"))) { l.add(1, l.remove(i)); break; }
		return arr(l);
	}

	/** Shops the customer has had orders with, latest first. */
	static JsonElement shopGet(P p) {
		Set<String> ids = new LinkedHashSet<>();
		for (JsonObject o : mine(p.g("mobile"), '*')) if (o.has("ShopID")) ids.add(s(o, "ShopID"));
		JsonArray r = new JsonArray();
		for (String id : ids) if (shop(id) != null) r.add(shop(id));
		return r;
	}

	static JsonElement shopMessage(P p) {
		if (shop(p.g("ShopID")) == null) throw fail("请选择门店");
		messages.add(obj("ShopID", p.g("ShopID"), "Message", p.req("Message", "请输入留言内容"), "CreateDate", now()));
		return null;
	}

	static JsonElement groupComment(P p) {
		for (JsonObject s : list(c("Shops")))
			if (strings(s.getAsJsonArray("GroupIDs")).contains(p.g("GroupID"))) return new JsonPrimitive(IMG + "group_" + p.g("GroupID") + ".png");
		throw fail("暂无该服务的价格表");
	}

	// app orders

	static JsonElement orderAdd(P p) {
		Cust c = need(p);
		JsonObject shop = shop(p.g("shopID"));
		if (shop == null) throw fail("请选择门店");
		String g = p.req("groupID", "请选择服务类型");
		if (!strings(shop.getAsJsonArray("GroupIDs")).contains(g)) throw fail("该门店不提供此项服务");
		String place = p.req("getPlaceName", "请选择取衣地址"), t = p.req("getTimeStart", "请选择取衣时间");
		String x = p.g("getPlaceX") == null ? "" : p.g("getPlaceX"), y = p.g("getPlaceY") == null ? "" : p.g("getPlaceY");
		String no = date("yyyyMMddHHmmss", System.currentTimeMillis()) + String.format("%03d", ++seq % 1000);
		JsonObject o = obj("BillNo", no, "Mobile", c.mobile, "Source", p.g("source"), "ShopID", s(shop, "ID"), "ShopName", s(shop, "Name"), "GroupID", g,
				"Price", "0", "PostPrice", s(shop, "PostPrice"), "LowestPrice", s(shop, "LowestPrice"), "Count", "0", "OrderState", "0", "CreateDate", now(),
				"GetPlaceName", place, "GetPlaceX", x, "GetPlaceY", y, "GetTimeStart", t, "GetTimeEnd", p.g("getTimeEnd") == null ? t : p.g("getTimeEnd"),
				"AcceptPhoneCall", p.g("acceptPhoneCall"), "Comment", p.g("comment") == null ? "" : p.g("comment"), "UserComment", "",
				"SendPlaceName", place, "SendPlaceX", x, "SendPlaceY", y, "SendTimeStart", null, "SendTimeEnd", null,
				"States", new JsonArray(), "ClothDetails", new JsonArray(), "PayRecords", new JsonArray());
		addState(o, "0");
		orders.put(no, o);
		JsonObject a = find(c.places, "Name", place);
		if (a != null) a.addProperty("LastUsedTime", now());
		return new JsonPrimitive(no);
	}

	/** state "0" all, "1" in progress, "2" finished. */
	static JsonElement orderQuery(P p, char kind, Set<String> done) {
		String st = p.g("state");
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : mine(p.g("mobile"), kind)) {
			boolean d = done.contains(s(o, "OrderState"));
			if ("1".equals(st) ? !d : !"2".equals(st) || d) l.add(o);
		}
		return page(l, p, LIST_KEYS);
	}

	static JsonElement orderCancel(P p) {
		JsonObject o = order(p.g("billNo"), 'L');
		if (!Arrays.asList("0", "2", "5", "6").contains(s(o, "OrderState"))) throw fail("当前订单状态不能撤单");
		addState(o, "1");
		return null;
	}

	static JsonElement acceptWashing(P p) {
		JsonObject o = order(p.g("billNo"), 'L');
		if (!"7".equals(s(o, "OrderState"))) throw fail("当前订单状态不能确认洗涤");
		addState(o, "8");
		return null;
	}

	static JsonElement appraise(P p) {
		JsonObject o = order(p.g("billNo"), 'L');
		if (!"9".equals(s(o, "OrderState"))) throw fail("订单送达后才能评价");
		JsonObject a = parseObject(p.req("appraise", "请填写评价"), "评价内容不正确");
		o.add("Appraise", a);
		o.addProperty("UserComment", a.has("Comment") && !a.get("Comment").isJsonNull() ? a.get("Comment").getAsString() : "");
		addState(o, "10");
		return null;
	}

	static JsonElement setSendInfo(P p) {
		JsonObject o = order(p.g("billNo"), 'L');
		o.addProperty("SendPlaceName", p.req("sendPlaceName", "请选择送衣地址"));
		o.addProperty("SendPlaceX", p.g("sendPlaceX") == null ? "" : p.g("sendPlaceX"));
		o.addProperty("SendPlaceY", p.g("sendPlaceY") == null ? "" : p.g("sendPlaceY"));
		o.addProperty("SendTimeStart", p.req("sendTimeStart", "请选择送衣时间"));
		o.addProperty("SendTimeEnd", p.g("sendTimeEnd"));
		return null;
	}

	/**
	 * Pays an app order from the wallet (payType "1") or a member card ("7", cardNo; its rebate applies to the money), less a
	 * voucher if one is given (voucherNo), which is then used; the balance must cover it. Other pay types are external
	 * payment, which the stand-in never completes.
	 */
	static JsonElement orderPay(P p) {
		Cust c = need(p);
		JsonObject o = order(p.g("billNo"), 'L');
		String type = p.g("payType");
		if (!"1".equals(type) && !"7".equals(type)) throw fail("支付未完成，未扣款也未入账");
		if (!c.mobile.equals(s(o, "Mobile"))) throw fail("订单不存在");
		if (o.getAsJsonArray("PayRecords").size() > 0) throw fail("该订单已付款");
		double money = toD(p.g("money"));
		if (money <= 0) throw fail("付款金额不正确");
		JsonObject v = find(c.vouchers, "VoucherNo", p.g("voucherNo"));
		if (p.g("voucherNo") != null) money = useVoucher(v, o, money);
		JsonObject card = "1".equals(type) ? c.cards.get(0) : null;
		for (JsonObject k : c.cards) if ("7".equals(type) && s(k, "CardNo") != null && s(k, "CardNo").equals(p.g("cardNo"))) card = k;
		if (card == null) throw fail("请选择服务卡");
		if ("7".equals(type)) {
			if (s(card, "ShopID") != null && !s(card, "ShopID").equals(s(o, "ShopID"))) throw fail("该卡不能在本店使用");
			money = toD(money(money * toD(s(card, "Rebate"))));
		}
		if (toD(s(card, "Remain")) + 1e-9 < money) throw fail("余额不足，请先充值");
		if (money > 0) book(card, c.mobile, s(o, "ShopName"), -money);
		if (v != null) v.addProperty("IsUsed", "true");
		o.getAsJsonArray("PayRecords").add(obj("PayType", "1".equals(type) ? "钱包支付" : "服务卡支付", "Money", money(money), "CreateDate", now()));
		addState(o, "5");
		return null;
	}

	/** The money left once the customer's voucher (voucherNo) is taken off; it must be unused, unexpired and fit the order. */
	static double useVoucher(JsonObject v, JsonObject o, double money) {
		if (v == null) throw fail("优惠券不存在");
		if ("true".equals(s(v, "IsUsed"))) throw fail("该优惠券已使用");
		if (s(v, "ExpiryDate").compareTo(date("yyyy-MM-dd", System.currentTimeMillis())) < 0) throw fail("该优惠券已过期");
		String t = s(v, "VoucherType");
		if ("0".equals(t)) return Math.max(0, money - toD(s(v, "Remain")));
		if ("1".equals(t)) return toD(money(money * toD(s(v, "Rebate"))));
		if ("2".equals(t)) {
			if (money < toD(s(v, "FullAmount"))) throw fail("订单满" + s(v, "FullAmount") + "元才能使用该券");
			return money - toD(s(v, "ReduceAmount"));
		}
		if (!"3".equals(t)) throw fail("该优惠券不能用于付款");
		List<Double> prices = new ArrayList<>();
		for (JsonObject l : list(o.getAsJsonArray("ClothDetails"))) prices.add(toD(s(l, "Price")));
		if (prices.size() < toInt(s(v, "FullCount"), 0)) throw fail("订单满" + s(v, "FullCount") + "件才能使用该券");
		Collections.sort(prices);
		for (int i = 0; i < toInt(s(v, "ReduceCount"), 0) && i < prices.size(); i++) money -= prices.get(i);
		return Math.max(0, money);
	}

	/** The customer's member cards; CanUsed tells whether the card belongs to the order's shop (or to no shop). */
	static JsonElement serverCardGet(P p) {
		JsonObject o = order(p.g("billNo"), 'L');
		JsonArray r = new JsonArray();
		for (JsonObject card : peek(p.g("mobile")).cards) {
			if (s(card, "CardNo") == null) continue;
			JsonObject k = card.deepCopy();
			k.addProperty("CanUsed", String.valueOf(s(card, "ShopID") == null || s(card, "ShopID").equals(s(o, "ShopID"))));
			r.add(k);
		}
		return r;
	}

	// garment catalogue

	static JsonArray clothesAt(String shopID, Collection<String> types, String... keys) {
		JsonArray r = new JsonArray();
		for (JsonObject c : list(c("Clothes"))) {
			JsonElement price = c.getAsJsonObject("Prices").get(String.valueOf(shopID));
			if (price == null || !types.contains(s(c, "ClothType"))) continue;
			JsonObject o = c.deepCopy();
			o.add("Price", price);
			r.add(pick(o, keys));
		}
		return r;
	}

	/** Garment types (of one service group, or all) that the shop has prices for; with a placeholder picture's bytes if asked. */
	static JsonElement typesAt(String shopID, String group, boolean photo) {
		JsonArray r = new JsonArray();
		for (JsonObject t : list(c("ClothTypes"))) {
			if (group != null && !group.equals(s(t, "GroupID")) || clothesAt(shopID, Collections.singletonList(s(t, "Name")), "Name").size() == 0) continue;
			r.add(photo ? obj("Name", s(t, "Name"), "Photo", GSON.toJsonTree(png("type_" + s(t, "Name")))) : obj("Name", s(t, "Name")));
		}
		return r;
	}

	// vouchers

	static JsonElement voucherReceive(P p) {
		Cust c = need(p);
		String code = p.req("releaseCode", "无效的优惠券二维码");
		JsonObject r = find(c("VoucherReleases"), "ReleaseCode", code);
		if (r == null) throw fail("该优惠券不存在或已停止发放");
		if (find(c.vouchers, "ReleaseCode", code) != null) throw fail("您已领取过该优惠券");
		issue(c, s(r, "VoucherID"), null).addProperty("ReleaseCode", code);
		return null;
	}

	static JsonElement voucherReceiveNobody(P p) {
		Cust c = need(p);
		JsonObject v = find(c("VoucherCodes"), "VoucherNo", p.g("voucherCode"));
		if (v == null) throw fail("优惠券码无效");
		if (!boundCodes.add(s(v, "VoucherNo"))) throw fail("该优惠券已被领取");
		issue(c, s(v, "VoucherID"), s(v, "VoucherNo"));
		return null;
	}

	// articles

	static JsonObject article(String id) {
		JsonObject a = find(c("Articles"), "ArticleID", id);
		if (a == null) throw fail("文章不存在", new JsonArray());
		return a;
	}

	static JsonArray comments(JsonObject article) {
		return comments.computeIfAbsent(s(article, "ArticleID"), k -> new JsonArray());
	}

	static JsonElement articles(P p, String type, String title) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject a : list(c("Articles")))
			if ((type == null || type.isEmpty() || type.equals(s(a, "ArticleType"))) && (title == null || s(a, "ArticleTitle").contains(title.trim()))) l.add(a);
		return page(l, p, "ArticleID", "ArticleType", "ArticleTitle", "ArticleContent");
	}

	static JsonElement submitComment(P p) {
		String m = p.g("moblie");
		Cust c = custs.get(m);
		if (c == null) throw fail("请先登录");
		JsonArray l = comments(article(p.g("articleID")));
		String name = s(c.profile, "Name") != null ? s(c.profile, "Name") : m.substring(0, 3) + "****" + m.substring(m.length() - 4);
		l.add(obj("ArticleCommentID", String.valueOf(++seq), "Mobile", m, "Name", name, "ArticleID", p.g("articleID"),
				"Comment", p.req("comment", "请输入评论内容"), "CreateDate", now()));
		return null;
	}

	/** The articles of the recommendation batches named; ErrorMsg carries the batch time. */
	static JsonElement recomment(P p) {
		JsonArray r = new JsonArray();
		for (String id : String.valueOf(p.g("recommentIDs")).split("[,，]")) {
			JsonObject g = find(c("Recomments"), "ID", id.trim());
			if (g == null) continue;
			okMsg = s(g, "Time");
			for (JsonObject a : list(g.getAsJsonArray("Articles"))) {
				JsonObject o = a.deepCopy();
				o.addProperty("ArticleTitle", s(article(s(a, "ArticleID")), "ArticleTitle"));
				r.add(o);
			}
		}
		if (r.size() == 0) throw fail("推荐内容不存在", r);
		return r;
	}

	// points mall and cart

	static JsonObject goods(String id, JsonElement failRst) {
		JsonObject g = find(c("Goods"), "ID", id);
		if (g == null) throw fail("商品不存在", failRst);
		return g;
	}

	/** Goods fields; Voucher is the voucher a virtual goods gives, null for physical goods. */
	static JsonObject goodsOut(JsonObject g) {
		JsonObject o = pick(g, "ID", "Name", "Image", "Comment", "Score", "Count", "LimitCount", "IsActual");
		JsonObject v = find(c("Vouchers"), "ID", s(g, "VoucherID"));
		o.add("Voucher", v == null ? JsonNull.INSTANCE : voucher(v));
		return o;
	}

	static JsonElement goodsGet(P p) {
		String actual = "1".equals(p.g("type")) ? "true" : "false";
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject g : list(c("Goods"))) if (actual.equals(s(g, "IsActual"))) l.add(goodsOut(g));
		return page(l, p);
	}

	static JsonArray cartLines(Cust c) {
		JsonArray r = new JsonArray();
		for (JsonObject l : list(c.cart)) {
			JsonObject g = goods(s(l, "GoodsID"), null);
			JsonObject o = pick(g, "Name", "Image", "Score", "Comment", "IsActual", "LimitCount");
			o.addProperty("GoodsID", s(g, "ID"));
			o.addProperty("Count", s(l, "Count"));
			r.add(o);
		}
		return r;
	}

	static JsonElement cartAdd(P p) {
		Cust c = need(p);
		JsonObject g = goods(p.g("goodsID"), null);
		int n = toInt(p.g("count"), 0);
		if (n < 1) throw fail("数量至少为1");
		JsonObject l = find(c.cart, "GoodsID", s(g, "ID"));
		if (l == null) c.cart.add(obj("GoodsID", s(g, "ID"), "Count", n));
		else l.addProperty("Count", l.get("Count").getAsInt() + n);
		return null;
	}

	/** goodsList: [{"GoodsID": id, "Count": n}]; a count of 0 removes the line. */
	static JsonElement cartEdit(P p) {
		Cust c = need(p);
		for (JsonObject e : list(parseArray(p.req("goodsList", "没有要修改的商品"), "购物车数据不正确"))) {
			String id = s(e, "GoodsID");
			int n = toInt(s(e, "Count"), 0);
			JsonObject l = find(c.cart, "GoodsID", id);
			if (l == null && n > 0) c.cart.add(obj("GoodsID", goods(id, null).get("ID"), "Count", n));
			else if (l != null && n <= 0) c.cart.remove(l);
			else if (l != null) l.addProperty("Count", n);
		}
		return null;
	}

	static JsonElement setExpress(P p) {
		need(p).express = obj("ExpressName", p.req("expressName", "请填写收货人"), "ExpressMobile", p.req("expressMobile", "请填写收货人电话"),
				"ExpressAddress", p.req("expressAddress", "请填写收货地址"));
		return null;
	}

	/** Pays the cart with points: checks limits, stock and points, issues the vouchers of virtual goods, keeps a record. */
	static JsonElement checkout(P p) {
		Cust c = need(p);
		if (c.cart.size() == 0) throw fail("购物车中没有商品");
		int total = 0;
		boolean actual = false;
		for (JsonObject l : list(c.cart)) {
			JsonObject g = goods(s(l, "GoodsID"), null);
			int n = l.get("Count").getAsInt();
			if (n > toInt(s(g, "LimitCount"), 0)) throw fail(s(g, "Name") + "超出限购数量");
			if (n > toInt(s(g, "Count"), 0)) throw fail(s(g, "Name") + "库存不足");
			total += n * toInt(s(g, "Score"), 0);
			actual |= "true".equals(s(g, "IsActual"));
		}
		if (actual && c.express == null) throw fail("请填写收货地址");
		if (total > c.score) throw fail("积分不足");
		for (JsonObject l : list(c.cart)) {
			JsonObject g = goods(s(l, "GoodsID"), null);
			int n = l.get("Count").getAsInt();
			g.addProperty("Count", String.valueOf(toInt(s(g, "Count"), 0) - n));
			for (int i = 0; i < n && s(g, "VoucherID") != null; i++) issue(c, s(g, "VoucherID"), null);
		}
		c.score -= total;
		c.records.add(obj("CreateDate", now(), "Score", String.valueOf(total), "Express", actual ? c.express : null, "ShopDetails", cartLines(c)));
		c.cart = new JsonArray();
		return null;
	}

	// account

	static JsonElement login(P p) {
		Cust c = custs.get(p.g("mobile"));
		if (c == null) throw fail("该手机号未注册");
		if (!c.password.equals(p.g("password"))) throw fail("密码错误");
		return null;
	}

	static JsonElement sendCaptcha(P p) {
		String m = mobile(p), code = String.format("%06d", RND.nextInt(1000000));
		captchas.put(m, code);
		System.out.println("captcha for " + m + ": " + code);
		return null;
	}

	static JsonElement register(P p) {
		String m = mobile(p);
		if (custs.containsKey(m)) throw fail("该手机号已注册");
		checkCaptcha(m, p);
		String pw = password(p, "password");
		Cust c = new Cust(m);
		c.password = pw;
		custs.put(m, c);
		return null;
	}

	/** customerInfo: a JSON object of profile fields to change. */
	static JsonElement customerEdit(P p) {
		Cust c = need(p);
		JsonObject info = parseObject(p.req("customerInfo", "没有要修改的内容"), "资料格式不正确");
		for (Map.Entry<String, JsonElement> f : info.entrySet()) {
			if (!Arrays.asList(PROFILE).contains(f.getKey()) || f.getKey().equals("Mobile")) throw fail("不能修改该项资料");
			String v = f.getValue().isJsonNull() ? null : f.getValue().getAsString();
			if (f.getKey().equals("Sex") && !"男".equals(v) && !"女".equals(v)) throw fail("性别只能是男或女");
		}
		for (Map.Entry<String, JsonElement> f : info.entrySet()) c.profile.add(f.getKey(), f.getValue());
		return null;
	}

	// cards, orders of the shop side

	static JsonArray records(String key) {
		return cardRecords.computeIfAbsent(String.valueOf(key), k -> new JsonArray());
	}

	static JsonElement wardrobe(P p) {
		Map<String, JsonObject> m = new LinkedHashMap<>();
		for (JsonObject o : mine(p.g("mobile"), '*')) {
			if (cancelled(o)) continue;
			for (JsonObject d : list(o.getAsJsonArray("ClothDetails"))) {
				String k = s(d, "ClothType") + "/" + s(d, "ClothName") + "/" + s(d, "ClothColor");
				JsonObject w = m.computeIfAbsent(k, x -> obj("ClothType", s(d, "ClothType"), "ClothName", s(d, "ClothName"), "ClothColor", s(d, "ClothColor"),
						"WashedCount", "0", "Photo", null));
				w.addProperty("WashedCount", String.valueOf(toInt(s(w, "WashedCount"), 0) + 1));
			}
		}
		return arr(m.values());
	}

	static JsonElement lockerDetails(P p) {
		for (Map.Entry<String, JsonObject> e : orders.entrySet())
			if (kind(e.getKey()) == 'C' && e.getValue().get("InputID").getAsString().equals(p.g("InputID"))) return pick(e.getValue(), "ClothDetails");
		throw fail("订单不存在", obj("ClothDetails", new JsonArray()));
	}

	// ---- calls for tests and runs: what the shop side, the SMS gateway and payment would do

	/** The last captcha sent to this mobile and not yet used, or null. */
	public static synchronized String lastCaptcha(String mobile) {
		return captchas.get(mobile);
	}

	/** The shop side publishes the current app version that Version_Check offers (its number, APK URL and release notes). */
	public static synchronized void setVersion(String versionNo, String url, String comment) {
		if (cat == null) load();
		cat.add("Version", obj("VersionNo", versionNo, "Comment", comment, "Url", url));
	}

	/** Creates an account as Customer_Register would, without the SMS step. */
	public static synchronized void addCustomer(String mobile, String password) {
		if (cat == null) load();
		custs.computeIfAbsent(mobile, Cust::new).password = password;
	}

	static Cust cust(String mobile) {
		Cust c = custs.get(mobile);
		if (c == null) throw new IllegalArgumentException("no customer " + mobile);
		return c;
	}

	/** The shop side opens or closes the points mall (Mall_Use). */
	public static synchronized void setMallOpen(boolean open) {
		if (cat == null) load();
		cat.addProperty("MallOpen", open);
	}

	/** The shop side gives the customer a voucher of the catalogue, valid for the days given from today (negative: already expired). */
	public static synchronized void addVoucher(String mobile, String voucherID, int validDays) {
		issue(cust(mobile), voucherID, null).addProperty("ExpiryDate", date("yyyy-MM-dd", System.currentTimeMillis() + validDays * 86400000L));
	}

	public static synchronized void setScore(String mobile, int score) {
		cust(mobile).score = score;
	}

	/** Issues a member card: online (top-up at the app) or physical, of a shop (or null), rebate "1" for none or e.g. "0.8". */
	public static synchronized void addCard(String mobile, String cardNo, String cardType, boolean online, String shopID, String rebate) {
		cust(mobile).cards.add(card(cardNo, cardType, online, shopID, rebate));
	}

	/** The shop side cancels a member card; Card_Get still lists it, marked IsCancel "true". */
	public static synchronized void cancelCard(String mobile, String cardNo) {
		for (JsonObject k : cust(mobile).cards) if (cardNo.equals(s(k, "CardNo"))) k.addProperty("IsCancel", "true");
	}

	/** The shop side sets a member card's expiry date, written as Card_Get gives it ("yyyy/M/d H:mm:ss"). */
	public static synchronized void setExpiry(String mobile, String cardNo, String expiryDate) {
		for (JsonObject k : cust(mobile).cards) if (cardNo.equals(s(k, "CardNo"))) k.addProperty("ExpiryDate", expiryDate);
	}

	/** Sets the wallet (cardNo null) or a card's balance; the change is kept as a top-up or payment record. */
	public static synchronized void setBalance(String mobile, String cardNo, double amount) {
		JsonObject card = null;
		for (JsonObject k : cust(mobile).cards) if (cardNo == null ? s(k, "CardNo") == null : cardNo.equals(s(k, "CardNo"))) card = k;
		if (card == null) throw new IllegalArgumentException("no card " + cardNo);
		book(card, mobile, s(card, "ShopName") == null ? "" : s(card, "ShopName"), amount - toD(s(card, "Remain")));
	}

	/** An order taken at a shop counter (14-character BillNo), state 0; add its garments with addCloth. */
	public static synchronized String addShopOrder(String mobile, String shopID) {
		cust(mobile);
		JsonObject shop = shop(shopID);
		if (shop == null) throw new IllegalArgumentException("no shop " + shopID);
		String no = date("yyMMddHHmmss", System.currentTimeMillis()) + String.format("%02d", ++seq % 100);
		JsonObject o = obj("BillNo", no, "Mobile", mobile, "ShopID", shopID, "ShopName", s(shop, "Name"), "GroupID", "0", "GetTimeStart", null,
				"Price", "0", "Count", "0", "OrderState", "0", "CreateDate", now(), "States", new JsonArray(), "ClothDetails", new JsonArray(), "PayRecords", new JsonArray());
		addState(o, "0");
		orders.put(no, o);
		return no;
	}

	/** Garments put into a smart locker at a site (Code shorter than 14); add them with addCloth. */
	public static synchronized String addLockerOrder(String mobile, String siteName) {
		cust(mobile);
		String code = date("yyMMdd", System.currentTimeMillis()) + String.format("%04d", ++seq % 10000);
		JsonObject o = obj("InputID", String.valueOf(++seq), "SiteName", siteName, "Code", code, "InputCount", "0", "InputDate", now(), "IsCancel", false,
				"CancelDate", null, "IsWashing", false, "WashingDate", null, "WashingUserCode", "", "isBack", false, "BackputID", "", "BackCount", "0",
				"Price", "0", "WashedDate", null, "WashedUserCode", "", "IsOutput", false, "OutputDate", null, "Own_Money", "0", "Disc_Money", "0",
				"IsBackOwn", false, "BackOwnDate", null, "BackOwnUserCode", "", "Mobile", mobile, "ClothDetails", new JsonArray());
		orders.put(code, o);
		return code;
	}

	/** The shop enters a garment of the catalogue (by name) into an order, priced at the order's shop; the order's price and count follow. */
	public static synchronized void addCloth(String billNo, String clothName, String color, String remark) {
		JsonObject o = orders.get(billNo), c = find(c("Clothes"), "Name", clothName);
		if (o == null || c == null) throw new IllegalArgumentException("no order " + billNo + " or cloth " + clothName);
		JsonObject prices = c.getAsJsonObject("Prices");
		JsonElement price = o.has("ShopID") ? prices.get(s(o, "ShopID")) : prices.entrySet().iterator().next().getValue();
		if (price == null) throw new IllegalArgumentException(clothName + " has no price at shop " + s(o, "ShopID"));
		JsonArray lines = o.getAsJsonArray("ClothDetails");
		lines.add(obj("ClothType", s(c, "ClothType"), "ClothName", clothName, "ClothColor", color == null ? "" : color, "Price", price,
				"Remark", remark == null ? "" : remark, "ClothState", "1"));
		double sum = 0;
		for (JsonObject l : list(lines)) sum += toD(s(l, "Price"));
		o.addProperty("Price", money(sum));
		o.addProperty(kind(billNo) == 'C' ? "InputCount" : "Count", String.valueOf(lines.size()));
	}

	/** The messages customers left for the shop (Shop_Message), oldest first, as the shop reads them. */
	public static synchronized List<String> shopMessages(String shopID) {
		List<String> l = new ArrayList<>();
		for (JsonObject m : list(messages)) if (shopID.equals(s(m, "ShopID"))) l.add(s(m, "Message"));
		return l;
	}

	/** The customer's rating of an app order as Order_Appraise stored it (JSON), or null, as the shop reads it. */
	public static synchronized String appraisal(String billNo) {
		JsonObject o = orders.get(billNo);
		return o == null || !o.has("Appraise") ? null : GSON.toJson(o.get("Appraise"));
	}

	/**
	 * The shop side moves an order along. App and shop-counter orders: the OrderState code (server-api.md §6) is appended to
	 * the history. Locker orders: 1 cancelled, 2 sent to wash, 3 back in the locker, 4 taken out, 5 returned to the shop.
	 */
	public static synchronized void advanceOrder(String billNo, int state) {
		JsonObject o = orders.get(billNo);
		if (o == null) throw new IllegalArgumentException("no order " + billNo);
		if (kind(billNo) != 'C') {
			addState(o, String.valueOf(state));
			return;
		}
		String[] flag = {null, "IsCancel", "IsWashing", "isBack", "IsOutput", "IsBackOwn"}, at = {null, "CancelDate", "WashingDate", "WashedDate", "OutputDate", "BackOwnDate"};
		if (state < 1 || state > 5) throw new IllegalArgumentException("locker state " + state);
		o.addProperty(flag[state], true);
		o.addProperty(at[state], now());
		if (state == 3) o.addProperty("BackCount", s(o, "InputCount"));
	}

	/** The shop side publishes an article of a type ("0" FAQ, "1" help, "2" tips, "3" activities); returns its ArticleID. */
	public static synchronized String addArticle(String type, String title, String html) {
		if (cat == null) load();
		String id = String.valueOf(++seq);
		c("Articles").add(obj("ArticleID", id, "ArticleType", type, "ArticleTitle", title, "ArticleContent", html));
		return id;
	}

	/** The shop side edits a fixed text (UserAgreement, RoomAgreement0/1, UserJoinAgreement0/1); null takes it away. */
	public static synchronized void setText(String key, String html) {
		if (cat == null) load();
		if (html == null) cat.getAsJsonObject("Texts").remove(key);
		else cat.getAsJsonObject("Texts").addProperty(key, html);
	}

	/** The feedback a customer sent, as JSON ([{FeedbackTypeId, Content, CreateDate}]). */
	public static synchronized String feedback(String mobile) {
		return GSON.toJson(cust(mobile).feedback);
	}
}
