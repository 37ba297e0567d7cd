/*
 * Robolectric test of ContractPactSignActivity reopening draft 3005 and sending it. addSigner
 * works as a user would: it taps add, runs ContractAddContactsActivity from the started intent
 * with the shared type and confirm helpers, and returns its result to the pact screen. Sending is
 * refused while there are no signers. Once two are added, the stub server marks the contract
 * signing and each party's category is checked.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.example.electronic.sealsignbao.constant.BundleKeys;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.stub.server.Contracts;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContractPactSignActivityTest {

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    /** Adds a signer the way a person does: through ContractAddContactsActivity. */
    static void addSigner(ContractPactSignActivity pact, String phone) {
        // Lets the screen finish its startup work before the add button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        pact.findViewById(R.id.tv_add_signer).performClick();
        Intent intent = shadowOf(pact).getNextStartedActivityForResult().intent;
        // The add screen is opened from here with typeCode 1.
        assertEquals("1", intent.getStringExtra("typeCode"));
        ContractAddContactsActivity add = Robolectric.buildActivity(ContractAddContactsActivity.class, intent).setup().get();
        ContractAddContactsActivityTest.type(add, phone);
        ContractAddContactsActivityTest.confirm(add, "添加成功");
        // Returns the add screen's result to the pact screen under the same intent, which adds the
        // signer row.
        shadowOf(pact).receiveResult(intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    }

    @Test
    public void aDraftReopensAndIsSentToItsSigners() {
        // The draft id 3005 goes in under isCaoGao, together with SIGN_STATE state_ht.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractPactSignActivity.class)
                .putExtra("isCaoGao", "3005").putExtra(BundleKeys.SIGN_STATE, "state_ht");
        ContractPactSignActivity pact = Robolectric.buildActivity(ContractPactSignActivity.class, intent).setup().get();
        // The draft's type and file name arrive from the server, so the test waits for the type
        // first.
        Await.until(() -> "劳动合同".equals(pact.tv_contract_type.getText().toString()));
        assertEquals("草稿合同", pact.tv_file_name.getText().toString());

        pact.findViewById(R.id.tv_send).performClick();
        // With no signers, the send is refused at once.
        assertEquals("请添加签署人", ShadowToast.getTextOfLatestToast());
        addSigner(pact, "13800000002");
        addSigner(pact, "13800000007");
        assertEquals(2, pact.rv_signers.getAdapter().getItemCount());

        // Moves the looper clock two seconds on before the second tap on send, past the one-second
        // repeat-tap guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pact.findViewById(R.id.tv_send).performClick();
        Await.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject contract = StubServer.get().find("contracts", "id", "3005");
        assertEquals("signing", StubServer.str(contract, "state"));
        // The sender, user 1001, now waits on others, while both added signers have the contract
        // waiting for them.
        assertEquals(Contracts.WAIT_OTHERS, Contracts.category(contract, "1001"));
        assertEquals(Contracts.WAIT_ME, Contracts.category(contract, "1002"));
        assertEquals(Contracts.WAIT_ME, Contracts.category(contract, "1007"));
    }
}
