// Stand-in for the app's API server (the hosts named in the app's URLs), which cannot be had: one
// loopback port serving every path of shared/API.md, its data loaded from /apiserver/data.json and
// kept in memory. Single-user: the data file's student is the signed-in one.
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves the API from in-memory JSON: start reloads data.json, runs an HttpServer on a free
 * loopback port and opens the public port, whose accept thread hands each connection to relay,
 * which rewrites the request line and pipes bytes both ways. exchange merges query and form body
 * into one map, body values replacing query ones, and under LOCK passes "METHOD rawPath" to
 * answer, which tries the routes in turn; a Fail becomes its own status and message, any other
 * exception a 500. Orders get ids counted up from 20150000 by seq, and markPaid, a test's call,
 * settles an unpaid one under the same LOCK.
 */
public class ApiServer {
	private static final String[] LIST_FIELDS = {"id", "user", "queueCount", "schoolName", "teachSubjects", "followed", "avgRanking"};
	private static final String[] ORDER_FIELDS = {"id", "name", "amount", "balancePay"};

	private static HttpServer server;
	private static ServerSocket front;
	private static JSONObject db;
	private static JSONObject orders;
	private static int seq;
	private static final Object LOCK = new Object();

	public static void main(String[] args) {
		System.out.println("ApiServer on port " + start(Integer.parseInt(args[0])));
	}

