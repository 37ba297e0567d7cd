/*
 * Robolectric tests for SelectPersonActivity, reached as on device by the transfer entry in
 * contract 3001's detail menu, reusing ContractSignDetailActivityTest's helpers. The contact list
 * is sorted by initial and filtered by the search field. Picking a row and confirming transfers
 * the approval to that person. One test checks the transfer on StubServer; the other checks that
 * choosing the current user is refused and keeps the screen open.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.baen.QueryUserBean;
import com.example.electronic.xixin.uitl.UserInfoCache;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SelectPersonActivityTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        ctx = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(ctx, "13800000001", "123456");
        // A minimal parsed response with code "0" stores userId 1001 as the current user, who the
        // refusal test below is about.
        UserInfoCache.saveUserInfo(ctx, new Gson().fromJson("{\"code\":\"0\",\"data\":{\"userId\":\"1001\"}}", QueryUserBean.class));
    }

    /** From contract 3001's detail: its more menu's 转交. */
    private SelectPersonActivity open() {
        ContractSignDetailActivity detail = ContractSignDetailActivityTest.open("3001");
        ContractSignDetailActivityTest.menu(detail);
        ContractSignDetailActivityTest.tap(ContractSignDetailActivityTest.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "转交"));
        // The intent is the one the transfer entry started, so the screen is opened exactly as the
        // detail would open it.
        Intent intent = shadowOf(detail).getNextStartedActivity();
        SelectPersonActivity a = Robolectric.buildActivity(SelectPersonActivity.class, intent).setup().get();
        // The adapter is set only once the contacts have loaded.
        Await.until(() -> a.lvContact.getAdapter() != null);
        return a;
    }

    private static String name(SelectPersonActivity a, int row) {
        // A fresh row is built from a null convertView, and tv_city_name holds the person's
        // displayed name.
        return ((TextView) a.lvContact.getAdapter().getView(row, null, a.lvContact).findViewById(R.id.tv_city_name)).getText().toString();
    }

    @Test
    public void searchAndTransfer() {
        SelectPersonActivity a = open();
        // A-Z by pinyin initial: 陈七 C, 李四 L, then 张三 and 周九 under Z.
        assertEquals(4, a.lvContact.getAdapter().getCount());
        assertEquals("陈七", name(a, 0));
        assertEquals("李四", name(a, 1));

        // A query that matches nobody empties the list.
        a.addEtSearch.setText("xyz");
        Await.until(() -> a.lvContact.getAdapter().getCount() == 0);

        // Lower-case initials narrow the list to a single person.
        a.addEtSearch.setText("zj");
        Await.until(() -> a.lvContact.getAdapter().getCount() == 1);
        assertEquals("周九", name(a, 0));
        a.lvContact.getAdapter().getView(0, null, a.lvContact).findViewById(R.id.ly_mate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_ok).performClick();
        Await.until(a::isFinishing);
        assertEquals("转交成功", ShadowToast.getTextOfLatestToast());
        // The first approval of contract 3001 now belongs to the chosen person, user 1006.
        assertEquals("1006", StubServer.get().find("contracts", "id", "3001").getAsJsonArray("approvals")
                .get(0).getAsJsonObject().get("userId").getAsString());
    }

    @Test
    public void refusesTransferToSelf() {
        SelectPersonActivity a = open();
        a.addEtSearch.setText("张三");
        Await.until(() -> a.lvContact.getAdapter().getCount() == 1);
        a.lvContact.getAdapter().getView(0, null, a.lvContact).findViewById(R.id.ly_mate).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_confirm_ok).performClick();
        // The refusal toast is read with no wait, and the screen must stay open.
        assertEquals("不能转交给当前用户", ShadowToast.getTextOfLatestToast());
        assertTrue(!a.isFinishing());
    }
}
