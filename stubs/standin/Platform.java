// Stand-in for the account and pay platform (https sdk.gameplatform.example, sdk.server.vendor.example,
// sdk.server.example; http legacy.gameplatform.example). In memory: accounts with their login token,
// phone, real name and feedback; SMS codes (the "SMS" is a "[sms] <phone> <code>" line on System.out);
// orders, which stay unpaid until a test calls StandInServers.markPaid. Signs are checked with the
// platform key; the older "func" form posts on /api/user/login carry app_key, uid and token instead.
package standin;

import java.math.BigDecimal;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Platform {

	static final String KEY = "garmevik-app-key";
	static final Set<String> HOSTS = new HashSet<String>(Arrays.asList("sdk.gameplatform.example",
			"sdk.server.vendor.example", "sdk.server.example", "legacy.gameplatform.example"));
	private static final Set<String> PATHS = new HashSet<String>(Arrays.asList("/api/user/first_up",
			"/api/user/register_guest", "/api/user/register_account", "/api/user/login", "/api/user/phone_code",
			"/api/user/bind_phone", "/api/user/found", "/api/user/idcard", "/api/pay/create"));
	/** 每次分页最多返回的条数（回复里的 maxCount） */
	private static final int PAGE = 5;
	private static final Random RANDOM = new SecureRandom();

	static final class Account {
		String account, password, uid, nickname;
		String token = "", time = "", phone = "", realName = "", card = "";
		int lastNid;
		final List<JSONObject> feedback = new ArrayList<JSONObject>();
	}

	static final class Order {
		String orderId, account, amount, goodsName, gameTradeNo;
		long created, paidAt;
		boolean paid;
	}

	static final Map<String, Account> ACCOUNTS = new LinkedHashMap<String, Account>();
	static final Map<String, Order> ORDERS = new LinkedHashMap<String, Order>();
	static final List<Map<String, String>> DEVICES = new ArrayList<Map<String, String>>();
	static final Map<String, String> lastSmsTo = new HashMap<String, String>();
	static String lastSms, lastOrderId;
	private static int uidSeq = 10000;
	private static long orderSeq = 100000;

	private Platform() {
	}

	static void reset() {
		ACCOUNTS.clear();
		ORDERS.clear();
		DEVICES.clear();
		lastSmsTo.clear();
		lastSms = null;
		lastOrderId = null;
		uidSeq = 10000;
		orderSeq = 100000;
	}

	static Account byUid(String uid) {
		for (Account a : ACCOUNTS.values()) {
			if (a.uid.equals(uid)) {
				return a;
			}
		}
		return null;
	}

	static boolean markPaid(String orderId) {
		Order o = ORDERS.get(orderId);
		if (o == null) {
			return false;
		}
		o.paid = true;
		o.paidAt = now();
		return true;
	}

	static JSONObject answer(String path, Map<String, String> p) throws JSONException {
		if (path.equals("/api/user/login") && p.containsKey("func")) {
			return func(p);
		}
		if (!PATHS.contains(path)) {
			return null;
		}
		if (!StandInServers.signOk(p, KEY)) {
			return StandInServers.fail("签名错误");
		}
		Account a = ACCOUNTS.get(p.get("account"));
		switch (path) {
		case "/api/user/first_up":
			DEVICES.add(p);
			return StandInServers.ok("激活成功", new JSONObject());
		case "/api/user/register_guest": {
			String name;
			do {
				name = "guest" + digits(6);
			} while (ACCOUNTS.containsKey(name));
			Account g = create(name, digits(8));
			return StandInServers.ok("注册成功", login(g).put("password", g.password));
		}
		case "/api/user/register_account":
			if (empty(p.get("account")) || empty(p.get("password"))) {
				return StandInServers.fail("账号密码不能为空");
			}
			if (a != null) {
				return StandInServers.fail("账号已存在");
			}
			return StandInServers.ok("注册成功", login(create(p.get("account"), p.get("password"))));
		case "/api/user/login":
			if (a == null) {
				return StandInServers.fail("账号不存在");
			}
			if (!a.password.equals(p.get("password"))) {
				return StandInServers.fail("密码错误");
			}
			return StandInServers.ok("登录成功", login(a));
		case "/api/user/phone_code": {
			String phone;
			if ("1".equals(p.get("type"))) {
				if (!tokenOk(a, p)) {
					return StandInServers.fail("登录已失效，请重新登录");
				}
				phone = p.get("phone");
				if (phone == null || phone.length() < 11) {
					return StandInServers.fail("请输入正确的手机号");
				}
			} else if ("2".equals(p.get("type"))) {
				if (a == null) {
					return StandInServers.fail("账号不存在");
				}
				if (a.phone.isEmpty()) {
					return StandInServers.fail("该账号未绑定手机，请联系客服");
				}
				phone = a.phone;
			} else {
				return StandInServers.fail("type错误");
			}
			sendSms(phone);
			return StandInServers.ok("验证码已发送", new JSONObject());
		}
		case "/api/user/bind_phone":
			if (!tokenOk(a, p)) {
				return StandInServers.fail("登录已失效，请重新登录");
			}
			if (!codeOk(p.get("phone"), p.get("code"))) {
				return StandInServers.fail("验证码错误");
			}
			a.phone = p.get("phone");
			return StandInServers.ok("绑定成功", userData(a));
		case "/api/user/found":
			if (a == null) {
				return StandInServers.fail("账号不存在");
			}
			if (a.phone.isEmpty() || !codeOk(a.phone, p.get("code"))) {
				return StandInServers.fail("验证码错误");
			}
			if (empty(p.get("password"))) {
				return StandInServers.fail("密码不能为空");
			}
			a.password = p.get("password");
			return StandInServers.ok("密码已重置", new JSONObject());
		case "/api/user/idcard":
			if (!tokenOk(a, p)) {
				return StandInServers.fail("登录已失效，请重新登录");
			}
			if (empty(p.get("name"))) {
				return StandInServers.fail("姓名不能为空");
			}
			if (p.get("card") == null || p.get("card").length() != 18) {
				return StandInServers.fail("非法身份证号");
			}
			a.realName = p.get("name");
			a.card = p.get("card");
			return StandInServers.ok("实名认证成功", userData(a));
		default: { // /api/pay/create
			if (!tokenOk(a, p)) {
				return StandInServers.fail("登录已失效，请重新登录");
			}
			if (fen(p.get("amount")) <= 0) {
				return StandInServers.fail("金额错误");
			}
			Order o = new Order();
			o.orderId = String.valueOf(++orderSeq);
			o.account = a.account;
			o.amount = p.get("amount");
			o.goodsName = p.getOrDefault("goods_name", "");
			o.gameTradeNo = p.getOrDefault("game_trade_no", "");
			o.created = now();
			ORDERS.put(o.orderId, o);
			lastOrderId = o.orderId;
			return StandInServers.ok("下单成功", StandInServers.json("order_id", o.orderId, "amount", o.amount,
					"goods_name", o.goodsName, "game_trade_no", o.gameTradeNo, "can_switch", 1,
					"switch_pay_url", "https://sdk.gameplatform.example/pay/page?order_id=" + o.orderId));
		}
		}
	}

	/** 旧版接口：/api/user/login 上带 func 的表单 */
	private static JSONObject func(Map<String, String> p) throws JSONException {
		if (!KEY.equals(p.get("app_key"))) {
			return StandInServers.fail("app_key错误");
		}
		Account a = ACCOUNTS.get(p.get("account"));
		if (!tokenOk(a, p) || !a.uid.equals(p.get("uid"))) {
			return StandInServers.fail("登录已失效，请重新登录");
		}
		switch (p.get("func")) {
		case "changePwd":
			if (!a.password.equals(p.get("pwd"))) {
				return StandInServers.fail("旧密码错误");
			}
			if (empty(p.get("pwdnew"))) {
				return StandInServers.fail("请输入新密码");
			}
			a.password = p.get("pwdnew");
			return StandInServers.ok("密码修改成功", new JSONObject());
		case "unbindSendSms":
			if (a.phone.isEmpty()) {
				return StandInServers.fail("该账号未绑定手机");
			}
			if (!a.phone.equals(p.get("phone"))) {
				return StandInServers.fail("手机号与绑定的手机号不一致");
			}
			sendSms(a.phone);
			return StandInServers.ok("验证码已发送", new JSONObject());
		case "doUnbindPhone":
			if (a.phone.isEmpty()) {
				return StandInServers.fail("该账号未绑定手机");
			}
			if (!codeOk(a.phone, p.get("code"))) {
				return StandInServers.fail("验证码错误");
			}
			a.phone = "";
			return StandInServers.ok("解绑成功", new JSONObject());
		case "addFeedback":
			if (empty(p.get("content"))) {
				return StandInServers.fail("请输入反馈内容");
			}
			a.feedback.add(StandInServers.json("nid", String.valueOf(++a.lastNid), "phone", p.getOrDefault("phone", ""),
					"content", p.get("content"), "time", String.valueOf(now()), "state", "0"));
			return StandInServers.ok("提交成功", new JSONObject());
		case "getFeedback": {
			long min = number(p.get("min_nid"));
			JSONArray rows = new JSONArray();
			for (JSONObject row : a.feedback) {
				if (row.getLong("nid") > min && rows.length() < PAGE) {
					rows.put(row);
				}
			}
			return StandInServers.ok("", new JSONObject()).put("count", rows.length()).put("maxCount", PAGE)
					.put("feedback", rows);
		}
		case "getPayLog": {
			// 最新的在前；count 为客户端已看到的最后一个 order_id（"0" 表示从头开始）
			List<Order> mine = new ArrayList<Order>();
			for (Order o : ORDERS.values()) {
				if (o.account.equals(a.account)) {
					mine.add(0, o);
				}
			}
			int from = 0;
			for (int i = 0; i < mine.size(); i++) {
				if (mine.get(i).orderId.equals(p.get("count"))) {
					from = i + 1;
				}
			}
			JSONArray rows = new JSONArray();
			for (int i = from; i < mine.size() && rows.length() < PAGE; i++) {
				Order o = mine.get(i);
				rows.put(StandInServers.json("cp_product_name", o.goodsName, "order_id", o.orderId,
						"source", "", "ts_payed", String.valueOf(o.paid ? o.paidAt : o.created),
						"cp_pay_fee", String.valueOf(fen(o.amount)), "cp_result", o.paid ? "1" : "0"));
			}
			return StandInServers.ok("", new JSONObject()).put("count", rows.length()).put("maxCount", PAGE)
					.put("payLogs", rows);
		}
		default:
			return StandInServers.fail("未知func：" + p.get("func"));
		}
	}

	private static Account create(String account, String password) {
		Account a = new Account();
		a.account = account;
		a.password = password;
		a.nickname = account;
		a.uid = String.valueOf(++uidSeq);
		ACCOUNTS.put(account, a);
		return a;
	}

	/** 登录：发新 token */
	private static JSONObject login(Account a) throws JSONException {
		a.token = UUID.randomUUID().toString().replace("-", "");
		a.time = String.valueOf(now());
		return userData(a);
	}

	private static JSONObject userData(Account a) throws JSONException {
		Map<String, String> signed = new HashMap<String, String>();
		signed.put("uid", a.uid);
		signed.put("token", a.token);
		signed.put("time", a.time);
		return StandInServers.json("uid", a.uid, "token", a.token, "nickname", a.nickname, "headurl", "",
				"time", a.time, "sign", StandInServers.md5(signed, KEY), "account", a.account, "phone", a.phone,
				"is_idcard", a.card.isEmpty() ? "0" : "1");
	}

	private static boolean tokenOk(Account a, Map<String, String> p) {
		return a != null && !a.token.isEmpty() && a.token.equals(p.get("token"));
	}

	private static void sendSms(String phone) {
		String code = digits(6);
		lastSmsTo.put(phone, code);
		lastSms = code;
		System.out.println("[sms] " + phone + " " + code);
	}

	/** 验证码须是最后一次发到该手机的 */
	private static boolean codeOk(String phone, String code) {
		return phone != null && code != null && code.equals(lastSmsTo.get(phone));
	}

	/** 元 → 分；不是数字时为 -1 */
	private static int fen(String yuan) {
		try {
			return new BigDecimal(yuan.trim()).movePointRight(2).intValue();
		} catch (Exception e) {
			return -1;
		}
	}

	private static long number(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(RANDOM.nextInt(10));
		}
		return sb.toString();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}
}
