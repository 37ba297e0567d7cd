/*
 * Robolectric tests of ContractNewSignDetailStampActivity for contract 3001, reached through the
 * detail screen's 签署 button. Seals are added per page from the signet picker, moved by touch and
 * removed from a long-press menu. The signing request is then checked against the positions the
 * stub server stores, which derive from each tag's place and size. Personal signing passes a face
 * check first, and company signing passes a flow picker and approver pickers. Guarded buttons are
 * clicked after advancing the clock, and the main looper is idled after each event so posted work
 * runs.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.electronic.sealsignbao.realname.FacePublicVerifyActivity;
import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.uitl.DimenUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.view.ContractPictureTagLayout;
import com.example.electronic.xixincontract.view.ContractPictureTagView;
import com.example.stub.server.StubServer;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.base.ViewHolder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Placing seals on the pages of contract 3001 (张三 signs) and signing it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ContractNewSignDetailStampActivityTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        StubServer.start();
        StubServer.get().reset();
        ctx = RuntimeEnvironment.getApplication();
        TestLogin.as(ctx, "13800000001", "123456");
        // The sign face flag is off unless a test turns it on, so only the first test expects the
        // face check.
        UserPrefs.getInstance(ctx).setSignFaceStatus(0);
    }

    @Test
    public void signsTheSealsLeftOnTwoPagesAfterOneIsDeleted() {
        UserPrefs.getInstance(ctx).setSignFaceStatus(1);
        ContractNewSignDetailStampActivity a = open(true);
        // Every page view already exists in pageViews, so page 2's layout can be taken before
        // moving to it.
        ContractPictureTagLayout page2 = (ContractPictureTagLayout) a.pageViews.get(1).findViewById(R.id.pic_layout);
        addSeal(a, 0);
        click(a.findViewById(R.id.ly_next));
        // Page 2 first gets the signet at picker position 1 (S5002), which becomes the kept tag.
        // The tag from position 0 is the one deleted later.
        addSeal(a, 1);
        addSeal(a, 0);
        ContractPictureTagLayout page1 = (ContractPictureTagLayout) a.pageViews.get(0).findViewById(R.id.pic_layout);
        ContractPictureTagView first = page1.getAllPictureTagView().get(0);
        ContractPictureTagView kept = page2.getAllPictureTagView().get(0);
        ContractPictureTagView extra = page2.getAllPictureTagView().get(1);
        // the seal pictures set the tags' sizes, which the positions sent depend on
        Await.until(() -> loaded(first) && loaded(kept) && loaded(extra));

        // drag the first seal of page 2 (both are at 500, 500) by (-300, 300)
        float x = kept.getLeft() + kept.getWidth() / 2f;
        float y = kept.getBottom() - 2;
        touch(page2, MotionEvent.ACTION_DOWN, x, y, 0);
        // Event times of 0, 50 and 100 ms keep the gesture short, so it is read as a drag.
        touch(page2, MotionEvent.ACTION_MOVE, x - 300, y + 300, 50);
        touch(page2, MotionEvent.ACTION_UP, x - 300, y + 300, 100);
        // The stored corner follows the drag: 500 - 300 = 200 across and 500 + 300 = 800 down.
        assertEquals(200, kept.getLeftX());
        assertEquals(800, kept.getTopY());

        // a long press on the second opens its menu, whose 删除 takes it away
        x = extra.getLeft() + extra.getWidth() / 2f;
        y = extra.getBottom() - 2;
        touch(page2, MotionEvent.ACTION_DOWN, x, y, 0);
        // The up event comes 400 ms after the down event with no move, which the tag answers with
        // its popup menu.
        touch(page2, MotionEvent.ACTION_UP, x, y, 400);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_delete).performClick();
        assertEquals(1, page2.getAllPictureTagView().size());
        // One tag is left, and the child count of 2 is that tag plus one child of the layout that
        // is not a tag.
        assertEquals(2, page2.getChildCount());

        // face check first, then the signing
        clickGuarded(a.tv_right);
        // With the sign face flag on, the first press of tv_right opens the face check instead of
        // signing.
        Intent face = shadowOf(a).getNextStartedActivity();
        assertEquals(FacePublicVerifyActivity.class.getName(), face.getComponent().getClassName());
        // Feeds back RESULT_OK with result_intent true as a passing face result, after which the
        // signing request is sent.
        shadowOf(a).receiveResult(face, Activity.RESULT_OK, new Intent().putExtra("result_intent", true));
        JsonObject contract = StubServer.get().find("contracts", "id", "3001");
        // The stub sets the contract's state to done once the signing is stored, so the test waits
        // on that state.
        Await.until(() -> "done".equals(StubServer.str(contract, "state")));

        // Only two positions are stored, because the deleted tag is not sent.
        JsonArray positions = signer(contract, "1001").getAsJsonArray("positions");
        assertEquals(2, positions.size());
        // Page 1's tag carries idx 0 and signet S5001; page 2's kept tag carries idx 1 and S5002.
        check(positions.get(0).getAsJsonObject(), "0", first, "S5001", "5001");
        check(positions.get(1).getAsJsonObject(), "1", kept, "S5002", "5002");
        Await.until(a::isFinishing);
    }

    @Test
    public void refusesToSignWithoutASeal() {
        ContractNewSignDetailStampActivity a = open(true);
        clickGuarded(a.tv_right);
        assertEquals("请选择印章", ShadowToast.getTextOfLatestToast());
        // Without a seal, no face or flow screen is started and the signing method never appears
        // in the server log.
        assertNull(shadowOf(a).getNextStartedActivity());
        for (Map<String, String> call : StubServer.get().log) {
            assertFalse(call.get("method").equals("com.shuige.flow.signingFlow"));
        }
    }

    @Test
    public void companySigningSendsTheChosenFlowAndApprovers() {
        ContractNewSignDetailStampActivity a = open(false);
        addSeal(a, 1);
        clickGuarded(a.tv_right);
        Await.until(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult flows = shadowOf(a).getNextStartedActivityForResult();
        // For a company signing, tv_right opens the flow picker with request code 10003.
        assertEquals(10003, flows.requestCode);
        Activity dialog = Robolectric.buildActivity(ContractFlowDialogActivity.class, flows.intent).setup().get();
        ListView list = (ListView) dialog.findViewById(R.id.lv_flow);
        // getView builds a row for position 0 so performItemClick has a view to pass; this picks
        // the first flow.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        shadowOf(a).receiveResult(flows.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());

        // 采购审批流程: 部门经理 (李四) and 财务 (张三, 李四): the first person of each
        RecyclerView.Adapter<ViewHolder> approvers = a.approverRecycler.getAdapter();
        for (int role = 0; role < 2; role++) {
            // Rows are created and bound by hand, one per approver role, instead of laying out the
            // RecyclerView.
            ViewHolder holder = approvers.onCreateViewHolder(a.approverRecycler, 0);
            approvers.onBindViewHolder(holder, role);
            holder.getView(R.id.img_person).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
            Activity picker = Robolectric.buildActivity(ContractSelectApproverActivity.class, pick.intent).setup().get();
            ListView people = (ListView) picker.findViewById(R.id.lv_approver);
            // The picker loads its people from the server, so the test waits for the list before
            // picking the first entry.
            Await.until(() -> people.getAdapter().getCount() > 0);
            people.performItemClick(null, 0, 0);
            shadowOf(a).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        // tv_finish sits in the recycler's parent layout, not inside a row.
        clickGuarded(((View) a.approverRecycler.getParent()).findViewById(R.id.tv_finish));

        JsonObject contract = StubServer.get().find("contracts", "id", "3001");
        // Positions appearing on signer 1001 mark that the signing call has been stored.
        Await.until(() -> signer(contract, "1001").has("positions"));
        Map<String, String> call = null;
        for (Map<String, String> c : StubServer.get().log) {
            // Keeps the last signingFlow call in the log, so the latest request is the one
            // checked.
            call = "com.shuige.flow.signingFlow".equals(c.get("method")) ? c : call;
        }
        assertEquals("7001", call.get("flowId"));
        // Ids come in role order: 1002 was picked for the first role and 1001 for the second.
        assertEquals("1002,1001", call.get("approverIds"));
        assertEquals(3, contract.getAsJsonArray("approvals").size());
        // The company signing sent the signet at picker position 1, S5002.
        assertEquals("S5002", signer(contract, "1001").getAsJsonArray("positions").get(0).getAsJsonObject().get("signetId").getAsString());
    }

    /**
     * Contract 3001's detail (张三's approval done; personal: his signer row has no enterprise), whose 签署
     * measures the first page and opens the stamp screen.
     */
    private ContractNewSignDetailStampActivity open(boolean personal) {
        JsonObject contract = StubServer.get().find("contracts", "id", "3001");
        // Marks the first approval as agreed so that the detail screen offers 签署.
        contract.getAsJsonArray("approvals").get(0).getAsJsonObject().addProperty("state", "agreed");
        if (personal) {
            // An empty entId on signer 1001 makes the stamp screen open as personal, with typeCode
            // 0 rather than 1.
            signer(contract, "1001").addProperty("entId", "");
        }
        ContractSignDetailActivity detail = ContractSignDetailActivityTest.open("3001");
        clickGuarded(ContractSignDetailActivityTest.find(detail.ryBtn, "签署"));
        Await.until(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent stamp = shadowOf(detail).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities(); // its entry among the starts for a result too
        assertEquals(personal ? "0" : "1", stamp.getStringExtra("typeCode"));
        ContractNewSignDetailStampActivity a = Robolectric.buildActivity(ContractNewSignDetailStampActivity.class, stamp).setup().get();
        // Certificates and signets both load from the server, and every test needs them before
        // adding seals.
        Await.until(() -> a.certificates.size() > 0 && a.signStampAdapter.getItemCount() > 0);
        return a;
    }

    /** 添加签章, the signet at position in the picker, then 确定. */
    private void addSeal(ContractNewSignDetailStampActivity a, int position) {
        click(a.btn_add);
        // Binds the picker row at position by hand and taps its image to select that signet.
        ViewHolder holder = a.signStampAdapter.onCreateViewHolder(a.userSignRecycler, 0);
        a.signStampAdapter.onBindViewHolder(holder, position);
        holder.getView(R.id.sign_item_img).performClick();
        clickGuarded(a.btn_ok);
    }

    /** The position sent for a tag: its top-left corner shifted to its middle, in page image pixels. */
    private void check(JsonObject p, String page, ContractPictureTagView tag, String signetId, String id) {
        int w = tag.getWidth();
        assertEquals(page, p.get("idx").getAsString());
        // Adds half the width minus 35 dp, divides by displayScale and adds 1. With topY 800, a
        // width of 135 px, 35 dp as 105 px and displayScale 2, the result is (800 + 15) / 2 + 1 =
        // 408.
        assertEquals((int) ((tag.getTopY() + (w - DimenUtil.dip2px(ctx, 35)) / 2) / BaseApplication.displayScale) + 1, p.get("top").getAsInt());
        // Adds half the width before scaling. With leftX 200, a width of 135 and displayScale 2,
        // the result is (200 + 67) / 2 + 1 = 134.
        assertEquals((int) ((tag.getLeftX() + w / 2) / BaseApplication.displayScale) + 1, p.get("left").getAsInt());
        assertEquals(signetId, p.get("signetId").getAsString());
        assertEquals("CFCA", p.get("certarfactId").getAsString());
        assertEquals(id, p.get("id").getAsString());
        assertEquals("0", p.get("isQfz").getAsString());
    }

    private static boolean loaded(ContractPictureTagView tag) {
        // A tag is ready once its seal picture is set and no layout pass is pending, so getWidth
        // gives its final size.
        return ((ImageView) tag.findViewById(R.id.iv_sign)).getDrawable() != null && !tag.isLayoutRequested();
    }

    private static JsonObject signer(JsonObject contract, String userId) {
        for (JsonElement e : contract.getAsJsonArray("signers")) {
            if (StubServer.str(e.getAsJsonObject(), "userId").equals(userId)) {
                return e.getAsJsonObject();
            }
        }
        // null when no signer row has that userId.
        return null;
    }

    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A click past the app's one-second guard against repeated taps. */
    private static void clickGuarded(View v) {
        // 1100 ms clears the one-second guard with margin, so taps in quick succession all
        // register.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1100));
        click(v);
    }

    private static void touch(View v, int action, float x, float y, long time) {
        // All events share down time 0, so they form one gesture; time is the event time in
        // milliseconds.
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
        // Idling after each event runs the work the view posted in response to it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
