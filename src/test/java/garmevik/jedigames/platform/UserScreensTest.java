/*
 * Robolectric tests that drive the platform's player-facing screens after a guest login: the
 * floating icon menu, the user centre, password change, phone unbinding, the pay log, the GM
 * centre with its question and feedback screens, the web pages and the loading dialogs. Each test
 * starts the app through AppRun and usually logs in as a guest. It then builds screens directly
 * with Robolectric, fills and reads views found by resource name through GarmeVikResourcesManager,
 * and checks toasts, opened activities and the parameters of requests recorded by StandInServers.
 * AppRun.until waits for asynchronous work. Static state such as GarmeVikLocalUser and the
 * GarmeVikPlatform singleton is read directly.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorleto.juhe.AppRun;
import com.dorleto.juhe.JuheSDK;

import java.util.List;

import jedi.cabbagesdk.module.view.CabbageWebView;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServers;

/**
 * Robolectric shadows let activities, toasts, dialogs, popup windows and web views run on the JVM
 * and be inspected through shadowOf.
 */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * An 11-digit number used as the bound phone, the unbind phone and the feedback contact; the
     * unbind test checks that a 10-digit variant is refused.
     */
    private static final String PHONE = "13800138000";
    /**
     * Both question-list screens use the same view names (jd_list_pay, jd_text_nolog), so the
     * loops below check them with one body.
     */
    private static final List<Class<? extends Activity>> QUESTION_SCREENS =
            List.of(GarmeVikActivityGmMyQuestion.class, GarmeVikActivityGmMyQuestionDetail.class);

    /**
     * JUnit runs this after every test, including failed ones.
     */
    @After
    public void requestsDone() {
        AppRun.requestsDone();
    }

    /**
     * The icon is a window-level view, found by scanning the window manager's views rather than
     * any activity.
     */
    @Test
    public void floatIconOpensUserCentreAndHides() {
        login();
        GarmeVikFloatView icon = floatIcon();
        assertNotNull(icon);
        tap(icon);
        // The button is looked up in the latest popup window, which the tap on the icon must have
        // shown.
        click(menu(), "jd_btn_userCenter");
        assertNotNull(AppRun.opened(GarmeVikActivityUserCenter.class));
        // A second tap is needed for the hide choice; menu() again reads whichever popup window is
        // now the latest.
        tap(icon);
        click(menu(), "jd_btn_hide");
        // Hiding is confirmed by the icon no longer being among the window views.
        AppRun.until(() -> floatIcon() == null);
    }

    @Test
    public void userCentreShowsAccountAndLowSafetyAndOpensSettings() {
        login();
        GarmeVikActivityUserCenter c = open(GarmeVikActivityUserCenter.class);
        // The expected text is built from the logged-in user info, so it matches whatever account
        // the guest login produced.
        assertEquals("账号：" + GarmeVikPlatform.getInstance().mUserInfo.getUserAccount(), text(c, "jd_text_account"));
        assertEquals("游戏：聚合游戏", text(c, "jd_text_gamename"));
        // The guest has no bound phone, so the level is low; boundPhoneShowsHighSafetyAndUnbinds
        // shows the high level after binding.
        assertEquals("账号安全等级：低", text(c, "jd_text_safelevel"));
        itemClick(c, "jd_list_settings", 0);
        assertNotNull(AppRun.opened(GarmeVikActivityUserChangePwd.class));
        // With no bound phone, settings row 1 gives a toast instead of opening the unbind screen.
        assertEquals("你还未绑定手机号!", toastOf(() -> itemClick(c, "jd_list_settings", 1)));
    }

    @Test
    public void changePasswordSavesTheNewPassword() {
        login();
        String account = GarmeVikPlatform.getInstance().mUserInfo.getUserAccount();
        GarmeVikActivityUserChangePwd a = open(GarmeVikActivityUserChangePwd.class);
        // The password stored by the login serves as the old password; the toast text is the
        // outcome.
        assertEquals("密码修改成功", changePwd(a, GarmeVikLocalUser.sLastLoginPwd, "newpass1", "newpass1"));
        // Account requests go to /api/user/login and are told apart by their func parameter; the
        // new password travels as pwdnew.
        assertEquals("newpass1", AppRun.last("/api/user/login").params.get("pwdnew"));
        assertEquals("newpass1", GarmeVikLocalUser.sLastLoginPwd);
        // Success also rewrites the saved local account list, checked as the JSON pair of account
        // and new password.
        assertTrue(GarmeVikLocalUser.sLocalUsers.toString().contains("{\"account\":\"" + account + "\",\"pwd\":\"newpass1\"}"));
        assertTrue(a.isFinishing());
    }

    @Test
    public void changePasswordInputChecksAndWrongOldPassword() {
        login();
        String saved = GarmeVikLocalUser.sLastLoginPwd;
        GarmeVikActivityUserChangePwd a = open(GarmeVikActivityUserChangePwd.class);
        // The empty old password, the empty new password and the mismatched repeat must each be
        // refused before anything is sent, as the zero count below confirms.
        assertEquals("请输入旧密码", changePwd(a, "", "abcdef", "abcdef"));
        assertEquals("请输入新密码", changePwd(a, saved, "", ""));
        assertEquals("两次密码不一致,请重新输入", changePwd(a, saved, "abcdef", "abcdeg"));
        assertEquals(0, funcRequests("changePwd"));
        // A wrong old password only produces the error toast; the saved password and the open
        // screen stay as they were.
        assertEquals("旧密码错误", changePwd(a, "wrong1", "abcdef", "abcdef"));
        assertEquals(saved, GarmeVikLocalUser.sLastLoginPwd);
        assertFalse(a.isFinishing());
    }

    @Test
    public void boundPhoneShowsHighSafetyAndUnbinds() {
        login();
        // Binding makes the account carry a phone only after a fresh login, which this helper
        // performs.
        bindPhoneAndLoginAgain();
        GarmeVikActivityUserCenter c = open(GarmeVikActivityUserCenter.class);
        assertEquals("账号安全等级：高", text(c, "jd_text_safelevel"));
        itemClick(c, "jd_list_settings", 1);
        GarmeVikActivityUserUnbindPhone u = AppRun.opened(GarmeVikActivityUserUnbindPhone.class);
        assertEquals("验证码已发送", toastOf(() -> enter(u, "jd_editPhone", PHONE, "jd_btnGetCode")));
        // lastSmsCode returns the code the servers recorded for PHONE, so the correct code is
        // entered without reading any message.
        assertEquals("解绑成功", toastOf(() -> enter(u, "jd_editVerifyCode", StandInServers.lastSmsCode(PHONE), "jd_btnUnbind")));
        assertEquals("doUnbindPhone", AppRun.last("/api/user/login").params.get("func"));
        assertTrue(u.isFinishing());
    }

    @Test
    public void unbindPhoneInputChecksAndServerRefusal() {
        login();
        GarmeVikActivityUserUnbindPhone u = open(GarmeVikActivityUserUnbindPhone.class);
        // A 10-digit number and a 5-digit code fail the local checks, so neither unbindSendSms nor
        // doUnbindPhone is sent.
        assertEquals("请输入正确的手机号码", toastOf(() -> enter(u, "jd_editPhone", "1380013800", "jd_btnGetCode")));
        assertEquals("请输入正确的验证码", toastOf(() -> enter(u, "jd_editVerifyCode", "12345", "jd_btnUnbind")));
        assertEquals(0, funcRequests("unbindSendSms") + funcRequests("doUnbindPhone"));
        // With well-formed input the requests are sent, but this guest has no bound phone, so both
        // are refused with the same toast.
        assertEquals("该账号未绑定手机", toastOf(() -> enter(u, "jd_editPhone", PHONE, "jd_btnGetCode")));
        assertEquals("该账号未绑定手机", toastOf(() -> enter(u, "jd_editVerifyCode", "123456", "jd_btnUnbind")));
        assertFalse(u.isFinishing());
    }

    @Test
    public void payLogListsOrdersAndShowsDetails() {
        login();
        // Each payment here causes two order creations, aggregation and platform, and pay() waits
        // for the running total: 2 after the first, 4 after the second.
        pay(2);
        String paid = StandInServers.lastOrderId();
        // Only the first order is marked paid, so the list shows one paid row and one row still
        // processing.
        StandInServers.markPaid(paid);
        pay(4);
        GarmeVikActivityUserPayLog a = open(GarmeVikActivityUserPayLog.class);
        ListView list = (ListView) view(a, "jd_list_pay");
        AppRun.until(() -> rows(list) == 2);
        // Row 0 is the newest order, the unpaid second one; the paid first order is row 1.
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("钻石", text(newest, "jd_text_item_name"));
        assertEquals("6元", text(newest, "jd_text_item_money"));
        assertEquals("正在处理", text(newest, "jd_text_item_payresult"));
        assertEquals("支付成功", text(list.getAdapter().getView(1, null, list), "jd_text_item_payresult"));
        // Clicking row 1 opens a dialog whose content view holds that order's id and result.
        list.performItemClick(null, 1, 1);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertEquals("订单号：" + paid, text(details.findViewById(android.R.id.content), "jd_product_order"));
        assertEquals("支付结果：支付成功", text(details.findViewById(android.R.id.content), "jd_product_payResult"));
    }

    @Test
    public void payLogNoRecordsTextThenPagesByLastOrderId() {
        login();
        GarmeVikActivityUserPayLog empty = open(GarmeVikActivityUserPayLog.class);
        AppRun.until(() -> view(empty, "jd_text_nolog").getVisibility() == View.VISIBLE);
        // With no records the list is made INVISIBLE; once data arrives the no-record text is set
        // GONE, as checked at the end.
        assertEquals(View.INVISIBLE, view(empty, "jd_list_pay").getVisibility());
        for (int i = 1; i <= 6; i++) {
            // The running totals are 2, 4, … 12, because each of the six payments adds two
            // creations.
            pay(2 * i);
        }
        GarmeVikActivityUserPayLog a = open(GarmeVikActivityUserPayLog.class);
        ListView list = (ListView) view(a, "jd_list_pay");
        // The first page shows 5 of the 6 orders plus a footer row, which rows() leaves out.
        AppRun.until(() -> rows(list) == 5);
        assertEquals(1, list.getFooterViewsCount());
        scrollToEnd(a, list);
        AppRun.until(() -> rows(list) == 6);
        // The follow-up page request must carry count 100002; after that last page the footer is
        // removed.
        assertEquals("100002", AppRun.last("/api/user/login").params.get("count"));
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(View.GONE, view(a, "jd_text_nolog").getVisibility());
    }

    @Test
    public void gmCentreShowsAccountAndOpensACategory() {
        login();
        GarmeVikActivityGmCenter g = open(GarmeVikActivityGmCenter.class);
        assertEquals("账号：" + GarmeVikPlatform.getInstance().mUserInfo.getUserAccount(), text(g, "jd_text_account"));
        assertEquals("游戏：聚合游戏", text(g, "jd_text_gamename"));
        assertEquals("账号安全等级：低", text(g, "jd_text_safelevel"));
        // The grid holds 9 categories; item 7 opens the question screen titled with that category.
        assertEquals(9, ((AdapterView<?>) view(g, "jd_gm_grid_view")).getCount());
        itemClick(g, "jd_gm_grid_view", 7);
        assertEquals("找回密码", text(AppRun.opened(GarmeVikActivityGmQuestion.class), "jd_gm_text_title"));
    }

    @Test
    public void gmCentreCategoryFourAndPastAndHotAreNotOpen() {
        login();
        GarmeVikActivityGmCenter g = open(GarmeVikActivityGmCenter.class);
        assertEquals("暂未开放，敬请期待!", toastOf(() -> itemClick(g, "jd_gm_grid_view", 4)));
        assertEquals("暂未开放，敬请期待!", toastOf(() -> click(g, "jd_btn_question_past")));
        assertEquals("暂未开放，敬请期待!", toastOf(() -> click(g, "jd_btn_question_hot")));
        // No activity start is left queued on the application, so none of the three taps opened a
        // screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void gmQuestionShowsItsCategoryAndSubmitOpensFeedback() {
        AppRun.launch();
        // The index extra selects the category shown; index 1 gives the login-problem title and
        // text.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), GarmeVikActivityGmQuestion.class).putExtra("index", 1);
        GarmeVikActivityGmQuestion q = Robolectric.buildActivity(GarmeVikActivityGmQuestion.class, i).setup().get();
        assertEquals("登录问题", text(q, "jd_gm_text_title"));
        assertEquals("如为个别现象，请您尝试以下方法：", text(q, "jd_gm_text_content2"));
        assertFalse(text(q, "jd_gm_text_content1").isEmpty() || text(q, "jd_gm_text_content3").isEmpty());
        click(q, "jd_btn_submit");
        assertNotNull(AppRun.opened(GarmeVikActivityGmFeedback.class));
        // Submitting opens feedback and also finishes the question screen.
        assertTrue(q.isFinishing());
    }

    @Test
    public void feedbackSendsPhoneAndContent() {
        login();
        GarmeVikActivityGmFeedback f = open(GarmeVikActivityGmFeedback.class);
        // Ten characters is the shortest accepted content; the next test shows nine are refused
        // without an addFeedback request.
        assertEquals("提交成功", feedback(f, "0123456789"));
        assertEquals(PHONE, AppRun.last("/api/user/login").params.get("phone"));
        assertEquals("0123456789", AppRun.last("/api/user/login").params.get("content"));
        assertTrue(f.isFinishing());
    }

    @Test
    public void feedbackRejectsContentUnderTenCharacters() {
        login();
        GarmeVikActivityGmFeedback f = open(GarmeVikActivityGmFeedback.class);
        assertEquals("请输入至少10个字符。", feedback(f, "012345678"));
        assertEquals(0, funcRequests("addFeedback"));
        assertFalse(f.isFinishing());
    }

    @Test
    public void myQuestionsListTheFeedbackOnBothScreens() {
        login();
        feedback(open(GarmeVikActivityGmFeedback.class), "第一个问题：充值没有到账");
        feedback(open(GarmeVikActivityGmFeedback.class), "第二个问题：无法登录游戏");
        for (Class<? extends Activity> screen : QUESTION_SCREENS) {
            Activity a = open(screen);
            ListView list = (ListView) view(a, "jd_list_pay");
            AppRun.until(() -> rows(list) == 2);
            View first = list.getAdapter().getView(0, null, list);
            // The first submitted feedback is row 0, so these lists run oldest first, unlike the
            // pay log.
            assertEquals("第一个问题：充值没有到账", text(first, "jd_text_title"));
            assertEquals("待处理", text(first, "jd_text_state"));
        }
    }

    @Test
    public void myQuestionsNoRecordsTextThenPagesByNid() {
        login();
        for (Class<? extends Activity> screen : QUESTION_SCREENS) {
            Activity empty = open(screen);
            AppRun.until(() -> view(empty, "jd_text_nolog").getVisibility() == View.VISIBLE);
            assertEquals(View.INVISIBLE, view(empty, "jd_list_pay").getVisibility());
        }
        for (int i = 1; i <= 6; i++) {
            feedback(open(GarmeVikActivityGmFeedback.class), "反馈内容第" + i + "条，请尽快处理");
        }
        for (Class<? extends Activity> screen : QUESTION_SCREENS) {
            Activity a = open(screen);
            ListView list = (ListView) view(a, "jd_list_pay");
            AppRun.until(() -> rows(list) == 5);
            // stopping at the footer twice before the page arrives asks for it once
            int sent = StandInServers.records().size();
            // The screens themselves are the scroll listeners; the cast fails if a screen does not
            // implement OnScrollListener.
            scrollToEnd((AbsListView.OnScrollListener) a, list);
            scrollToEnd((AbsListView.OnScrollListener) a, list);
            AppRun.until(() -> rows(list) == 6);
            assertEquals(sent + 1, StandInServers.records().size());
            // With five rows shown, the page request carries min_nid 5 and brings the sixth
            // feedback as row 5.
            assertEquals("5", AppRun.last("/api/user/login").params.get("min_nid"));
            assertEquals("反馈内容第6条，请尽快处理", text(list.getAdapter().getView(5, null, list), "jd_text_title"));
            assertEquals(0, list.getFooterViewsCount());
        }
    }

    @Test
    public void webScreensLoadTheirAddressesAndClose() {
        login();
        GarmeVikActivityNews news = open(GarmeVikActivityNews.class);
        assertEquals("http://legacy.gameplatform.example/platform/v1/app_news.php?app_id=3001", url(news, "jd_web_view"));
        // On the news screen the button named jd_btnChangePwd closes the screen.
        click(news, "jd_btnChangePwd");
        assertTrue(news.isFinishing());
        GarmeVikActivityAgreement agreement = open(GarmeVikActivityAgreement.class);
        assertEquals("https://sdk.gameplatform.example/protocol.html", url(agreement, "jd_webView1"));
        click(agreement, "jd_btnClose");
        assertTrue(agreement.isFinishing());
        // Without the pay switch, the payment opens GarmeVikWebView on a page carrying the
        // platform order id, with a payResult JavaScript interface.
        pay(2);
        GarmeVikWebView platformPage = AppRun.opened(GarmeVikWebView.class);
        assertEquals("https://sdk.gameplatform.example/pay/page?order_id=" + StandInServers.lastOrderId(), url(platformPage, "mango_web_view"));
        assertNotNull(shadowOf((WebView) view(platformPage, "mango_web_view")).getJavascriptInterface("payResult"));
        StandInServers.setSwitchPay(true);
        // After the switch the running total only has to reach 3, one more creation, and the
        // CabbageWebView page opens instead.
        pay(3);
        CabbageWebView aggregationPage = AppRun.opened(CabbageWebView.class);
        assertEquals("http://api.sdk-server.example/pay/page?jh_trade_no=JH500002", url(aggregationPage, "cbg_web_view"));
        assertNotNull(shadowOf((WebView) view(aggregationPage, "cbg_web_view")).getJavascriptInterface("payResult"));
    }

    @Test
    public void placeholderScreensOpenTheirLayouts() {
        AppRun.launch();
        assertNotNull(view(open(GarmeVikActivityUserForum.class), "jd_epay_webview"));
        for (Class<? extends Activity> screen : List.of(GarmeVikActivityUserGameForum.class,
                GarmeVikActivityUserGetGift.class, GarmeVikActivityUserGmCenter.class, GarmeVikActivityUserOtherGame.class)) {
            Activity a = open(screen);
            // Each placeholder screen shows the choose-pay layout; a fresh inflation is compared
            // by root class and child count, since separate inflations are never the same objects.
            View expected = LayoutInflater.from(a).inflate(GarmeVikResourcesManager.getLayoutId(a, "jd_activity_choose_pay"), null);
            View shown = ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals(expected.getClass(), shown.getClass());
            assertEquals(((ViewGroup) expected).getChildCount(), ((ViewGroup) shown).getChildCount());
        }
    }

    @Test
    public void loadingDialogDuringAPlatformRequestAndProgressDialog() {
        // No login here: the test itself starts the login flow so it can catch the loading dialog
        // while the request is running.
        Activity app = AppRun.launch().get();
        JuheSDK.login();
        click(AppRun.opened(GarmeVikActivityPreLogin.class), "btnQuickLogin");
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        assertNotNull(loading.findViewById(GarmeVikResourcesManager.getViewId(app, "jd_loading_img")));
        // The loading dialog closes once the quick-login request is done.
        AppRun.until(() -> !loading.isShowing());
        GarmeVikProgressDialog progress = new GarmeVikProgressDialog(app, null);
        progress.showDialog("正在处理");
        assertTrue(progress.isShowing());
        assertEquals("正在处理", text(progress.findViewById(android.R.id.content), "mango_sdk_progress_msg"));
        // removeDiaog is the dialog's own hide method; the name is used as it stands.
        progress.removeDiaog();
        assertFalse(progress.isShowing());
    }

    /** Guest login the shortest way: pre-login's quick login, real-name skipped, until the script got the login. */
    private static void login() {
        AppRun.launch();
        AppRun.guestLogin();
    }

    /** Binds PHONE on the bind-phone screen, then logs in again with the saved account so the login data carries it. */
    private static void bindPhoneAndLoginAgain() {
        GarmeVikActivityBindPhone b = open(GarmeVikActivityBindPhone.class);
        enter(b, "jd_editTextPhoneNumber", PHONE, "jd_btnGetVerifyCode");
        // Getting the code is asynchronous, so the test waits until the servers have recorded one
        // for PHONE.
        AppRun.until(() -> StandInServers.lastSmsCode(PHONE) != null);
        enter(b, "jd_editTextVerifyCode", StandInServers.lastSmsCode(PHONE), "jd_btnBindPhone");
        // Binding leads to the real-name screen; its back button skips verification, as does the
        // second one after login.
        click(AppRun.opened(GarmeVikActivityRealVerify.class), "jd_btnBack");
        JuheSDK.login();
        click(AppRun.opened(GarmeVikActivityLogin.class), "btnLogin");
        click(AppRun.opened(GarmeVikActivityRealVerify.class), "jd_btnBack");
        // Waits until three login successes have been evaluated in total since the test began,
        // which includes this fresh login.
        AppRun.until(() -> logins() == 3);
    }

    private static long logins() {
        // Counts every evaluated game-script string containing onLoginSDKSuccess; the list grows
        // across logins, so callers compare against running totals.
        return Cocos2dxJavascriptJavaBridge.EVALUATED.stream().filter(s -> s.contains("onLoginSDKSuccess")).count();
    }

    /** The game pays 6 yuan; waits until the servers got this many order creations (aggregation and platform). */
    private static void pay(int creates) {
        // The product argument "T" + creates gives each call its own value; the amount 6 shows as
        // 6元 in the pay log.
        JuheSDK.pay("openid", "T" + creates, "p1", 6, "钻石", "s1", "一区", "钻石", "r1", "角色", 10, 0, 100);
        // creates is a running total over the whole test, not the count for this call.
        AppRun.until(() -> AppRun.requests("/api/pay/create") == creates);
    }

    private static String changePwd(Activity a, String old, String new1, String new2) {
        ((TextView) view(a, "jd_editTextOldPwd")).setText(old);
        ((TextView) view(a, "jd_editNewPwd1")).setText(new1);
        // The old and first new password are set directly; the repeat is typed and the button
        // clicked inside toastOf, so the result is that action's toast.
        return toastOf(() -> enter(a, "jd_editNewPwd2", new2, "jd_btnChangePwd"));
    }

    private static String feedback(Activity f, String content) {
        ((TextView) view(f, "jd_text_phoneNumber")).setText(PHONE);
        return toastOf(() -> enter(f, "jd_text_content", content, "jd_btn_submit"));
    }

    private static int funcRequests(String func) {
        // Counts recorded requests of every path whose func parameter matches.
        return (int) StandInServers.records().stream().filter(r -> func.equals(r.params.get("func"))).count();
    }

    /** The text of the first toast shown after the action. */
    private static String toastOf(Runnable action) {
        // Clearing toasts first means a toast from an earlier action cannot be mistaken for this
        // action's result.
        ShadowToast.reset();
        action.run();
        AppRun.until(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        // setup() takes the screen through create, start and resume and makes it visible, without
        // going through startActivity.
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static int rows(ListView list) {
        // Leaves out footer rows, e.g. 5 data rows plus a loading footer give getCount 6 and rows
        // 5.
        return list.getCount() - list.getFooterViewsCount();
    }

    /** The list reports to its scroll listener that the player scrolled to the end and stopped. */
    private static void scrollToEnd(AbsListView.OnScrollListener screen, ListView list) {
        // The first visible item is 0 and the visible count equals the total, so the last item
        // counts as shown; idle then reports that scrolling stopped.
        screen.onScroll(list, 0, list.getCount(), list.getCount());
        screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    private static GarmeVikFloatView floatIcon() {
        // Returns null once the icon has been removed from the windows.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (v instanceof GarmeVikFloatView) {
                return (GarmeVikFloatView) v;
            }
        }
        return null;
    }

    private static void tap(View v) {
        // A down and an up at (5, 5) with zero times make a tap delivered as raw touches rather
        // than performClick.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static View menu() {
        // Fails at once if the latest popup menu is not showing.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        return pop.getContentView();
    }

    private static String url(Activity a, String webView) {
        return shadowOf((WebView) view(a, webView)).getLastLoadedUrl();
    }

    private static View view(Activity a, String name) {
        // Views are found by resource name at runtime through GarmeVikResourcesManager, so tests
        // refer to them by string.
        return a.findViewById(GarmeVikResourcesManager.getViewId(a, name));
    }

    private static View view(View root, String name) {
        // The lookup uses the root's own context, which lets it work for list rows and dialog
        // content as well as activities.
        return root.findViewById(GarmeVikResourcesManager.getViewId(root.getContext(), name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static String text(View root, String name) {
        return ((TextView) view(root, name)).getText().toString();
    }

    private static void click(Activity a, String name) {
        view(a, name).performClick();
    }

    private static void click(View root, String name) {
        view(root, name).performClick();
    }

    private static void enter(Activity a, String field, String value, String button) {
        ((TextView) view(a, field)).setText(value);
        click(a, button);
    }

    private static void itemClick(Activity a, String list, int position) {
        ((AdapterView<?>) view(a, list)).performItemClick(null, position, position);
    }
}
