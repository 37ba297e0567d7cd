/*
 * Tests ContractFragment under Robolectric, hosted in a bare FragmentActivity and logged in
 * against a freshly reset StubServer. The fragment fills itself from asynchronous server replies,
 * so tests wait with Await.until before reading views through the text, list and tap helpers. The
 * first test follows counts and list, a tab switch and an EventBus update. The second switches
 * enterprise through the header dialog. The third checks which activity each entry starts and with
 * which extras.
 */
package com.example.electronic.home;

import com.example.electronic.testutil.Reset;
import static com.example.electronic.home.HomeTestSupport.rows;
import static com.example.electronic.home.HomeTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.fragment.ContractFragment;
import com.example.electronic.xixincontract.activity.ChoiceSignetActivity;
import com.example.electronic.xixincontract.activity.ContractPicSignActivity;
import com.example.electronic.xixincontract.activity.ContractSignDetailActivity;
import com.example.electronic.xixincontract.activity.ContractSignFloderActivity;
import com.example.electronic.xixincontract.activity.ContractTemplateListActivity;
import com.example.electronic.xixincontract.activity.MyTaskActivity;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;

import obrino.library.zxing.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The home tab: counts and list of the current enterprise, switching it, the entries. */
@RunWith(RobolectricTestRunner.class)
public class ContractFragmentTest {

    private FragmentActivity activity;
    private View root;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ContractFragment fragment = new ContractFragment();
        // commitNow adds the fragment synchronously, so getView on the next line already returns
        // its inflated view.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        root = fragment.getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private RecyclerView list() {
        return root.findViewById(R.id.recyclerView);
    }

    /** Taps a bound view; idling after lets butterknife's debouncing take the next tap. */
    private Intent tap(int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void countsAndListOfTheCurrentEnterpriseOpenTheDetail() {
        // The four values come from separate replies, so the test waits until every one has
        // arrived instead of checking them one by one.
        Await.until(() -> "1".equals(text(R.id.tv_waitme_count)) && "1".equals(text(R.id.tv_wait_count)) && rows(list()) == 1
                && "1".equals(text(R.id.xixin_numb)));
        assertEquals("示例科技有限公司", text(R.id.tv_headmiddle));
        assertEquals(View.VISIBLE, root.findViewById(R.id.ic_down).getVisibility());
        // The row opens the detail with the contract's process and apply ids as string extras.
        tapRow(list(), 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContractSignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("3001", detail.getStringExtra("processId"));
        assertEquals("A3001", detail.getStringExtra("applyId"));

        // Switching tabs starts no activity; only the reload of the list matters here.
        tap(R.id.ly_waitother);
        Await.until(() -> rows(list()) == 1); // the list was emptied for the new tab
        tapRow(list(), 0);
        assertEquals("3002", shadowOf(activity).getNextStartedActivity().getStringExtra("processId"));

        // a contract changed elsewhere (revoked on its detail): the event reloads counts and list
        StubServer.get().find("contracts", "id", "3002").addProperty("state", "revoked");
        EventBus.getDefault().post(new UpdateDataEvent("update", "ContractDetail", ""));
        Await.until(() -> "0".equals(text(R.id.tv_wait_count)) && root.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE);
    }

    @Test
    public void switchingEnterpriseChangesCountsAndList() {
        Await.until(() -> "1".equals(text(R.id.tv_waitme_count)));
        tap(R.id.tv_headmiddle);
        // clickOnItem(1) picks the second enterprise of the list dialog. The header changes at
        // once, while the counts wait for new replies.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("示例贸易有限公司", text(R.id.tv_headmiddle));
        Await.until(() -> "1".equals(text(R.id.tv_waitme_count)) && "0".equals(text(R.id.tv_wait_count)));
        tap(R.id.ly_waitother);
        // The second enterprise has nothing waiting on others, so the tab switch ends in the empty
        // view.
        Await.until(() -> root.findViewById(R.id.ly_nodata).getVisibility() == View.VISIBLE);
        // With no rows, the list itself is hidden, not merely empty.
        assertEquals(View.GONE, list().getVisibility());
    }

    @Test
    public void entriesOpenTheirScreens() {
        // Each tap consumes its own started intent, so every assertion reads only the screen its
        // own entry opened.
        assertEquals(ContractPicSignActivity.class.getName(), tap(R.id.ly_photo).getComponent().getClassName());
        assertEquals(ContractTemplateListActivity.class.getName(), tap(R.id.ly_pact).getComponent().getClassName());
        assertEquals(CaptureActivity.class.getName(), tap(R.id.img_right).getComponent().getClassName());
        assertEquals(ChoiceSignetActivity.class.getName(), tap(R.id.ly_sdk).getComponent().getClassName());
        assertEquals(ContractSignFloderActivity.class.getName(), tap(R.id.ly_all).getComponent().getClassName());
        Intent tasks = tap(R.id.ly_waitother_approve);
        assertEquals(MyTaskActivity.class.getName(), tasks.getComponent().getClassName());
        // Both approval entries open MyTaskActivity and differ only in the tab extra. The default
        // of -1 on the next line proves a 0 was actually put, not merely missing.
        assertEquals(1, tasks.getIntExtra("tab", 0));
        assertEquals(0, tap(R.id.ly_waitme_approve).getIntExtra("tab", -1));
    }
}
