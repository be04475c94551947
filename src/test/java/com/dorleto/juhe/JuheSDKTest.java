package com.dorleto.juhe;

import static org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge.EVALUATED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import channel.huchi.sdk.CabbageClientSDK;
import cn.jpush.android.api.JPushInterface;
import com.belvino.cabbagesdk.base.CabbageBaseSDK;
import garmevik.jedigames.platform.GarmeVikActivityLogin;
import garmevik.jedigames.platform.GarmeVikPlatform;
import garmevik.jedigames.platform.GarmeVikPlatformHelper;
import garmevik.jedigames.platform.GarmeVikResourcesManager;
import garmevik.jedigames.platform.GarmeVikSDKBean;
import garmevik.jedigames.platform.GarmeVikWebView;
import garmevik.jedigames.platform.HuChipayInfo;
import jedi.cabbagesdk.module.CabbageSDK;
import jedi.cabbagesdk.module.bean.CabbageSDKAPP;
import jedi.cabbagesdk.module.http.CabbageHttp;
import jedi.cabbagesdk.module.http.CabbageKVP;
import jedi.cabbagesdk.module.util.CabbageMD5;
import jedi.cabbagesdk.module.view.CabbageWebView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class JuheSDKTest {

    private static final String AGG = "api.sdk-server.example";
    private static final String PLATFORM = "sdk.gameplatform.example";

    @After
    public void requestsDone() {
        AppRun.requestsDone();
    }

    @Test
    public void startFillsConfigReportsActivationOncePerInstallAndStartsPush() throws Exception {
        // launch returns only after both activation reports, one per server, have arrived.
        AppActivity activity = AppRun.launch().get();
        // The engine's GL surface must be the content root, which shows AppActivity put the game
        // view in place.
        assertTrue(((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertEquals(Arrays.asList("huchi_1001", "cabbage-app-key", "1001"),
                Arrays.asList(CabbageSDKAPP.thirdChannelID, CabbageSDKAPP.appKey, CabbageSDKAPP.gameID));
        assertEquals(Arrays.asList("2001", "garmevik-app-key", "3001"),
                Arrays.asList(GarmeVikSDKBean.packageId, GarmeVikSDKBean.appKey, GarmeVikSDKBean.gameID));
        // The platform's and the aggregation's activation reports use the same path and differ
        // only by host.
        Map<String, String> platform = params(PLATFORM, "/api/user/first_up");
        assertEquals("2001", platform.get("package_id"));
        assertEquals("3001", platform.get("game_id"));
        Map<String, String> agg = params("api-server.example", "/api/user/first_up");
        assertEquals("huchi_1001", agg.get("channel"));
        assertEquals("1001", agg.get("game_id"));
        assertEquals(activity.getPackageName(), JPushInterface.startedFor);
        // each server's code 0 is kept as the install's activation
        AppRun.until(() -> activated(activity, "GarmeVik_SDK_ACTIVATION") && activated(activity, "CABBAGE_CACHE_FILE"));
        // Cleared so the check after the restart proves that push is started again on the next
        // start, not left over from the first.
        JPushInterface.startedFor = null;
        // A second start that keeps the saved preferences: with both activation flags stored, no
        // new first_up request goes out, so the count stays at 2.
        AppRun.restart();
        // settle gives any late activation request time to be recorded before the count is
        // checked.
        settle();
        assertEquals(2, AppRun.requests("/api/user/first_up"));
        assertEquals(activity.getPackageName(), JPushInterface.startedFor);
    }

    @Test
    public void paidOrderReachesTheGameAsPaySuccess() throws Exception {
        AppRun.launch();
        AppRun.guestLogin();
        // Without switchPay, the order goes through the platform and opens the platform's own pay
        // page.
        pay();
        GarmeVikWebView page = AppRun.opened(GarmeVikWebView.class);
        // The aggregation order carries the game's values: trade number G1, the price 6 written
        // with two decimals as 6.00, goods p1 and role level 12.
        Map<String, String> agg = params(AGG, "/api/pay/create");
        assertEquals(Arrays.asList("G1", "6.00", "p1", "12"),
                Arrays.asList(agg.get("game_trade_no"), agg.get("amount"), agg.get("goods_id"), agg.get("role_level")));
        // The platform order is keyed by the aggregation trade number JH500001, not by the game's
        // G1, which lets the two orders be joined.
        Map<String, String> order = params(PLATFORM, "/api/pay/create");
        assertEquals("JH500001", order.get("game_trade_no"));
        assertEquals("6.00", order.get("amount"));
        String orderId = StandInServers.lastOrderId();
        WebView web = webView(page, "mango_web_view");
        assertEquals("https://sdk.gameplatform.example/pay/page?order_id=" + orderId, shadowOf(web).getLastLoadedUrl());
        assertTrue(StandInServers.markPaid(orderId));
        payResult(web, 0, "ok");
        AppRun.until(() -> "充值成功".equals(ShadowToast.getTextOfLatestToast()));
        // The client callback sends the platform order id as sdk_info and the aggregation trade
        // number as jh_trade_no.
        Map<String, String> asked = params(AGG, "/api/pay/client_callback");
        assertEquals(orderId, asked.get("sdk_info"));
        assertEquals("JH500001", asked.get("jh_trade_no"));
        // The PAY_SUCCESS log tag records the result handed to the game.
        assertFalse(ShadowLog.getLogsForTag("PAY_SUCCESS").isEmpty());
        assertTrue(page.isFinishing());
        // Every request in this flow, on both servers, must have gone over HTTPS.
        for (StandInServers.Request r : StandInServers.records()) {
            assertTrue(r.toString(), r.https);
        }
    }

    @Test
    public void unpaidOrderReachesTheGameAsPayFail() throws Exception {
        AppRun.launch();
        AppRun.guestLogin();
        pay();
        payResult(webView(AppRun.opened(GarmeVikWebView.class), "mango_web_view"), 0, "ok");
        // Waiting for the client callback and then settling lets the server's answer and its toast
        // arrive; the server reports code 1 with its own message.
        AppRun.until(() -> AppRun.requests("/api/pay/client_callback") == 1);
        settle();
        assertEquals("充值失败 ：code=1 ;msg=订单未支付", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void platformRefusingItsOrderShowsTheServersMessage() {
        AppRun.launch();
        AppRun.guestLogin();
        // The platform server refuses an amount of 0.00 when it creates its order; the callback is
        // empty, so the toast is the only visible result.
        HuChipayInfo info = new HuChipayInfo();
        info.amount = "0.00";
        GarmeVikPlatform.getInstance().doPay(info, (code, msg) -> {
        });
        AppRun.until(() -> "金额错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void switchPayOpensTheAggregationPayPage() throws Exception {
        AppRun.launch();
        // Set before guestLogin so that it is already in effect when the login and then the order
        // are answered.
        StandInServers.setSwitchPay(true);
        AppRun.guestLogin();
        pay();
        CabbageWebView page = AppRun.opened(CabbageWebView.class);
        WebView web = webView(page, "cbg_web_view");
        // The aggregation pay page's URL carries the aggregation trade number.
        assertEquals("http://api.sdk-server.example/pay/page?jh_trade_no=JH500001", shadowOf(web).getLastLoadedUrl());
        // The page's code 2 and its info reach the game as a failure toast built from both.
        payResult(web, 2, "取消");
        assertEquals("充值失败 ：code=2 ;msg=取消", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
        // This route creates no platform order, because the aggregation page takes the platform
        // page's place.
        assertNull(params(PLATFORM, "/api/pay/create"));
    }

    @Test
    public void payBeforeLoginIsRefused() {
        AppRun.launch();
        // A pay request before any login is refused straight away with a toast.
        pay();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // settle lets any stray create request be recorded before zero is asserted; the count
        // covers both hosts.
        settle();
        assertEquals(0, AppRun.requests("/api/pay/create"));
    }

    @Test
    public void roleEventsReachTheAggregationAndThePlatform() {
        AppRun.launch();
        String uid = AppRun.guestLogin();
        // Debug makes the platform log each role update; the switch is static, so finally turns it
        // off before other tests run.
        GarmeVikPlatform.setDebug(true);
        try {
            // Event 3 reports a level at role level 12; event 4 reports the currency balance 100
            // with a change of 30.
            JuheSDK.updateRoleInfo(3, uid, "r1", "角色", "12", "s1", "一服", "2", "100", "1700000000", "12");
            JuheSDK.updateRoleInfo(4, uid, "r1", "角色", "12", "s1", "一服", "2", "100", "1700000100", "30");
        } finally {
            GarmeVikPlatform.setDebug(false);
        }
        AppRun.until(() -> AppRun.requests("/api/game/event_push") == 2);
        List<Map<String, String>> events = new ArrayList<>();
        for (StandInServers.Request r : StandInServers.records()) {
            if (r.path.equals("/api/game/event_push")) {
                events.add(r.params);
            }
        }
        // Events are taken in the order received: the level event first, then the currency event.
        Map<String, String> level = events.get(0), yuanbao = events.get(1);
        // The level event is expected with old level 11 against new level 12, one below the
        // reported level.
        assertEquals(Arrays.asList("3", "11", "12", "1700000000", "r1", "s1", "12", "2", "100"), Arrays.asList(level.get("event_type"),
                level.get("level_old"), level.get("level_new"), level.get("level_time"), level.get("role_id"),
                level.get("server_id"), level.get("role_level"), level.get("vip"), level.get("yuanbao")));
        // The currency event is expected with old balance 70, which is 100 minus the change of 30,
        // change type 1 and the second call's timestamp.
        assertEquals(Arrays.asList("4", "70", "30", "1", "1700000100"), Arrays.asList(yuanbao.get("event_type"),
                yuanbao.get("yuanbao_old"), yuanbao.get("yuanbao_change"), yuanbao.get("yuanbao_type"), yuanbao.get("yuanbao_time")));
        int roles = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GarmeVikPlatform")) {
            // Both ends of the log line are matched because the fields between them are not fixed
            // by the test.
            if (item.msg.startsWith("data role userId:" + uid + " serverId:s1 roleId:r1 level:12") && item.msg.endsWith("roleName:角色")) {
                roles++;
            }
        }
        // One matching log line per updateRoleInfo call.
        assertEquals(2, roles);
    }

    @Test
    public void logoutOpensLoginAgainAndForgetsTheLogin() {
        AppRun.launch();
        AppRun.guestLogin();
        // Logout through the aggregation SDK sends the player back to the platform's login screen.
        CabbageSDK.getsInst().logout();
        AppRun.opened(GarmeVikActivityLogin.class);
        // Once logged out, pay is refused just as it is before any login.
        pay();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitDialogAndBackKey() {
        AppActivity activity = AppRun.launch().get();
        // The first exit request is cancelled, which dismisses the dialog and evaluates no script.
        JuheSDK.doExit();
        Dialog cancelled = ShadowDialog.getLatestDialog();
        assertEquals("确定退出游戏吗？", ((TextView) cancelled.findViewById(id(activity, "cbg_sdk_msg"))).getText().toString());
        cancelled.findViewById(id(activity, "cbg_sdk_cancel")).performClick();
        assertFalse(cancelled.isShowing());
        assertTrue(EVALUATED.isEmpty());
        // The second is confirmed and evaluates sureExitGame; the back key is then consumed and
        // evaluates exitGame, in that order.
        JuheSDK.doExit();
        ShadowDialog.getLatestDialog().findViewById(id(activity, "cbg_sdk_confirm")).performClick();
        assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Arrays.asList("galaxy.AndroidManager.getInstance().sureExitGame()",
                "galaxy.AndroidManager.getInstance().exitGame()"), EVALUATED);
    }

    @Test
    public void thirdChannelIdIsTheManifestValue() {
        AppRun.launch();
        // The value comes from the manifest meta-data, the same one launch put into CabbageSDKAPP.
        assertEquals("huchi_1001", JuheSDK.getThirdChannelID());
    }

    @Test
    public void platformHelpersReadTheManifestAndLinkTheLoggedInPlayer() {
        AppActivity activity = AppRun.launch().get();
        // getMetaData returns default for a key the manifest does not have.
        assertEquals(Arrays.asList("huchi", "android", "default"), Arrays.asList(GarmeVikPlatformHelper.getChannel(activity),
                GarmeVikPlatformHelper.getPlatform(activity), GarmeVikPlatformHelper.getMetaData(activity, "NO_SUCH_KEY")));
        String uid = AppRun.guestLogin();
        // Cleared so the next started activity read below is the one referToUrl launched.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        GarmeVikPlatformHelper.referToUrl(activity, "http://legacy.gameplatform.example/page");
        // The link is handed to another activity; its uid must be the logged-in player's.
        Uri link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData();
        assertEquals(uid, link.getQueryParameter("uid"));
        // the session token and the app key stay out of a link handed to a browser
        assertNull(link.getQueryParameter("token"));
        assertNull(link.getQueryParameter("app_key"));
    }

    @Test
    public void lifecyclePassesThroughAndDestroyUnregistersTheListener() {
        ActivityController<AppActivity> controller = AppRun.launch();
        // Runs every lifecycle step, a new intent and an activity result through the controller;
        // none of them may throw.
        controller.pause().stop().restart().start().resume().newIntent(new Intent(Intent.ACTION_VIEW));
        shadowOf(controller.get()).callOnActivityResult(1, Activity.RESULT_OK, new Intent());
        // After destroy, a LOGOUT_SUCCESS from the channel SDK must start nothing, which shows the
        // listener is gone.
        controller.pause().stop().destroy();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        CabbageClientSDK.getInstance().onCabbageCallBack("LOGOUT_SUCCESS", new Bundle());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aggregationRefusingTheLoginReachesTheGameAsLoginFail() {
        AppRun.launch();
        Bundle forged = new Bundle();
        forged.putString("openid", "10001");
        forged.putString("access_token", "forged");
        CabbageClientSDK.getInstance().onCabbageCallBack("LOGIN_SUCCESS", forged);
        // The aggregation server refuses it and LOGIN_FAIL is logged; the forged token was still
        // forwarded as sent, and no login script reached the game.
        AppRun.until(() -> !ShadowLog.getLogsForTag("LOGIN_FAIL").isEmpty());
        assertEquals("forged", params(AGG, "/api/user/login").get("access_token"));
        assertTrue(EVALUATED.isEmpty());
    }

    @Test
    public void httpFailuresReachTheFailFlag() {
        AppRun.launch();
        Map<String, JSONObject> got = new HashMap<>();
        CabbageHttp http = new CabbageHttp();
        // Each key puts the case's name before the flag so the three callbacks stay apart; a map
        // size of 3 means all three came back.
        http.sendGet("http://127.0.0.1:1/", "a=1", 1, (flag, result) -> got.put("closed" + flag, result));
        http.sendGet("http://api-server.example/api/none", "a=1", 1, (flag, result) -> got.put("missing" + flag, result));
        http.sendGet("http://api-server.example/api/user/login", "a=1", 1, (flag, result) -> got.put("refused" + flag, result));
        AppRun.until(() -> got.size() == 3);
        assertTrue(got.containsKey("closed HTTP_REQUEST_FAIL"));
        // A failed HTTP status is passed on as the result value.
        assertEquals(404, got.get("missing HTTP_REQUEST_FAIL").optInt("result"));
        // A reply whose result is 1 also counts as a failure and keeps the server's result and
        // msg.
        assertEquals(1, got.get("refused HTTP_REQUEST_FAIL").optInt("result"));
        assertEquals("签名错误", got.get("refused HTTP_REQUEST_FAIL").optString("msg"));
    }

    @Test
    public void sendPostFormPostsTheKeyValuePairs() {
        AppRun.launch();
        // The TreeMap gives the pairs, and the map the sign is made from, a fixed key order.
        Map<String, Object> fields = new TreeMap<>();
        // A value with a space, an ampersand, an equals sign and Chinese characters must survive
        // form encoding and arrive unchanged.
        fields.put("device_os", "测 试&=1");
        fields.put("time", "1700000000");
        List<CabbageKVP> kvps = new ArrayList<>();
        for (Map.Entry<String, Object> e : fields.entrySet()) {
            kvps.add(new CabbageKVP(e.getKey(), (String) e.getValue()));
        }
        kvps.add(new CabbageKVP("sign", CabbageMD5.md5(fields, "cabbage-app-key")));
        List<String> got = new ArrayList<>();
        new CabbageHttp().sendPost("http://api-server.example/api/user/first_up", kvps, (flag, result) -> got.add(flag));
        AppRun.until(() -> !got.isEmpty());
        assertEquals(Arrays.asList("HTTP_REQUEST_SUCCESS"), got);
        assertEquals("测 试&=1", params("api-server.example", "/api/user/first_up").get("device_os"));
    }

    @Test
    public void baseSdkListenerRulesAndDebugSwitch() {
        AppRun.launch();
        CabbageClientSDK sdk = new CabbageClientSDK();
        List<String> got = new ArrayList<>();
        // A callback before any listener is set must be dropped without an exception.
        sdk.onCabbageCallBack("BEFORE", new Bundle());
        try {
            // A null listener is refused with a NullPointerException.
            sdk.setCabbageSDKListener(null);
            fail("null listener accepted");
        } catch (NullPointerException expected) {
        }
        sdk.setCabbageSDKListener((flag, bundle) -> got.add(flag));
        sdk.onCabbageCallBack("SET", new Bundle());
        // After unregistering, callbacks are dropped again, so SET is the only one that arrives.
        sdk.unRegisterCabbageSDKListener();
        sdk.onCabbageCallBack("AFTER", new Bundle());
        assertEquals(Arrays.asList("SET"), got);
        // debug writes a log only while IS_DEBUG is true; the flag is static and is reset in
        // finally.
        CabbageBaseSDK.debug("cbg_debug", "off");
        CabbageBaseSDK.IS_DEBUG = true;
        try {
            CabbageBaseSDK.debug("cbg_debug", "on");
        } finally {
            CabbageBaseSDK.IS_DEBUG = false;
        }
        assertEquals(1, ShadowLog.getLogsForTag("cbg_debug").size());
        assertEquals("on", ShadowLog.getLogsForTag("cbg_debug").get(0).msg);
    }

    private static void pay() {
        // The same order for every pay test: goods p1 priced 6, server s1, role r1 at level 12.
        JuheSDK.pay("openid", "G1", "p1", 6, "60钻石", "s1", "一服", "钻石", "r1", "角色", 12, 1, 100);
    }

    /** Waits until the aggregation requests sent so far have been answered (they run one after another). */
    private static void settle() {
        List<String> done = new ArrayList<>();
        // The flag is ignored, so any answer, even a failure, ends the wait.
        new CabbageHttp().sendGet("http://api-server.example/settle", "", 1, (flag, result) -> done.add(flag));
        AppRun.until(() -> !done.isEmpty());
    }

    private static Map<String, String> params(String host, String path) {
        // The last match wins, so the newest request is returned; null when nothing matched.
        Map<String, String> last = null;
        for (StandInServers.Request r : StandInServers.records()) {
            if (r.host.equals(host) && r.path.equals(path)) {
                last = r.params;
            }
        }
        return last;
    }

    private static int id(Activity activity, String name) {
        return GarmeVikResourcesManager.getViewId(activity, name);
    }

    private static WebView webView(Activity page, String name) {
        return (WebView) page.findViewById(id(page, name));
    }

    /** What the pay page's script does: payResult.onPayResult(code, info). */
    private static void payResult(WebView web, int code, String info) throws Exception {
        // The object the page registered under the name its script calls.
        Object js = shadowOf(web).getJavascriptInterface("payResult");
        // Looked up on the object's runtime class, so this works for whichever class a page
        // registered under that name.
        Method m = js.getClass().getMethod("onPayResult", int.class, String.class);
        m.setAccessible(true);
        m.invoke(js, code, info);
    }

    private static boolean activated(Context context, String prefs) {
        // Activation is stored as the string 1 under is_activation in the named preferences file;
        // a missing value counts as not activated.
        return "1".equals(context.getSharedPreferences(prefs, Context.MODE_PRIVATE).getString("is_activation", null));
    }
}
