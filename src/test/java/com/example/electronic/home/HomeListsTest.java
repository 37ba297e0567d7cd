/*
 * Tests the sign folder, ContractListActivity and MyTaskActivity under Robolectric, each logged in
 * against a freshly reset StubServer. The list helper starts a ContractListActivity for a listType
 * extra; tests then wait on adapter counts, tap rows through HomeTestSupport and read the intent
 * each row starts. The tab test reads StubServer's request log to see which tab parameter each
 * listType sends. The MyTask tests pause and resume the activity to check that a reload replaces
 * rows instead of appending them.
 */
package com.example.electronic.home;

import com.example.electronic.testutil.Reset;
import static com.example.electronic.home.HomeTestSupport.rows;
import static com.example.electronic.home.HomeTestSupport.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.electronic.sealsignbao.constant.BundleKeys;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixincontract.activity.ContractListActivity;
import com.example.electronic.xixincontract.activity.ContractPactSignActivity;
import com.example.electronic.xixincontract.activity.ContractSignDetailActivity;
import com.example.electronic.xixincontract.activity.ContractSignFloderActivity;
import com.example.electronic.xixincontract.activity.MyTaskActivity;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** The sign folder, the lists it opens (ContractHomeFragment) and the approval tasks. */
@RunWith(RobolectricTestRunner.class)
public class HomeListsTest {

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(RuntimeEnvironment.getApplication(), "13800000001", "123456");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Idles the main looper so the click's posted work runs, then takes the started intent, or
     * null if none was started.
     */
    private static Intent tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * setup runs create, start and resume, so the activity's first list request is under way when
     * this returns; the activity is never destroyed during the test.
     */
    private static ContractListActivity list(String listType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractListActivity.class).putExtra("listType", listType);
        return Robolectric.buildActivity(ContractListActivity.class, intent).setup().get();
    }

    @Test
    public void folderCountsEveryStatusAndOpensItsList() {
        ContractSignFloderActivity a = Robolectric.buildActivity(ContractSignFloderActivity.class).setup().get();
        // The folder's six counts each come from a reply; the expected values follow the seeded
        // contracts, with none awaiting confirmation.
        Await.until(() -> "1".equals(text(a, R.id.tv_draft_count)) && "2".equals(text(a, R.id.tv_waitme_count))
                && "1".equals(text(a, R.id.tv_waitother_count)) && "1".equals(text(a, R.id.tv_cance_count))
                && "1".equals(text(a, R.id.tv_success_count)) && "0".equals(text(a, R.id.tv_waitother_waitother_confirm_count)));
        Intent draft = tap(a, R.id.ly_sign_draft);
        assertEquals(ContractListActivity.class.getName(), draft.getComponent().getClassName());
        // The folder passes the status as a string listType: 4 for drafts, and 2 for signed
        // contracts on the next line.
        assertEquals("4", draft.getStringExtra("listType"));
        assertEquals("2", tap(a, R.id.ly_sign_success).getStringExtra("listType"));
    }

    @Test
    public void listTypesMapToTheServersTabs() {
        // Each pair is a listType given to the activity and the tab value its request must carry;
        // for example, listType 2 must ask the server for tab 3.
        String[][] mapping = {{"0", "0"}, {"1", "1"}, {"2", "3"}, {"3", "5"}, {"4", "8"}, {"5", "11"}};
        for (String[] m : mapping) {
            list(m[0]);
            Await.until(() -> {
                // Only the newest logged request is checked. An empty log gives null, so the wait
                // keeps polling instead of failing.
                Map<String, String> last = StubServer.get().log.isEmpty() ? null : StubServer.get().log.get(StubServer.get().log.size() - 1);
                return last != null && m[1].equals(last.get("tab"));
            });
        }
    }

    @Test
    public void draftOpensToEditAndOthersOpenTheDetail() {
        ContractListActivity drafts = list("4");
        RecyclerView rows = drafts.findViewById(R.id.recyclerView);
        Await.until(() -> rows(rows) == 1);
        tapRow(rows, 0);
        Intent edit = shadowOf(drafts).getNextStartedActivity();
        assertEquals(ContractPactSignActivity.class.getName(), edit.getComponent().getClassName());
        // A draft opens the edit screen rather than the detail, with its id in the isCaoGao extra
        // and the draft sign state.
        assertEquals("3005", edit.getStringExtra("isCaoGao"));
        assertEquals("state_ht", edit.getStringExtra(BundleKeys.SIGN_STATE));

        ContractListActivity done = list("2");
        RecyclerView doneRows = done.findViewById(R.id.recyclerView);
        Await.until(() -> rows(doneRows) == 1);
        tapRow(doneRows, 0);
        Intent detail = shadowOf(done).getNextStartedActivity();
        assertEquals(ContractSignDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Any other status opens the detail, with the contract's process and apply ids.
        assertEquals("3003", detail.getStringExtra("processId"));
        assertEquals("A3003", detail.getStringExtra("applyId"));
    }

    @Test
    public void emptyStatusShowsTheEmptyView() {
        ContractListActivity refused = list("5");
        // The state text may not be in the layout yet, so the null check runs first and the
        // short-circuit keeps text from failing on a missing view.
        Await.until(() -> refused.findViewById(R.id.common_state_text) != null && "暂无合同".equals(text(refused, R.id.common_state_text)));
    }

    @Test
    public void myTaskTabsListPendingAndDoneApprovals() {
        ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class).setup();
        MyTaskActivity pending = controller.get();
        RecyclerView rows = pending.findViewById(R.id.recyclerView);
        Await.until(() -> rows(rows) == 1);
        tapRow(rows, 0);
        Intent detail = shadowOf(pending).getNextStartedActivity();
        assertEquals(ContractSignDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("A3001", detail.getStringExtra("applyId"));
        assertEquals("T3001", detail.getStringExtra("taskId"));
        controller.pause().resume(); // back from the detail: reloaded behind the loading view, not doubled
        // The loading state view is removed once the reload finishes, and only then is the row
        // count final; 1 row shows the reload replaced the row instead of adding another.
        Await.until(() -> pending.findViewById(R.id.common_state_view) == null);
        assertEquals(1, rows(rows));

        // A tab extra of 1 opens the done tab directly, as the approval entry on the home tab
        // does.
        Intent second = new Intent(RuntimeEnvironment.getApplication(), MyTaskActivity.class).putExtra("tab", 1);
        MyTaskActivity done = Robolectric.buildActivity(MyTaskActivity.class, second).setup().get();
        assertEquals(1, ((TabLayout) done.findViewById(R.id.tablayout)).getSelectedTabPosition());
        RecyclerView doneRows = done.findViewById(R.id.recyclerView);
        Await.until(() -> rows(doneRows) == 1);
        tapRow(doneRows, 0);
        assertEquals("T3002", shadowOf(done).getNextStartedActivity().getStringExtra("taskId"));
    }

    @Test
    public void myTaskPagesKeepTheirRowsAndReloadFromPageOne() {
        JsonArray approvals = StubServer.get().find("contracts", "id", "3001").getAsJsonArray("approvals");
        for (int i = 0; i < 30; i++) { // 31 pending: two pages of 30
            // Each added approval has its own task id, belongs to user 1001 (the user logged in by
            // setUp) and is pending, so all of them count for the pending tab.
            approvals.add(new Gson().fromJson("{\"taskId\": \"T9" + i + "\", \"userId\": \"1001\", \"state\": \"pending\"}", JsonObject.class));
        }
        ActivityController<MyTaskActivity> controller = Robolectric.buildActivity(MyTaskActivity.class).setup();
        MyTaskActivity a = controller.get();
        RecyclerView rows = a.findViewById(R.id.recyclerView);
        // applyList is read straight from the activity; 30 rows is one full page.
        Await.until(() -> a.applyList.size() == 30);
        // Reaching the last row is what asks for page 2, which holds the 31st approval.
        scrollToEnd(rows);
        Await.until(() -> a.applyList.size() == 31);
        controller.pause().resume(); // back from a detail: page 1 again, not page 2 appended twice
        Await.until(() -> a.findViewById(R.id.common_state_view) == null);
        assertEquals(30, a.applyList.size());

        approvals.remove(approvals.size() - 1); // 30 pending: page 2 is empty
        scrollToEnd(rows);
        // Waiting for a logged request with pagenum 2 makes sure page 2 really was asked for, so
        // the checks below test an empty page rather than a request that never went out.
        Await.until(() -> StubServer.get().log.get(StubServer.get().log.size() - 1).get("pagenum").equals("2"));
        Await.until(() -> rows(rows) == 30);
        // An empty later page keeps the 30 rows and shows no empty state view.
        assertNull(a.findViewById(R.id.common_state_view));
        assertEquals(30, a.applyList.size());
    }

    /**
     * Robolectric does not lay views out by itself, so the list is measured and laid out at 720 by
     * 1280 after scrolling for the scroll position to take effect.
     */
    private static void scrollToEnd(RecyclerView rows) {
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        rows.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 720, 1280);
    }
}
