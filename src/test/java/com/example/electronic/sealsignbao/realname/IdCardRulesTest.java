/*
 * Checks what IdentityCardInfoActivity refuses before it moves on to the face check. open builds
 * the screen from an intent that carries card data, parsed by Gson into UserIdCardData. submit
 * idles the looper, taps the right-hand button and returns the latest toast. Format, name and
 * completeness checks answer at once, while the check for a number already used by another user
 * needs the server and is awaited.
 */
package com.example.electronic.sealsignbao.realname;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.example.electronic.sealsignbao.bean.UserIdCardData;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The checks of the ID card screen before the face step. */
@RunWith(RobolectricTestRunner.class)
public class IdCardRulesTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        app = RuntimeEnvironment.getApplication();
        // Logs in as user 1001, so the server knows which account is submitting the card.
        TestLogin.as(app, "13800000001", "123456");
    }

    private IdentityCardInfoActivity open(String idCard) {
        // Gson accepts this lenient JSON with single quotes and unquoted keys. Only idCardNo
        // changes between tests.
        String json = "{name:'张三',idCardNo:'" + idCard + "',gender:'男',nation:'汉',birthDate:'1985-06-12',address:'北京市',"
                + "issuingAuthority:'北京市公安局',issuingDate:'2015-03-01',expiryDate:'2035-03-01',cardFront:'f1',cardReverse:'f2'}";
        Intent intent = new Intent(app, IdentityCardInfoActivity.class).putExtra("IDCARD", new Gson().fromJson(json, UserIdCardData.class));
        return Robolectric.buildActivity(IdentityCardInfoActivity.class, intent).setup().get();
    }

    private String submit(IdentityCardInfoActivity info) {
        // Idling before the tap lets work posted during setup run first, so the click sees the
        // filled fields.
        shadowOf(Looper.getMainLooper()).idle();
        info.findViewById(R.id.tv_right).performClick();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void badNumbersNamesAndGapsAreRefused() {
        // The first number differs from the accepted one only in its last digit, and the second is
        // one digit short; both get the same format toast.
        assertEquals("身份证号格式不正确", submit(open("110105198506123017")));
        assertEquals("身份证号格式不正确", submit(open("11010519850612301")));
        // One screen is reused: each step changes a single field and submits again, and none of
        // the refusals starts an activity.
        IdentityCardInfoActivity info = open("110105198506123016");
        info.edit_name.setText("");
        assertEquals("姓名不能为空", submit(info));
        info.edit_name.setText("张三");
        info.edit_nation.setText("");
        assertEquals("您提交的内容不完整", submit(info));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void aNumberRealNamedByAnotherUserIsRefused() {
        // Giving user 1002 this number makes the server refuse it for user 1001.
        StubServer.get().find("users", "userId", "1002").addProperty("idCard", "110105198506123016");
        IdentityCardInfoActivity info = open("110105198506123016");
        submit(info);
        Await.until(() -> "身份证号已被其他帐号实名认证".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(info).getNextStartedActivity());
    }

    @Test
    public void aFreeNumberGoesToTheFaceCheckAndNoExtrasDoNotCrash() {
        IdentityCardInfoActivity info = open("110105198506123016");
        submit(info);
        // The server check answers asynchronously. peek waits for the intent without removing it,
        // so the get on the next line still finds it.
        Await.until(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(OfflineFaceLivenessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("110105198506123016", next.getStringExtra("idnumber"));

        // Built with no intent extras, the screen finishes itself instead of crashing.
        IdentityCardInfoActivity empty = Robolectric.buildActivity(IdentityCardInfoActivity.class).setup().get();
        assertTrue(empty.isFinishing());
    }
}
