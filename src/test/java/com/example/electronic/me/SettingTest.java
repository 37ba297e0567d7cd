/*
 * Drives the settings screen against StubServer and checks toasts, captured intents, AuthUtils and
 * the server's user records. setUp clears static state and resets the server before every test, so
 * a record that one test changes, such as the enterprise switch or a password, does not carry into
 * the next. Each test first calls open, which logs in, caches the profile and builds
 * SettingActivity. It then calls tap, which reads the activity field that open sets, so open must
 * come first.
 */
package com.example.electronic.me;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.activity.ChangePwdActivity1;
import com.example.electronic.xixin.activity.LoginActivity;
import com.example.electronic.xixin.activity.SettingActivity;
import com.example.electronic.xixin.activity.SettingFaceActivity;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.UserInfoCache;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The settings screen against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {

    /**
     * Shared server from StubServer.start(); tests read its "users" records to see what the screen
     * sent.
     */
    StubServer server;
    SettingActivity activity;

    @Before
    public void setUp() {
        Reset.statics();
        server = StubServer.start();
        server.reset();
        // Every test starts with the enterprise switch at "0", which the refusal tests expect to
        // stay unchanged.
        AuthUtils.setEnterpriseSwitch("0");
    }

    void open(String loginName, String password) throws Exception {
        // TestLogin.as saves the session, including the token that the next line reads back from
        // UserPrefs.
        TestLogin.as(RuntimeEnvironment.getApplication(), loginName, password);
        // The profile as the "me" tab caches it before the settings open.
        String token = UserPrefs.getInstance(RuntimeEnvironment.getApplication()).getToken();
        // execute() runs the profile request on this thread, so the profile is cached before
        // buildActivity runs.
        UserInfoCache.saveUserInfo(RuntimeEnvironment.getApplication(), HttpUtil.getmInstance(RuntimeEnvironment.getApplication())
                .getUserById("com.shuige.user.getByUserId", "", "", "", "", "", token).execute().body());
        // setup() takes the activity through create, start and resume, so its views exist for
        // findViewById in tap.
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    void tap(int id) {
        activity.findViewById(id).performClick();
        // Idling the main looper runs work posted by the click, such as a toast, before the caller
        // asserts. Replies from the server that arrive later still need Await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void enterpriseSwitchNeedsTwoEnterprises() throws Exception {
        // User 1002's account is refused on the screen itself: one idle is enough for the toast,
        // and the switch stays "0".
        open("13800000002", "654321");
        tap(R.id.ic_show_all);
        assertEquals("所属2个及以上企业才可开启", ShadowToast.getTextOfLatestToast());
        assertEquals("0", AuthUtils.getEnterpriseSwitch());
    }

    @Test
    public void enterpriseSwitchWorksWithTwo() throws Exception {
        open("13800000001", "123456");
        tap(R.id.ic_show_all);
        // The switch changes only after the server answers, so the test polls for it and then
        // checks that user 1001's record holds "1".
        Await.until(() -> "1".equals(AuthUtils.getEnterpriseSwitch()));
        assertEquals("1", StubServer.str(server.find("users", "userId", "1001"), "enterpriseSwitch"));
    }

    @Test
    public void serverRefusesTheSwitchWithOneEnterprise() throws Exception {
        open("13800000002", "654321");
        // Calling setEnterpriseSwitch directly skips the tap, so the request goes to the server,
        // which refuses it. The earlier toast still counts for showedToast, and user 1002's record
        // stays "0".
        activity.setEnterpriseSwitch(1);
        Await.until(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ShadowToast.showedToast("所属2个及以上企业才可开启"));
        assertEquals("0", StubServer.str(server.find("users", "userId", "1002"), "enterpriseSwitch"));
    }

    @Test
    public void pushSwitchGoesToTheServer() throws Exception {
        open("13800000001", "123456");
        tap(R.id.ic_pushmessage);
        // The test waits until the cached profile shows the new push flag, then checks that the
        // server stored the same value.
        Await.until(() -> "1".equals(UserInfoCache.getUserInfo(activity).getData().getIsAcceptMsg()));
        assertEquals("1", StubServer.str(server.find("users", "userId", "1001"), "isAcceptMsg"));
    }

    @Test
    public void faceRowLeadsToFaceSettings() throws Exception {
        open("13800000001", "123456");
        tap(R.id.ly_face_sign);
        // Robolectric records started activities instead of launching them, so only the target
        // class name is checked.
        assertEquals(SettingFaceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        open("13800000001", "123456");
        tap(R.id.changepwd_layout);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("修改密码", next.getStringExtra("title"));
        // The change-password screen is built from the captured intent, so it receives the extras
        // the settings screen set, such as the title checked above.
        ChangePwdActivity1 pwd = Robolectric.buildActivity(ChangePwdActivity1.class, next).setup().get();
        ((EditText) pwd.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) pwd.findViewById(R.id.et_pwd)).setText("abc123");
        pwd.findViewById(R.id.tv_submit).performClick();
        // The screen finishes once the server accepts the new password. A fresh login with that
        // password returning user 1001 shows the server stored it.
        Await.until(pwd::isFinishing);
        assertEquals("1001", TestLogin.as(pwd, "13800000001", "abc123").getUserId());
    }

    @Test
    public void logoutReturnsToLoginPrefilled() throws Exception {
        open("13800000001", "123456");
        tap(R.id.tv_exit);
        // Only the dialog's OK button logs out. The login intent carries the account and password
        // as extras, and the cached enterprise is cleared.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("loginname"));
        assertEquals("123456", next.getStringExtra("password"));
        assertNull(EntCache.getEnterprise(activity));
    }
}