	/** Binds 127.0.0.1:port (0 = any free port), reloads data.json and returns the bound port. */
	public static synchronized int start(int port) {
		stop();
		try {
			db = new JSONObject(read(ApiServer.class.getResourceAsStream("/apiserver/data.json")));
			orders = new JSONObject();
			seq = 0;
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange ex) throws IOException {
					exchange(ex);
				}
			});
			server.start();
			final int back = server.getAddress().getPort();
			front = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
			final ServerSocket ss = front;
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (true)
							relay(ss.accept(), back);
					} catch (IOException closed) {
					}
				}
			});
			t.setDaemon(true);
			t.start();
			return front.getLocalPort();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static synchronized void stop() {
		try {
			if (front != null)
				front.close();
		} catch (IOException e) {
		}
		if (server != null)
			server.stop(0);
		front = null;
		server = null;
	}

	/** A test's own call: the billing stand-in. The order becomes paid, and what it bought arrives. */
	public static void markPaid(String orderId) {
		synchronized (LOCK) {
			try {
				JSONObject o = orders.optJSONObject(orderId);
				if (o == null || o.getBoolean("balancePay"))
					return;
				o.put("balancePay", true);
				JSONObject item = o.getJSONObject("item");
				if (o.has("cardId")) {
					db.put("balance", money(db.getDouble("balance") + item.getDouble("price")));
				} else {
					double used = item.getDouble("price") - o.getDouble("amount");
					db.put("balance", money(Math.max(0, db.getDouble("balance") - used)));
					addPackage(orderId, item);
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

	// java.net.URI reads the request line's "//follow" as a host name, so HttpServer finds no
	// context for it. This front on the public port passes each connection on with its request
	// line in absolute form ("POST http://127.0.0.1//follow HTTP/1.1"), whose path stays whole.
	// The server closes every connection after its answer, so a connection carries one request.
	private static void relay(final Socket client, final int back) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Socket server = null;
				try {
					server = new Socket(InetAddress.getLoopbackAddress(), back);
					InputStream in = client.getInputStream();
					ByteArrayOutputStream line = new ByteArrayOutputStream();
					int c;
					while ((c = in.read()) >= 0 && c != '\n')
						line.write(c);
					String first = line.toString("ISO-8859-1").replaceFirst(" /", " http://127.0.0.1/") + "\n";
					server.getOutputStream().write(first.getBytes("ISO-8859-1"));
					pipe(in, server.getOutputStream(), true);
					pipe(server.getInputStream(), client.getOutputStream(), false);
				} catch (IOException e) {
				} finally {
					close(client);
					close(server);
				}
			}
		}).start();
	}

	private static void pipe(final InputStream in, final OutputStream out, boolean async) throws IOException {
		if (async) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						pipe(in, out, false);
					} catch (IOException closed) {
					}
				}
			});
			t.setDaemon(true);
			t.start();
			return;
		}
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0) {
			out.write(b, 0, n);
			out.flush();
		}
	}

	private static void close(Socket s) {
		try {
			if (s != null)
				s.close();
		} catch (IOException e) {
		}
	}

	private static void exchange(HttpExchange ex) throws IOException {
		int code = 200;
		String body;
		try {
			Map<String, String> p = new HashMap<String, String>();
			form(p, ex.getRequestURI().getRawQuery());
			form(p, read(ex.getRequestBody()));
			synchronized (LOCK) {
				body = answer(ex.getRequestMethod() + " " + ex.getRequestURI().getRawPath(), p);
			}
		} catch (Exception e) {
			code = e instanceof Fail ? ((Fail) e).code : 500;
			String message = e instanceof Fail ? e.getMessage() : "服务器内部错误";
			try {
				body = new JSONObject().put("status", code).put("message", message).toString();
			} catch (Exception impossible) {
				throw new RuntimeException(impossible);
			}
		}
		byte[] b = body.getBytes("UTF-8");
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.getResponseHeaders().set("Connection", "close");
		ex.sendResponseHeaders(code, b.length);
		ex.getResponseBody().write(b);
		ex.close();
	}

	private static String answer(String route, Map<String, String> p) throws Exception {
		Matcher m;
		if (route.equals("GET /m/price/json"))
			return ok(db.get("prices"));
		if ((m = at(route, "GET /question/([^/]+)")) != null) {
			JSONObject q = new JSONObject(question(m.group(1)).toString());
			q.remove("comments");
			q.put("student", new JSONObject().put("user", db.get("student")));
			JSONArray answers = q.getJSONArray("answers");
			for (int i = 0; i < answers.length(); i++) {
				JSONObject a = answers.getJSONObject(i);
				a.put("teacher", new JSONObject().put("user", teacher(a.getString("teacher")).get("user")));
			}
			return ok(q);
		}
		if ((m = at(route, "GET /question/([^/]+)/comment")) != null) {
			JSONArray comments = question(m.group(1)).getJSONArray("comments");
			JSONArray newestFirst = new JSONArray();
			for (int i = comments.length() - 1; i >= 0; i--)
				newestFirst.put(comments.get(i));
			return ok(newestFirst);
		}
		if ((m = at(route, "POST /question/([^/]+)/comment")) != null) {
			JSONObject q = question(m.group(1));
			if (isEmpty(p.get("content")))
				throw new Fail(400, "追问内容不能为空");
			JSONObject user = new JSONObject().put("username", db.getJSONObject("student").getString("username"));
			q.getJSONArray("comments").put(new JSONObject().put("user", user).put("content", p.get("content")).put("replyTo", p.get("replyTo")));
			return ok(new JSONObject());
		}
		if (route.equals("GET /point-cards"))
			return ok(db.get("pointCards"));
		if (route.equals("POST /order")) {
			JSONObject card = find(db.getJSONArray("pointCards"), p.get("cardId"));
			if (card == null)
				throw new Fail(400, "充值卡不存在");
			JSONObject o = order(card, card.getDouble("price"), false).put("cardId", card.get("id"));
			return ok(new JSONObject(o, ORDER_FIELDS));
		}
		if (route.equals("POST /order/subscription")) {
			JSONObject pkg = null;
			JSONObject all = db.getJSONObject("subscriptions");
			for (Iterator<String> types = all.keys(); types.hasNext() && pkg == null; )
				pkg = find(all.getJSONArray(types.next()), p.get("subscriptionId"));
			if (pkg == null)
				throw new Fail(400, "套餐不存在");
			double balance = db.getDouble("balance");
			double price = pkg.getDouble("price");
			JSONObject o;
			if (balance >= price) {
				db.put("balance", money(balance - price));
				o = order(pkg, price, true);
				addPackage(o.getString("id"), pkg);
			} else {
				o = order(pkg, money(price - balance), false);
			}
			return ok(new JSONObject(o, ORDER_FIELDS));
		}
		if (route.equals("POST /payment")) {
			JSONObject o = orders.optJSONObject(String.valueOf(p.get("order_number")));
			if (o == null)
				throw new Fail(400, "订单不存在");
			String id = o.getString("id");
			String method = String.valueOf(p.get("payment_method"));
			if (method.equals("alipayMobile"))
				return new JSONObject().put("status", 0).put("info", String.format("out_trade_no=\"%s\"&subject=\"%s\"&total_fee=\"%.2f\"",
						id, o.getString("name"), o.getDouble("amount"))).toString();
			if (method.equals("wechat"))
				return new JSONObject().put("status", 0).put("data", wechatPay(id).toString()).toString();
			if (method.equals("wechatQRCode"))
				return ok(new JSONObject().put("code_url", "weixin://wxpay/bizpayurl?pr=" + id));
			throw new Fail(400, "不支持的支付方式");
		}
		if ((m = at(route, "GET /payment/([^/]+)")) != null) {
			JSONObject o = orders.optJSONObject(m.group(1));
			if (o == null)
				throw new Fail(404, "订单不存在");
			return ok(new JSONObject(o, ORDER_FIELDS));
		}
		if (route.equals("GET /user/balance"))
			return ok(new JSONObject().put("amount", db.getDouble("balance")));
		if (route.equals("GET /user/subscriptions")) {
			JSONArray mine = db.getJSONArray("mySubscriptions");
			JSONArray list = new JSONArray();
			for (int i = 0; i < mine.length(); i++)
				list.put(new JSONObject(mine.getJSONObject(i), new String[] {"id", "name", "price"}));
			return ok(list);
		}
		if ((m = at(route, "GET /user/subscription/([^/]+)/consumptions")) != null) {
			JSONObject pkg = find(db.getJSONArray("mySubscriptions"), m.group(1));
			if (pkg == null)
				throw new Fail(404, "套餐不存在");
			return ok(page(pkg.getJSONArray("consumptions"), p));
		}
		if ((m = at(route, "GET /subscriptions/([^/]+)")) != null) {
			JSONArray list = db.getJSONObject("subscriptions").optJSONArray(m.group(1));
			if (list == null)
				throw new Fail(404, "没有该年级的套餐");
			return ok(list);
		}
		if (route.equals("GET /teachers")) {
			String keyword = p.get("keyword") == null ? "" : p.get("keyword");
			JSONArray teachers = db.getJSONArray("teachers");
			JSONArray found = new JSONArray();
			for (int i = 0; i < teachers.length(); i++) {
				JSONObject t = teachers.getJSONObject(i);
				JSONObject user = t.getJSONObject("user");
				String text = user.getString("username") + " " + user.getString("userLabelName") + " "
						+ t.getString("teachSubjects") + " " + t.getString("schoolName");
				if (text.contains(keyword))
					found.put(new JSONObject(t, LIST_FIELDS));
			}
			return ok(page(found, p));
		}
		if ((m = at(route, "GET /teacher/([^/]+)")) != null)
			return ok(teacher(m.group(1)));
		if (route.equals("POST //follow")) {
			JSONObject t = teacher(p.get("teacher_id"));
			boolean follow = Boolean.parseBoolean(p.get("follow"));
			if (t.getBoolean("followed") != follow) {
				t.put("followed", follow);
				t.put("followedCount", Math.max(0, t.getInt("followedCount") + (follow ? 1 : -1)));
			}
			return "true";
		}
		if (route.equals("POST /user/device")) {
			db.getJSONArray("devices").put(new JSONObject(p));
			return "true";
		}
		throw new Fail(404, "接口不存在");
	}

	private static Matcher at(String route, String pattern) {
		Matcher m = Pattern.compile(pattern).matcher(route);
		return m.matches() ? m : null;
	}

	private static String ok(Object data) throws Exception {
		return new JSONObject().put("status", 0).put("data", data).toString();
	}

	private static JSONObject page(JSONArray all, Map<String, String> p) throws Exception {
		int page = p.get("page") == null ? 1 : Integer.parseInt(p.get("page"));
		int rows = p.get("rows") == null ? 10 : Integer.parseInt(p.get("rows"));
		JSONArray part = new JSONArray();
		for (int i = Math.max(0, (page - 1) * rows); i < all.length() && i < page * rows; i++)
			part.put(all.get(i));
		return new JSONObject().put("rows", part).put("total", all.length());
	}

	private static JSONObject find(JSONArray list, String id) throws Exception {
		for (int i = 0; i < list.length(); i++)
			if (list.getJSONObject(i).getString("id").equals(id))
				return list.getJSONObject(i);
		return null;
	}

	private static JSONObject question(String id) throws Exception {
		JSONObject q = find(db.getJSONArray("questions"), id);
		if (q == null)
			throw new Fail(404, "问题不存在");
		return q;
	}

	private static JSONObject teacher(String id) throws Exception {
		JSONObject t = find(db.getJSONArray("teachers"), id);
		if (t == null)
			throw new Fail(404, "老师不存在");
		return t;
	}

	private static JSONObject order(JSONObject item, double amount, boolean paid) throws Exception {
		String id = String.valueOf(20150000 + ++seq);
		JSONObject o = new JSONObject().put("id", id).put("name", item.getString("name")).put("amount", amount)
				.put("balancePay", paid).put("item", item);
		orders.put(id, o);
		return o;
	}

	private static void addPackage(String id, JSONObject pkg) throws Exception {
		db.getJSONArray("mySubscriptions").put(new JSONObject().put("id", id).put("name", pkg.getString("name"))
				.put("price", pkg.getDouble("price")).put("consumptions", new JSONArray()));
	}

	/** WeChat's app-pay request for an order, signed as WeChat signs it: MD5 of the sorted fields and the key. */
	private static JSONObject wechatPay(String orderId) throws Exception {
		JSONObject w = db.getJSONObject("wechat");
		String nonce = UUID.randomUUID().toString().replace("-", "");
		String time = String.valueOf(System.currentTimeMillis() / 1000);
		String signed = "appid=" + w.getString("appid") + "&noncestr=" + nonce + "&package=Sign=WXPay&partnerid="
				+ w.getString("partnerid") + "&prepayid=wx" + orderId + "&timestamp=" + time + "&key=" + w.getString("key");
		String sign = String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(signed.getBytes("UTF-8"))));
		return new JSONObject().put("appid", w.getString("appid")).put("partnerid", w.getString("partnerid"))
				.put("prepayid", "wx" + orderId).put("noncestr", nonce).put("timestamp", time)
				.put("package", "Sign=WXPay").put("sign", sign);
	}

	private static double money(double v) {
		return Math.round(v * 100) / 100.0;
	}

	private static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	private static void form(Map<String, String> p, String encoded) throws IOException {
		if (isEmpty(encoded))
			return;
		for (String pair : encoded.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) > 0)
			buf.write(b, 0, n);
		in.close();
		return buf.toString("UTF-8");
	}

	private static class Fail extends Exception {
		final int code;

		Fail(int code, String message) {
			super(message);
			this.code = code;
		}
	}
}
