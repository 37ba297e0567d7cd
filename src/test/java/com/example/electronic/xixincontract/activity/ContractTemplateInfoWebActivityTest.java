/*
 * One end-to-end Robolectric test that turns a template into a sent contract. It opens the first
 * of two templates, loads its page in the WebView, and answers the getSection() call the way a
 * WebView would. It then checks the draft that StubServer stores and sends it to one more signer.
 * Finally it hosts ContractFragment and checks that the contract is listed on the waiting tab.
 * Layout and signer steps reuse helpers from ContractAddContactsActivityTest and
 * ContractPactSignActivityTest.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.electronic.sealsignbao.constant.BundleKeys;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.fragment.ContractFragment;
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
public class ContractTemplateInfoWebActivityTest {

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    @Test
    public void aChosenTemplateFilledInBecomesADraftContract() {
        ContractTemplateListActivity list = Robolectric.buildActivity(ContractTemplateListActivity.class).setup().get();
        // The rows are clicked only after both templates have loaded, and only after the list has
        // been laid out so that view holders exist.
        Await.until(() -> list.rvList.getAdapter().getItemCount() == 2);
        ContractAddContactsActivityTest.layout(list.rvList);
        list.rvList.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("房屋租赁合同", open.getStringExtra("TEMPLATE_NAME"));

        ContractTemplateInfoWebActivity web = Robolectric.buildActivity(ContractTemplateInfoWebActivity.class, open).setup().get();
        // String.valueOf turns a null URL, before any load, into "null", so the wait keeps polling
        // instead of throwing.
        Await.until(() -> String.valueOf(shadowOf(web.webView).getLastLoadedUrl()).endsWith("房屋租赁合同_501.html"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        web.tv_right.performClick();
        // Tapping the right text only evaluates getSection() and waits for its callback. The test
        // invokes that callback itself with the page's reply.
        assertEquals("getSection()", shadowOf(web.webView).getLastEvaluatedJavascript());
        // what a WebView hands back for the page's getSection(): a JSON string, '<' escaped
        shadowOf(web.webView).getLastEvaluatedJavascriptCallback().onReceiveValue(
                "\"\\u003Chtml>\\u003Cbody>\\u003Cp>出租方：张三\\u003C/p>\\u003Cp>承租方：李四\\u003C/p>\\u003C/body>\\u003C/html>\"");
        Await.until(() -> shadowOf(web).peekNextStartedActivity() != null);

        Intent next = shadowOf(web).getNextStartedActivity();
        assertEquals(ContractPactSignActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("state_ht", next.getStringExtra(BundleKeys.SIGN_STATE));
        JsonObject contract = StubServer.get().find("contracts", "id", next.getStringExtra("contractId"));
        assertEquals("<html><body><p>出租方：张三</p><p>承租方：李四</p></body></html>", StubServer.str(contract, "content"));
        assertEquals("房屋租赁合同", StubServer.str(contract, "contractName"));
        assertEquals("1", StubServer.str(contract, "contractType"));
        // The contract's first file id must be a file that StubServer received, which shows the
        // content was uploaded.
        assertTrue(StubServer.get().files.containsKey(contract.getAsJsonArray("files").get(0).getAsString()));

        // sent, it waits for others on the home tab of the user's enterprise
        ContractPactSignActivity pact = Robolectric.buildActivity(ContractPactSignActivity.class, next).setup().get();
        // At least one other signer is added before sending.
        ContractPactSignActivityTest.addSigner(pact, "13800000002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        pact.findViewById(R.id.tv_send).performClick();
        Await.until(() -> "发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // ContractFragment is hosted in a bare FragmentActivity. commitNow adds it synchronously,
        // so getView returns its view on the next line.
        FragmentActivity home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContractFragment tab = new ContractFragment();
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        tab.getView().findViewById(R.id.ly_waitother).performClick();
        RecyclerView rows = tab.getView().findViewById(R.id.recyclerView);
        TextView count = tab.getView().findViewById(R.id.tv_wait_count);
        // The count and the row number must both reach 2 before row 0's name is read.
        Await.until(() -> "2".equals(count.getText().toString()) && rows.getAdapter().getItemCount() == 2);
        ContractAddContactsActivityTest.layout(rows);
        TextView name = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_contract_name);
        assertEquals("房屋租赁合同", name.getText().toString());
    }
}
