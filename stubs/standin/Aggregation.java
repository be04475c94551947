// Stand-in for the aggregation server (https api.sdk-server.example, api-server.example). In memory:
// device activations, game events, and aggregation orders. A login is checked against the platform
// stand-in's records (openid = platform uid, access_token = its current token); a pay-result query
// answers code 0 only when the platform order named by sdk_info is paid and belongs to that jh_trade_no.
// Every request must carry the sign made with the aggregation key.
package standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

final class Aggregation {

	static final String KEY = "cabbage-app-key";
	static final Set<String> HOSTS = new HashSet<String>(Arrays.asList("api.sdk-server.example", "api-server.example"));
	private static final Set<String> PATHS = new HashSet<String>(Arrays.asList("/api/user/first_up", "/api/user/login",
			"/api/pay/create", "/api/pay/client_callback", "/api/game/event_push"));

	static final List<Map<String, String>> DEVICES = new ArrayList<Map<String, String>>();
	static final List<Map<String, String>> EVENTS = new ArrayList<Map<String, String>>();
	/** jh_trade_no → 下单参数 */
	static final Map<String, Map<String, String>> ORDERS = new LinkedHashMap<String, Map<String, String>>();
	static boolean switchPay;
	private static long seq = 500000;

	private Aggregation() {
	}

	static void reset() {
		DEVICES.clear();
		EVENTS.clear();
		ORDERS.clear();
		switchPay = false;
		seq = 500000;
	}

	static JSONObject answer(String path, Map<String, String> p) throws JSONException {
		if (!PATHS.contains(path)) {
			return null;
		}
		if (!StandInServers.signOk(p, KEY)) {
			return StandInServers.fail("签名错误");
		}
		switch (path) {
		case "/api/user/first_up":
			DEVICES.add(p);
			return StandInServers.ok("激活成功", new JSONObject());
		case "/api/user/login": {
			Platform.Account a = Platform.byUid(p.get("openid"));
			if (a == null || a.token.isEmpty() || !a.token.equals(p.get("access_token"))) {
				return StandInServers.fail("登录校验失败");
			}
			return StandInServers.ok("登录成功", StandInServers.json("user_id", p.get("channel") + "_" + a.uid,
					"openid", a.uid, "nickname", a.nickname, "channel", p.get("channel"), "game_id", p.get("game_id")));
		}
		case "/api/pay/create": {
			try {
				if (new BigDecimal(p.get("amount").trim()).signum() <= 0) {
					return StandInServers.fail("金额错误");
				}
			} catch (Exception e) {
				return StandInServers.fail("金额错误");
			}
			String jh = "JH" + (++seq);
			ORDERS.put(jh, p);
			JSONObject data = StandInServers.json("jh_trade_no", jh,
					"jh_callback_url", "http://api.sdk-server.example/api/pay/notify?jh_trade_no=" + jh,
					"switch_pay", switchPay ? 1 : 0,
					"switch_pay_url", "http://api.sdk-server.example/pay/page?jh_trade_no=" + jh);
			// sdk_info is optional: echoed only when the order request carried one
			return StandInServers.ok("下单成功", p.containsKey("sdk_info") ? data.put("sdk_info", p.get("sdk_info")) : data);
		}
		case "/api/pay/client_callback": {
			String jh = p.get("jh_trade_no");
			Map<String, String> order = ORDERS.get(jh);
			if (order == null) {
				return StandInServers.fail("订单不存在");
			}
			Platform.Order po = Platform.ORDERS.get(p.get("sdk_info"));
			if (po == null || !po.gameTradeNo.equals(jh)) {
				return StandInServers.fail("渠道订单与订单不符");
			}
			if (!po.paid) {
				return StandInServers.fail("订单未支付");
			}
			return StandInServers.ok("支付成功", StandInServers.json("jh_trade_no", jh, "sdk_info", po.orderId,
					"game_trade_no", order.get("game_trade_no"), "amount", order.get("amount")));
		}
		default: // /api/game/event_push
			EVENTS.add(p);
			return StandInServers.ok("上报成功", StandInServers.json("event_type", p.get("event_type")));
		}
	}
}
