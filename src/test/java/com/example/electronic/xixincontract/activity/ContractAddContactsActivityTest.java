/*
 * Robolectric tests of ContractAddContactsActivity. Typing a phone number looks the user up on the
 * stub server, and the right-hand button accepts or rejects that user as a signer with a toast.
 * type and confirm are shared with other tests: each clears the last toast, then polls for the
 * lookup result or the expected toast. A confirmed signer is returned in the result intent and
 * saved to the contacts database.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.uitl.ContactsDbUtils;
import com.example.electronic.xixincontract.bean.RefreshEntEvent;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import me.itangqi.greendao.SignContacts;

@RunWith(RobolectricTestRunner.class)
public class ContractAddContactsActivityTest {

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        // logged in for enterprise 2001
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        // Each test starts with an empty signer list, which the activity checks for duplicates.
        BaseApplication.signContacts = new ArrayList<>();
    }

    private ContractAddContactsActivity open() {
        // typeCode 1 is the value ContractPactSignActivity sends, as asserted in its test.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractAddContactsActivity.class).putExtra("typeCode", "1");
        return Robolectric.buildActivity(ContractAddContactsActivity.class, intent).setup().get();
    }

    /** Types the number and waits for the server's answer. */
    static void type(ContractAddContactsActivity act, String phone) {
        // Clearing first means a toast from an earlier step cannot end the wait below.
        ShadowToast.reset();
        act.tv_number.setText(phone);
        // A lookup ends either with a name filled in or with a toast, so the wait stops on
        // whichever comes first.
        Await.until(() -> act.tv_name.getText().length() > 0 || ShadowToast.getTextOfLatestToast() != null);
    }

    /**
     * Clears the last toast, taps text_right and polls until exactly the given toast is shown, so
     * any other toast makes it wait on.
     */
    static void confirm(ContractAddContactsActivity act, String toast) {
        ShadowToast.reset();
        act.findViewById(R.id.text_right).performClick();
        Await.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unknownNumberIsReported() {
        ContractAddContactsActivity act = open();
        type(act, "13899999999");
        assertEquals("该账号未注册", ShadowToast.getTextOfLatestToast());
        // An unregistered number is also cleared from the input.
        assertEquals("", act.tv_number.getText().toString());
    }

    @Test
    public void signerRules() {
        // User 1002 in enterprise 2001 is put in the signer list beforehand, so adding 13800000002
        // later hits the duplicate rule.
        SignContacts lisi = new SignContacts();
        lisi.setUserId("1002");
        lisi.setEntId("2001");
        BaseApplication.signContacts.add(lisi);
        ContractAddContactsActivity act = open();

        type(act, "13800000001");
        assertEquals("示例科技有限公司", act.tv_company.getText().toString());
        confirm(act, "签署对象已存在");                       // oneself in the current enterprise
        // Posting RefreshEntEvent switches the chosen enterprise to 2002. That lets the same user
        // past the duplicate rule but fails the e-seal check.
        EventBus.getDefault().post(new RefreshEntEvent("示例贸易有限公司", "2002"));
        confirm(act, "该用户所选企业还未开通电子印章服务");       // enterprise without e-seals
        type(act, "13800000002");
        confirm(act, "签署对象已存在");                       // already a signer
        type(act, "13800000003");
        assertEquals("个人", act.tv_company.getText().toString());
        confirm(act, "该签署人未实名");
        assertFalse(act.isFinishing());

        type(act, "13800000007");
        confirm(act, "添加成功");
        assertTrue(act.isFinishing());
        // The added signer comes back as a SignContacts extra under signcontacts, here with entId
        // -1.
        SignContacts added = (SignContacts) shadowOf(act).getResultIntent().getSerializableExtra("signcontacts");
        assertEquals("1007", added.getUserId());
        assertEquals("-1", added.getEntId());
        // The confirmed contact is also stored as the first row of the contacts database.
        assertEquals("13800000007", ContactsDbUtils.queryAll().get(0).getUserPhone());
    }

    @Test
    public void anEditedNumberDropsTheEarlierLookup() {
        ContractAddContactsActivity act = open();
        type(act, "13800000007");
        // Editing the number after a successful lookup drops that lookup, so confirming now fails
        // instead of adding the earlier user.
        act.tv_number.setText("1380000000");
        confirm(act, "信息获取失败");
        assertFalse(act.isFinishing());
    }

    /**
     * Measures and lays out the view on a 720x1280 screen, so that a list binds its rows and they
     * can be clicked.
     */
    static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 720, 1280);
    }
}
