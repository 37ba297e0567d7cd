/*
 * Tests MyFrg, the "me" tab, under Robolectric, hosted in a bare FragmentActivity. setUp clears
 * static state, server data, the cached user info and the local face switch. open then logs in,
 * adds a new fragment and waits until the profile name shows, so each test starts from a loaded
 * profile. Helpers read which resource an ImageView was drawn from and tap a view with the main
 * looper idled. tearDown unregisters the last fragment from the static EventBus.
 */
package com.example.electronic.me;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.electronic.sealsignbao.realname.RealNameAuthenActivity;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.activity.ChangeHeadPic;
import com.example.electronic.xixin.activity.LoginActivity;
import com.example.electronic.xixin.activity.PersonalActivity;
import com.example.electronic.xixin.activity.SettingActivity;
import com.example.electronic.xixin.activity.SettingFaceActivity;
import com.example.electronic.xixin.fragment.MyFrg;
import com.example.electronic.xixin.uitl.UserInfoCache;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.activity.ElectronicPersonalActivity;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The "me" tab against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    StubServer server;
    FragmentActivity host;
    MyFrg frg;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        server = StubServer.start();
        server.reset();
        // Clearing the cached user info means the fragment can only show what the server returns
        // for this test's login.
        UserInfoCache.saveUserInfo(RuntimeEnvironment.getApplication(), null);
        // The face switch starts off, so one tap must turn it to 1.
        UserPrefs.getInstance(RuntimeEnvironment.getApplication()).setOpenCvState(0);
    }

    @After
    public void tearDown() {
        if (frg != null) {
            EventBus.getDefault().unregister(frg); // EventBus is static: no fragment of this test may hear later events
        }
    }

    void open(String loginName, String password) throws Exception {
        TestLogin.as(RuntimeEnvironment.getApplication(), loginName, password);
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        frg = new MyFrg();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, frg).commitNow();
        // A non-empty name means the profile reply has been applied; tests read other views only
        // after this.
        Await.until(() -> frg.getView().<TextView>findViewById(R.id.personal_name).getText().length() > 0);
    }

    int imageRes(int id) {
        // Compares the resource the drawable was created from rather than its pixels, so the check
        // is about which icon was chosen.
        return shadowOf(((ImageView) frg.getView().findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void tap(int id) {
        frg.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void profileShowsNameBadgeAndAvatar() throws Exception {
        // storeFile keeps the bytes on the server and returns a key, which becomes the user's
        // userPic; the last assertion expects that same key in BaseApplication.userPic.
        server.find("users", "userId", "1002").addProperty("userPic", server.storeFile(new byte[]{1}));
        open("13800000002", "654321");
        assertEquals("李四", ((TextView) frg.getView().findViewById(R.id.personal_name)).getText().toString());
        assertEquals(R.mipmap.ic_real_name_yi, imageRes(R.id.tv_shiming));
        assertEquals(StubServer.str(server.find("users", "userId", "1002"), "userPic"), BaseApplication.userPic);
    }

    @Test
    public void profileReplyAfterLeavingTheTabIsDropped() throws Exception {
        open("13800000001", "123456");
        // The log size before the call lets the wait below tell when this load has reached the
        // server.
        int calls = server.log.size();
        frg.loadUserInfo();
        // The fragment is removed while its request is still outstanding.
        host.getSupportFragmentManager().beginTransaction().remove(frg).commitNow();
        Await.until(() -> server.log.size() > calls);
        // Waits half a second of wall-clock time so the reply arrives after the removal; the test
        // passes as long as handling that reply throws nothing.
        long replied = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > replied);
    }

    @Test
    public void pushSwitchChangesOnServerAndStaysAfterReopening() throws Exception {
        open("13800000001", "123456");
        tap(R.id.ic_pushmessage);
        // The wait ends only when the cached user info holds the new value, which follows the
        // server's answer.
        Await.until(() -> "1".equals(UserInfoCache.getUserInfo(host).getData().getIsAcceptMsg()));
        assertEquals("1", StubServer.str(server.find("users", "userId", "1001"), "isAcceptMsg"));
        open("13800000001", "123456");
        // The rebuilt fragment, after a fresh login, shows the value the server kept.
        assertEquals(R.mipmap.ic_toogle_close, imageRes(R.id.ic_pushmessage));
    }

    @Test
    public void localFaceSwitchIsKeptOnTheDevice() throws Exception {
        open("13800000001", "123456");
        int calls = server.log.size();
        tap(R.id.ic_is_opencv);
        assertEquals(1, UserPrefs.getInstance(host).getOpenCvState());
        assertEquals(R.mipmap.ic_toogle_on, imageRes(R.id.ic_is_opencv));
        // An unchanged log size shows the switch made no server request.
        assertEquals(calls, server.log.size());
    }

    @Test
    public void clearCacheEmptiesIt() throws Exception {
        // The 4096 bytes written to the cache directory show as 4.0KB once the tab opens.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "x.bin"))) {
            out.write(new byte[4096]);
        }
        open("13800000001", "123456");
        assertEquals("4.0KB", ((TextView) frg.getView().findViewById(R.id.temp_size)).getText().toString());
        tap(R.id.clear_layout);
        // The files are deleted at once, while the size label changes only after the main looper
        // has run for three seconds.
        assertEquals(0, RuntimeEnvironment.getApplication().getCacheDir().list().length);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("0 MB", ((TextView) frg.getView().findViewById(R.id.temp_size)).getText().toString());
    }

    @Test
    public void logoutReturnsToLoginPrefilled() throws Exception {
        open("13800000001", "123456");
        tap(R.id.tv_exit);
        // Confirming the dialog logs out; the login screen gets the last login name and password
        // as extras, and the host finishes.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_ok).performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("loginname"));
        assertEquals("123456", next.getStringExtra("password"));
        assertTrue(host.isFinishing());
    }

    @Test
    public void personalSealOpensForRealNamedUser() throws Exception {
        open("13800000002", "654321");
        tap(R.id.personal_signet_layout);
        // The seal entry first checks the user's real-name state asynchronously, so the test waits
        // for a started activity before reading it.
        Await.until(() -> shadowOf(host).peekNextStartedActivity() != null);
        assertEquals(ElectronicPersonalActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void personalSealAsksForRealNameFirst() throws Exception {
        open("13800000001", "123456");
        tap(R.id.personal_signet_layout);
        // For a user without real-name authentication, a dialog appears instead of the seal
        // screen.
        Await.until(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertTrue(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString().contains("实名认证"));
    }

    @Test
    public void qrCardShowsTheCodeAndEnterprise() throws Exception {
        open("13800000001", "123456");
        tap(R.id.check_mycode);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The code image is drawn into the dialog, and the enterprise's name and number are shown
        // beside it.
        assertTrue(((ImageView) dialog.findViewById(R.id.ECoder_image)).getDrawable() != null);
        assertEquals("示例科技有限公司", ((TextView) dialog.findViewById(R.id.personal_name)).getText().toString());
        assertEquals("E001", ((TextView) dialog.findViewById(R.id.personal_phone)).getText().toString());
    }

    @Test
    public void entriesOpenTheirScreens() throws Exception {
        open("13800000001", "123456");
        // The two arrays are parallel: tapping ids[i] must start screens[i], and each intent is
        // consumed before the next tap.
        int[] ids = {R.id.personal_layout, R.id.my_layout, R.id.setting_layout, R.id.ly_face, R.id.tv_shiming};
        Class<?>[] screens = {PersonalActivity.class, ChangeHeadPic.class, SettingActivity.class, SettingFaceActivity.class, RealNameAuthenActivity.class};
        for (int i = 0; i < ids.length; i++) {
            tap(ids[i]);
            assertEquals(screens[i].getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
