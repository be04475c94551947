package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dorleto.juhe.AppRun;
import com.dorleto.juhe.JuheSDK;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import standin.StandInServers;

@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    /**
     * Shared list of evaluated scripts; launch clears it, so each test starts counting from zero.
     */
    private static final List<String> SCRIPT = Cocos2dxJavascriptJavaBridge.EVALUATED;
    private static final String PHONE = "13800000001";

    @Test
    public void loginWithoutPhoneGoesPastBindPhoneAndRealNameToTheScript() {
        AppRun.launch();
        // Registration logs in and leaves the real-name screen; skipping it gives the first
        // script.
        back(register(false, "player01", "secret01"), 1);
        // A login with no phone bound opens the bind-phone screen, and closing it moves on to
        // real-name.
        tap(login("player01", "secret01", GarmeVikActivityBindPhone.class), "jd_btnClose");
        back(AppRun.opened(GarmeVikActivityRealVerify.class), 2);
        assertTrue(SCRIPT.get(1), SCRIPT.get(1).startsWith("galaxy.JuheSDKManager.getInstance().onLoginSDKSuccess({"));
        assertTrue(SCRIPT.get(1), SCRIPT.get(1).contains("\"openid\":\"10001\""));
        // The platform login request carried the password as typed.
        assertEquals("secret01", platformLogin().params.get("password"));
    }

    @Test
    public void guestQuickLoginSavesTheAccountAndLogsIn() {
        AppRun.launch();
        JuheSDK.login();
        tap(AppRun.opened(GarmeVikActivityPreLogin.class), "btnQuickLogin");
        back(AppRun.opened(GarmeVikActivityRealVerify.class), 1);
        assertTrue(SCRIPT.get(0), SCRIPT.get(0).contains("\"openid\":\"10001\""));
        // An account is now saved, so login opens the login screen filled with the guest account,
        // named guest followed by six digits.
        JuheSDK.login();
        Activity l = AppRun.opened(GarmeVikActivityLogin.class);
        assertTrue(text(l, "jd_editTextAccount").matches("guest\\d{6}"));
        // Quick login from this screen creates another guest, which gets openid 10002.
        tap(l, "btnQuickLogin");
        back(AppRun.opened(GarmeVikActivityRealVerify.class), 2);
        assertTrue(SCRIPT.get(1), SCRIPT.get(1).contains("\"openid\":\"10002\""));
    }

    @Test
    public void registerShowsTheAgreementAndLogsIn() {
        AppRun.launch();
        Activity r = registScreen(false);
        // The agreement link opens the agreement screen while the registration screen stays
        // usable.
        tap(r, "jd_agreement");
        AppRun.opened(GarmeVikActivityAgreement.class);
        // Ticks the agreement box, which registration needs before any request is sent.
        tap(r, "jd_im_choose");
        Activity v = registerOn(r, "player01", "secret01");
        // The real-name screen shows the account just registered.
        assertEquals("player01", text(v, "jd_editTextAccount"));
        assertEquals("secret01", AppRun.last("/api/user/register_account").params.get("password"));
        back(v, 1);
        assertTrue(SCRIPT.get(0), SCRIPT.get(0).contains("\"openid\":\"10001\""));
    }

    @Test
    public void savedAccountsAreListedChosenDeletedAndLoggedInAtTheNextStart() throws Exception {
        AppRun.launch();
        back(register(false, "alpha001", "pass0001"), 1);
        // saved is true here because an account now exists, so login goes straight to the login
        // screen.
        back(register(true, "bravo002", "pass0002"), 2);
        JuheSDK.login();
        Activity l = AppRun.opened(GarmeVikActivityLogin.class);
        // The newest account is filled in.
        assertEquals("bravo002", text(l, "jd_editTextAccount"));
        // This button opens a popup list of the saved accounts.
        tap(l, "imageView3");
        ListView list = dropdown();
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 holds the older account.
        assertEquals("alpha001", text(row(list, 0), "jd_face_user"));
        // Choosing a row fills both the account and the password from the saved record.
        row(list, 0).performClick();
        assertEquals("alpha001", text(l, "jd_editTextAccount"));
        assertEquals("pass0001", text(l, "jd_editTextPwd"));
        tap(l, "imageView3");
        // The row's delete button removes alpha001, and the list shrinks to one entry.
        row(list, 0).findViewById(GarmeVikResourcesManager.getViewId(l, "jd_close_row")).performClick();
        assertEquals(1, list.getAdapter().getCount());
        // After restart, the saved account bravo002 logs in with no tap; with no phone bound, it
        // goes on to bind-phone.
        AppRun.restart();
        JuheSDK.login();
        AppRun.opened(GarmeVikActivityLogin.class);
        AppRun.opened(GarmeVikActivityBindPhone.class);
        assertEquals("bravo002", platformLogin().params.get("account"));
        assertEquals("pass0002", platformLogin().params.get("password"));
        // Only the remaining account is left in the saved list.
        assertEquals(1, GarmeVikLocalUser.sLocalUsers.length());
    }

    @Test
    public void setUrlPrefixMovesTheLoginToThatServer() {
        AppRun.launch();
        back(register(false, "player01", "secret01"), 1);
        // URL_LOGIN is static, so it is saved here and restored in finally for other tests.
        String url = GarmeVikPlatformConst.URL_LOGIN;
        try {
            // After the prefix changes, the login request goes to that host.
            GarmeVikPlatformConst.setUrlPrefix("https://sdk.server.example/");
            login("player01", "secret01", GarmeVikActivityBindPhone.class);
            assertEquals("sdk.server.example", platformLogin().host);
        } finally {
            GarmeVikPlatformConst.URL_LOGIN = url;
        }
    }

    @Test
    public void forgotPasswordSavesTheNewPassword() throws Exception {
        AppRun.launch();
        says("验证码已发送", findPwdScreen(), "jd_btnGetVerifyCode", "jd_editTextAccount", "player01");
        Activity n = AppRun.opened(GarmeVikActivityNewPwd.class);
        says("密码修改成功!", n, "jd_btnChangePwd", "jd_editTextVerifyCode", StandInServers.lastSmsCode(PHONE),
                "jd_editTextPwd1", "newpass01", "jd_editTextPwd2", "newpass01");
        // Success closes the new-password screen.
        assertTrue(n.isFinishing());
        // After restart, the saved account logs in by itself with the new password; its phone is
        // bound, so it goes straight to real-name.
        AppRun.restart();
        JuheSDK.login();
        AppRun.opened(GarmeVikActivityLogin.class);
        AppRun.opened(GarmeVikActivityRealVerify.class);
        assertEquals("newpass01", platformLogin().params.get("password"));
    }

    @Test
    public void bindPhoneSendsTheCodeBindsAndGoesOnToRealName() {
        AppRun.launch();
        back(register(false, "player01", "secret01"), 1);
        bind(login("player01", "secret01", GarmeVikActivityBindPhone.class));
        back(AppRun.opened(GarmeVikActivityRealVerify.class), 2);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The code request for binding is sent with type 1.
        assertEquals("1", AppRun.last("/api/user/phone_code").params.get("type"));
        assertEquals(PHONE, AppRun.last("/api/user/bind_phone").params.get("phone"));
    }

    @Test
    public void realNameVerificationReachesTheScript() {
        AppRun.launch();
        Activity v = guestRealVerify();
        type(v, "jd_editTextPwd1", "张三");
        // A name and an 18-character ID number.
        type(v, "jd_editTextPwd2", "11010519491231002X");
        tap(v, "jd_btnRegist");
        // A successful verification ends in the login script.
        AppRun.until(() -> SCRIPT.size() == 1);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名认证成功", shadowOf(d).getMessage().toString());
        // Confirming the dialog closes the real-name screen.
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.until(v::isFinishing);
        assertEquals("11010519491231002X", AppRun.last("/api/user/idcard").params.get("card"));
    }

    @Test
    public void registerChecksAgreementLengthsAndMatch() {
        AppRun.launch();
        Activity r = registScreen(false);
        // With the agreement unticked, registration is refused first, even with valid fields.
        says("请先同意用户协议。", r, "jd_btnRegist", "jd_editTextAccount", "player01", "jd_editTextPwd1", "secret01",
                "jd_editTextPwd2", "secret01");
        tap(r, "jd_im_choose");
        // Fields keep their text between says calls on the same screen, so each call changes only
        // the fields it names; an empty account is caught before any length check.
        says("账号密码不能为空", r, "jd_btnRegist", "jd_editTextAccount", "");
        // 5 characters is too short and 15 too long for the 6 to 14 range.
        says("账号必须为6-14位", r, "jd_btnRegist", "jd_editTextAccount", "play1");
        says("账号必须为6-14位", r, "jd_btnRegist", "jd_editTextAccount", "player01234567x");
        // The 6-character account passes, so the 5-character password is the next thing checked.
        says("密码必须为6-14位", r, "jd_btnRegist", "jd_editTextAccount", "player", "jd_editTextPwd1", "short",
                "jd_editTextPwd2", "short");
        // A 15-character password.
        says("密码必须为6-14位", r, "jd_btnRegist", "jd_editTextPwd1", "secret01234567x", "jd_editTextPwd2",
                "secret01234567x");
        // The two passwords differ only in letter case and are still refused.
        says("确认密码不一致", r, "jd_btnRegist", "jd_editTextPwd1", "secret", "jd_editTextPwd2", "secreT");
        // Unticking the agreement again brings its check back, even with every field valid.
        tap(r, "jd_im_choose");
        says("请先同意用户协议。", r, "jd_btnRegist", "jd_editTextPwd2", "secret");
        // No refused attempt reached the server.
        assertEquals(0, AppRun.requests("/api/user/register_account"));
        tap(r, "jd_im_choose");
        // Both lower bounds and the upper account bound are accepted: a 14-character account and a
        // 6-character password.
        registerOn(r, "player01234567", "secret");
    }

    @Test
    public void forgotAndNewPasswordCheckAccountCodeLengthAndMatch() {
        AppRun.launch();
        Activity f = findPwdScreen();
        // An empty account is refused before any request.
        says("请输入游戏账号!", f, "jd_btnGetVerifyCode");
        // An unknown account is refused by the server with its own message.
        says("账号不存在", f, "jd_btnGetVerifyCode", "jd_editTextAccount", "nobody01");
        says("验证码已发送", f, "jd_btnGetVerifyCode", "jd_editTextAccount", "player01");
        Activity n = AppRun.opened(GarmeVikActivityNewPwd.class);
        // A 3-character code is refused on the screen.
        says("请输入验证码", n, "jd_btnChangePwd", "jd_editTextVerifyCode", "123", "jd_editTextPwd1", "newpass01",
                "jd_editTextPwd2", "newpass01");
        // A 4-character code passes, so the 5-character password is what gets refused.
        says("密码至少需要6位", n, "jd_btnChangePwd", "jd_editTextVerifyCode", "1234", "jd_editTextPwd1", "short",
                "jd_editTextPwd2", "short");
        says("两次密码不一致，请重新输入!", n, "jd_btnChangePwd", "jd_editTextPwd1", "newpass01");
        assertEquals(0, AppRun.requests("/api/user/found"));
        // abcd passes the screen's checks, so the server judges it and refuses it; the screen
        // stays open.
        says("验证码错误", n, "jd_btnChangePwd", "jd_editTextVerifyCode", "abcd", "jd_editTextPwd1", "abc123",
                "jd_editTextPwd2", "abc123");
        assertFalse(n.isFinishing());
    }

    @Test
    public void bindPhoneChecksPhoneAndCode() {
        AppRun.launch();
        back(register(false, "player01", "secret01"), 1);
        Activity b = login("player01", "secret01", GarmeVikActivityBindPhone.class);
        // A 10-digit number is refused.
        says("请输入正确的手机号", b, "jd_btnGetVerifyCode", "jd_editTextPhoneNumber", "1380000000");
        // A 3-digit code is refused before any request goes out.
        says("请输入正确的验证码", b, "jd_btnBindPhone", "jd_editTextPhoneNumber", PHONE, "jd_editTextVerifyCode", "123");
        assertEquals(0, AppRun.requests("/api/user/phone_code") + AppRun.requests("/api/user/bind_phone"));
        // The phone number typed above is kept, so this sends the code.
        says("验证码已发送", b, "jd_btnGetVerifyCode");
        // The server refuses a wrong code.
        says("验证码错误", b, "jd_btnBindPhone", "jd_editTextVerifyCode", "abcd");
        assertFalse(b.isFinishing());
    }

    @Test
    public void realNameChecksAccountNameAndIdLength() {
        AppRun.launch();
        Activity v = guestRealVerify();
        // The guest account filled in on this screen, used again after the account field is
        // cleared.
        String guest = text(v, "jd_editTextAccount");
        // The checks run in this order: account, then name, then ID number.
        says("账号不能为空", v, "jd_btnRegist", "jd_editTextAccount", "", "jd_editTextPwd1", "张三", "jd_editTextPwd2",
                "11010519491231002X");
        says("姓名不能为空", v, "jd_btnRegist", "jd_editTextAccount", guest, "jd_editTextPwd1", "");
        says("身份证号码不能为空", v, "jd_btnRegist", "jd_editTextPwd1", "张三", "jd_editTextPwd2", "");
        // 17 and 19 characters are both refused; the 18-character ID is accepted in the
        // verification test.
        says("非法身份证号", v, "jd_btnRegist", "jd_editTextPwd2", "11010519491231002");
        says("非法身份证号", v, "jd_btnRegist", "jd_editTextPwd2", "11010519491231002XX");
        assertEquals(0, AppRun.requests("/api/user/idcard"));
    }

    @Test
    public void wrongPasswordAndTakenAccountShowTheServersMessage() {
        AppRun.launch();
        back(register(false, "player01", "secret01"), 1);
        JuheSDK.login();
        Activity l = AppRun.opened(GarmeVikActivityLogin.class);
        // The server's message is shown and the login screen stays open.
        says("密码错误", l, "btnLogin", "jd_editTextPwd", "secret02");
        assertFalse(l.isFinishing());
        tap(l, "btnQuickRegister");
        Activity r = AppRun.opened(GarmeVikActivityRegist.class);
        tap(r, "jd_im_choose");
        says("账号已存在", r, "jd_btnRegist", "jd_editTextAccount", "player01", "jd_editTextPwd1", "secret02",
                "jd_editTextPwd2", "secret02");
        assertFalse(r.isFinishing());
        // Only the login from registration reached the game.
        assertEquals(1, SCRIPT.size());
    }

    @Test
    public void wrongSignAndStaleTokenAreRefused() {
        AppRun.launch();
        JuheSDK.login();
        Activity p = AppRun.opened(GarmeVikActivityPreLogin.class);
        // appKey is static; swapping it makes the request's sign fail, and finally restores it.
        String key = GarmeVikSDKBean.appKey;
        GarmeVikSDKBean.appKey = "other-key";
        try {
            // The server refuses the sign, and the pre-login screen stays open.
            says("签名错误", p, "btnQuickLogin");
        } finally {
            GarmeVikSDKBean.appKey = key;
        }
        assertFalse(p.isFinishing());
        back(register(false, "player01", "secret01"), 1);
        Activity b = login("player01", "secret01", GarmeVikActivityBindPhone.class);
        // The login count before the extra login, so the wait below sees it arrive.
        int logins = AppRun.requests("/api/user/login");
        // the same account logs in on another device: the platform issues a new token
        GarmeVikHttpRequest.doPost(b, GarmeVikPlatformConst.URL_LOGIN, GarmeVikHttpParams.userLogin("player01", "secret01"),
                new GarmeVikRequestCallback() {
                    public void onSuccess(String info) {
                    }

                    public void onError(String errorMsg) {
                    }
                });
        AppRun.until(() -> AppRun.requests("/api/user/login") > logins);
        // The bind-phone screen still holds the old token, which the server refuses as expired.
        says("登录已失效，请重新登录", b, "jd_btnGetVerifyCode", "jd_editTextPhoneNumber", PHONE);
        tap(b, "jd_btnClose");
        // Skipping real-name passes the stale login on to the aggregation server.
        tap(AppRun.opened(GarmeVikActivityRealVerify.class), "jd_btnBack");
        // the aggregation server's check refuses the stale token: LOGIN_FAIL to the game, no login script
        AppRun.until(() -> !ShadowLog.getLogsForTag("LOGIN_FAIL").isEmpty());
        // The script count stays at 1.
        assertEquals(1, SCRIPT.size());
    }

    @Test
    public void guestQuickLoginWithoutPhoneStatePermissionSaysSo() {
        AppRun.launch();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Robolectric's TelephonyManager ignores the app's permissions and has its own switch
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        JuheSDK.login();
        // The guest quick login stops with a toast, and no guest registration request is sent.
        says("无读取手机信息权限，无法一键登录，请打开此权限后重试。", AppRun.opened(GarmeVikActivityPreLogin.class), "btnQuickLogin");
        assertEquals(0, AppRun.requests("/api/user/register_guest"));
    }

    @After
    public void requestsDone() {
        AppRun.requestsDone();
    }

    // JuheSDK.login() to the registration screen, through the pre-login and login screens.
    private static Activity registScreen(boolean saved) {
        JuheSDK.login();
        // With no saved account, login shows the pre-login screen first, and its sign-login button
        // leads on to the login screen.
        if (!saved) {
            tap(AppRun.opened(GarmeVikActivityPreLogin.class), "btnSignLogin");
        }
        tap(AppRun.opened(GarmeVikActivityLogin.class), "btnQuickRegister");
        return AppRun.opened(GarmeVikActivityRegist.class);
    }

    private static Activity registerOn(Activity r, String account, String pwd) {
        type(r, "jd_editTextAccount", account);
        type(r, "jd_editTextPwd1", pwd);
        type(r, "jd_editTextPwd2", pwd);
        tap(r, "jd_btnRegist");
        // A successful registration opens the real-name screen.
        return AppRun.opened(GarmeVikActivityRealVerify.class);
    }

    private static Activity register(boolean saved, String account, String pwd) {
        Activity r = registScreen(saved);
        tap(r, "jd_im_choose");
        return registerOn(r, account, pwd);
    }

    private static Activity login(String account, String pwd, Class<? extends Activity> next) {
        JuheSDK.login();
        Activity l = AppRun.opened(GarmeVikActivityLogin.class);
        type(l, "jd_editTextAccount", account);
        type(l, "jd_editTextPwd", pwd);
        tap(l, "btnLogin");
        // Which screen comes next depends on the account: bind-phone while no phone is bound,
        // otherwise real-name.
        return AppRun.opened(next);
    }

    private static Activity guestRealVerify() {
        JuheSDK.login();
        tap(AppRun.opened(GarmeVikActivityPreLogin.class), "btnQuickLogin");
        return AppRun.opened(GarmeVikActivityRealVerify.class);
    }

    private static void bind(Activity b) {
        type(b, "jd_editTextPhoneNumber", PHONE);
        tap(b, "jd_btnGetVerifyCode");
        AppRun.until(() -> StandInServers.lastSmsCode(PHONE) != null);
        type(b, "jd_editTextVerifyCode", StandInServers.lastSmsCode(PHONE));
        tap(b, "jd_btnBindPhone");
    }

    // An account "player01" with a bound phone, then the login screen's forgot-password link.
    private static Activity findPwdScreen() {
        back(register(false, "player01", "secret01"), 1);
        bind(login("player01", "secret01", GarmeVikActivityBindPhone.class));
        back(AppRun.opened(GarmeVikActivityRealVerify.class), 2);
        JuheSDK.login();
        tap(AppRun.opened(GarmeVikActivityLogin.class), "textViewForgetPwd");
        return AppRun.opened(GarmeVikActivityFindPwd.class);
    }

    // Back on the real-name screen skips it; the login then reaches the game's script as its n-th script.
    private static void back(Activity realVerify, int n) {
        tap(realVerify, "jd_btnBack");
        AppRun.until(() -> SCRIPT.size() == n);
    }

    private static StandInServers.Request platformLogin() {
        StandInServers.Request last = null;
        for (StandInServers.Request r : StandInServers.records()) {
            // The platform's login and the aggregation's login share this path; only the
            // platform's carries a password.
            if (r.path.equals("/api/user/login") && r.params.containsKey("password")) {
                last = r;
            }
        }
        return last;
    }

    private static ListView dropdown() {
        // The popup's root is attached to the window manager, not the activity; a first child that
        // is a ListView marks it as the account list.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(GarmeVikPlatform.sActivity.getWindowManager())).getViews()) {
            if (v instanceof ViewGroup && ((ViewGroup) v).getChildAt(0) instanceof ListView) {
                return (ListView) ((ViewGroup) v).getChildAt(0);
            }
        }
        throw new AssertionError("no dropdown shown");
    }

    private static View row(ListView list, int i) {
        // getView with no view to reuse builds a fresh row, so a click on it runs whatever
        // listeners the adapter attached.
        return list.getAdapter().getView(i, null, list);
    }

    private static View view(Activity a, String name) {
        return a.findViewById(GarmeVikResourcesManager.getViewId(a, name));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    private static String text(View row, String name) {
        // The ID is looked up through the row's own context.
        return ((TextView) row.findViewById(GarmeVikResourcesManager.getViewId(row.getContext(), name))).getText().toString();
    }

    private static void tap(Activity a, String name) {
        view(a, name).performClick();
    }

    private static void type(Activity a, String name, String text) {
        ((TextView) view(a, name)).setText(text);
    }

    // Fills the named fields, taps the button and expects this next toast.
    private static void says(String message, Activity a, String button, String... fields) {
        // fields holds pairs of field name and text.
        for (int i = 0; i < fields.length; i += 2) {
            type(a, fields[i], fields[i + 1]);
        }
        // Counting toasts before the tap keeps an earlier toast with the same text from ending the
        // wait.
        int before = ShadowToast.shownToastCount();
        tap(a, button);
        AppRun.until(() -> ShadowToast.shownToastCount() > before);
        assertEquals(message, ShadowToast.getTextOfLatestToast());
    }
}
