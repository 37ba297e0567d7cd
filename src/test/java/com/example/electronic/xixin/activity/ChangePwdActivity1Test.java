/*
 * Tests the one screen used both to register and to reset a password. submit opens it from the
 * login screen's register or forgot-password entry, so it gets the intent that entry builds. It
 * then fills in phone and password, taps submit and returns the screen. Tests wait for the screen
 * to finish, or for the server's toast.
 */
package com.example.electronic.xixin.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.electronic.testutil.Await;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangePwdActivity1Test {

    @Before
    public void setUp() {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
    }

    /** From the login screen's entry (注册账号 or 忘记密码), the way a person opens it. */
    private ChangePwdActivity1 submit(boolean register, String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(register ? R.id.layout_reg : R.id.forget_pwd).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        ChangePwdActivity1 a = Robolectric.buildActivity(ChangePwdActivity1.class, intent).setup().get();
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_pwd)).setText(password);
        a.findViewById(R.id.tv_submit).performClick();
        return a;
    }

    @Test
    public void registerCreatesTheAccountAndForgotPasswordSetsIt() {
        // The same phone is used twice: registering creates the record with the first password,
        // then forgot-password overwrites it. Both are checked by finding the user by loginName.
        Await.until(submit(true, "13900000009", "abcdef")::isFinishing);
        assertEquals("abcdef", StubServer.str(StubServer.get().find("users", "loginName", "13900000009"), "password"));
        Await.until(submit(false, "13900000009", "fedcba")::isFinishing);
        assertEquals("fedcba", StubServer.str(StubServer.get().find("users", "loginName", "13900000009"), "password"));
    }

    @Test
    public void unknownPhoneShowsTheServersMessage() {
        // A phone with no account gets the server's message as a toast, and the screen stays open.
        ChangePwdActivity1 a = submit(false, "13900000008", "abcdef");
        Await.until(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
    }
}
