/*
 * Tests the login screen against StubServer, resetting the server and clearing the saved token and
 * login name before each test. login builds the screen, types into its account and password fields
 * and taps login. A successful login is awaited because the screen finishes only after the server
 * answers. Other tests cover the saved-accounts dropdown from SessionUtil, the face-login result
 * and the extras a logout passes in.
 */
package com.example.electronic.xixin.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.electronic.testutil.Await;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.SessionUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Application app;

    @Before
    public void setUp() {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        app = RuntimeEnvironment.getApplication();
        // Clearing these means any token or login name found later was written during the test.
        UserPrefs.getInstance(app).setToken("");
        UserPrefs.getInstance(app).setLoginName("");
    }

    private LoginActivity login(String account, String password) {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.etUser.setText(account);
        a.etPwd.setText(password);
        a.tvLogin.performClick();
        return a;
    }

    @Test
    public void rightPasswordSavesTheSessionAndOpensMain() {
        LoginActivity a = login("13800000001", "123456");
        Await.until(a::isFinishing);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        String token = UserPrefs.getInstance(app).getToken();
        // The token must be one the server issued to user 1001. Login also stores the enterprise
        // id and count, keeps the password in BaseApplication and puts the account first in the
        // saved list.
        assertEquals("1001", StubServer.get().tokens.get(token));
        assertEquals("2001", AuthUtils.getEntId());
        assertEquals(2, AuthUtils.getEnterpriseCount());
        assertEquals("123456", BaseApplication.password);
        assertEquals("13800000001", SessionUtil.getAccounts(app).get(0));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() {
        LoginActivity a = login("13800000001", "000000");
        Await.until(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void emptyFieldsShowTheHints() {
        LoginActivity a = login("", "");
        // Both hints show when the fields are empty. Once the account is typed, only the password
        // hint stays visible, and the empty server log shows that no request was sent.
        assertEquals(View.VISIBLE, a.tv_tishi_phone.getVisibility());
        assertEquals(View.VISIBLE, a.tv_tishi_pwd.getVisibility());
        a.etUser.setText("13800000001");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        a.tvLogin.performClick();
        assertEquals(View.INVISIBLE, a.tv_tishi_phone.getVisibility());
        assertEquals(View.VISIBLE, a.tv_tishi_pwd.getVisibility());
        assertTrue(StubServer.get().log.isEmpty());
    }

    @Test
    public void savedAccountsDropDownPicksAndDeletes() {
        // Accounts are listed most recent first: the account recorded last is row 0, so row 1 is
        // user 1002's account.
        SessionUtil.onLoginSuccess(app);
        SessionUtil.record("13800000002");
        SessionUtil.record("13800000001");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.mArrow.performClick();
        // The dropdown is a PopupWindow whose content is the ListView. Rows are built from its
        // adapter, and clicking a row's item view fills the account field.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        View row = list.getAdapter().getView(1, null, list);
        row.findViewById(R.id.input_selectitem_item).performClick();
        assertEquals("13800000002", a.etUser.getText().toString());

        a.mArrow.performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        list = (ListView) popup.getContentView();
        // Deleting row 0 removes it from the adapter and from SessionUtil's saved accounts,
        // leaving only the other account.
        list.getAdapter().getView(0, null, list).findViewById(R.id.input_selectitem_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[13800000002]", SessionUtil.getAccounts(app).toString());
    }

    @Test
    public void faceLoginOpensMainOnItsResult() {
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        a.findViewById(R.id.tv_login_face).performClick();
        Intent face = shadowOf(a).getNextStartedActivity();
        assertEquals(com.example.electronic.sealsignbao.realname.FacePublicVerifyActivity.class.getName(), face.getComponent().getClassName());
        // Face login opens FacePublicVerifyActivity with no extras, the mode FaceLoginTest covers.
        // An OK result with result_intent true then opens main.
        assertNull(face.getExtras());
        shadowOf(a).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("result_intent", true));
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logoutExtrasPrefillAndTheEyeShowsThePassword() {
        Intent intent = new Intent(app, LoginActivity.class).putExtra("loginname", "13800000002").putExtra("password", "654321");
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        assertEquals("13800000002", a.etUser.getText().toString());
        assertEquals("654321", a.etPwd.getText().toString());
        // Tapping the closed-eye icon shows the open-eye one and turns off password masking in the
        // field.
        a.icHidePwd.performClick();
        assertEquals(View.VISIBLE, a.icShowPwd.getVisibility());
        assertFalse(a.etPwd.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
    }
}
