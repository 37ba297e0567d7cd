/*
 * Robolectric tests for ContractSignDetailActivity against the contracts held by StubServer: 3001
 * offers two action buttons and a transfer menu, 3002 offers no buttons but a revoke menu, and
 * 3003 offers only the PDF download. The static helpers open, find, tap and menu are also used by
 * SelectPersonActivityTest. changeDetail wraps the server's detail handler so that one test can
 * alter every detail response, and restoreDetail puts the saved handler back after each test. Each
 * flow's result is checked both on screen and in the contract JSON that StubServer holds.
 */
package com.example.electronic.xixincontract.activity;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.electronic.testutil.Await;
import com.example.electronic.testutil.TestLogin;
import com.example.electronic.xixincontract.bean.myenum.ContractButtonStatusEnum;
import com.example.stub.server.Contracts;
import com.example.stub.server.StubServer;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContractSignDetailActivityTest {

    private Context ctx;

    @Before
    public void setUp() throws Exception {
        Reset.statics();
        ctx = RuntimeEnvironment.getApplication();
        StubServer.start();
        StubServer.get().reset();
        TestLogin.as(ctx, "13800000001", "123456");
    }

    /** FileProvider keeps each authority's roots (this test's temporary folders) in a static cache. */
    @org.junit.After
    public void forgetFileProviderRoots() throws Exception {
        // sCache is read by reflection and emptied after each test. Otherwise a later test would
        // resolve files against roots that point at an earlier test's temporary folders.
        java.lang.reflect.Field f = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    /**
     * The applyId is the process id with an "A" in front, so open("3001") sends A3001. The wait
     * ends once the adapter has rows and the name is filled in, which means the detail has loaded.
     */
    static ContractSignDetailActivity open(String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContractSignDetailActivity.class);
        intent.putExtra("processId", id);
        intent.putExtra("applyId", "A" + id);
        ContractSignDetailActivity a = Robolectric.buildActivity(ContractSignDetailActivity.class, intent).setup().get();
        Await.until(() -> a.contractAdapter.getCount() > 0 && a.tv_file_name.getText().length() > 0);
        return a;
    }

    /**
     * The walk is depth-first in child order. Only TextViews that are themselves VISIBLE are
     * collected, and this includes Buttons, which are TextViews. A ViewGroup's own visibility is
     * not checked, so a visible label inside a hidden group is still collected.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    /**
     * find returns the first TextView, depth-first, whose text matches exactly, whether or not it
     * is visible. It returns null if none matches, and a caller that clicks the result then fails
     * with a NullPointerException.
     */
    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** A tap past ClickGuard's interval. */
    static void tap(View v) {
        // Idling the main looper also runs any delayed work that falls due within those 1100 ms.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1100));
        v.performClick();
    }

    /**
     * menu taps the more icon and reads the labels of the newest dialog. The dialog is left open
     * so the caller can tap one of its entries.
     */
    static List<String> menu(ContractSignDetailActivity a) {
        a.imgRight.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        return texts(d.getWindow().getDecorView(), new ArrayList<>());
    }

    private static JsonObject contract(String id) {
        return StubServer.get().find("contracts", "id", id);
    }

    private static final String DETAIL = "com.shuige.flow.getcontractPageDetailNew";
    /**
     * realDetail holds the handler that was registered before changeDetail wrapped it. It stays
     * null in tests that never call changeDetail.
     */
    private StubServer.Handler realDetail;

    /** The detail call answers as the stand-in does, changed by change, until the test ends. */
    private void changeDetail(java.util.function.Consumer<JsonObject> change) {
        // The handler map is read by reflection to get the handler currently registered for
        // DETAIL. The replacement calls that handler, edits its JsonObject and returns it, so
        // every detail load in the test sees the change.
        java.util.Map<String, StubServer.Handler> methods = ReflectionHelpers.getField(StubServer.get(), "methods");
        StubServer.Handler real = realDetail = methods.get(DETAIL);
        StubServer.get().method(DETAIL, c -> {
            JsonObject d = (JsonObject) real.handle(c);
            change.accept(d);
            return d;
        });
    }

    /**
     * Puts back the handler saved by changeDetail. Tests that never changed the detail skip this
     * because realDetail is null.
     */
    @org.junit.After
    public void restoreDetail() {
        if (realDetail != null) {
            StubServer.get().method(DETAIL, realDetail);
        }
    }

    @Test
    public void operationCodeRules() {
        // The codes ty, bh and jq need a comment and cx does not. An unknown code also reports
        // false. cx maps to the revoke method, while qs has no method and gives null.
        assertTrue(ContractButtonStatusEnum.getEnumByTypeCode("ty").isIntentComment());
        assertTrue(ContractButtonStatusEnum.getEnumByTypeCode("bh").isIntentComment());
        assertTrue(ContractButtonStatusEnum.getEnumByTypeCode("jq").isIntentComment());
        assertFalse(ContractButtonStatusEnum.getEnumByTypeCode("cx").isIntentComment());
        assertFalse(ContractButtonStatusEnum.getEnumByTypeCode("other").isIntentComment());
        assertEquals("com.shuige.flow.revokeContract", ContractButtonStatusEnum.getMethodByTypeCode("cx"));
        assertNull(ContractButtonStatusEnum.getMethodByTypeCode("qs"));
    }

    @Test
    public void approverSeesApprovalThenSigning() {
        ContractSignDetailActivity a = open("3001");
        assertEquals("办公设备采购合同", a.tv_file_name.getText().toString());
        // The grid shows the two images attached to contract 3001.
        assertEquals(2, a.detailGridlist.getAdapter().getItemCount());
        assertEquals(List.of("同意", "驳回"), texts(a.ryBtn, new ArrayList<>()));
        assertEquals(List.of("转交", "下载PDF", "取消"), menu(a));
        // The approval row is internal: folded behind the first row until expanded.
        assertEquals(3, a.contractAdapter.getCount());
        // A null convertView makes the adapter inflate a new row, which holds the expand link.
        View first = a.contractAdapter.getView(0, null, a.listView);
        find(first, "点击展开内部流程").performClick();
        // Expanding shows the one folded row, so the count goes from 3 to 4.
        Await.until(() -> a.contractAdapter.getCount() == 4);

        // "同意" needs a comment: it opens the comment screen, which refuses an empty one.
        tap(find(a.ryBtn, "同意"));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ContractCommentActivity.class.getName(), next.getComponent().getClassName());
        // The comment screen receives the operation code ty, one of the codes that require a
        // comment.
        assertEquals("ty", next.getStringExtra("type"));
        ContractCommentActivity c = Robolectric.buildActivity(ContractCommentActivity.class, next).setup().get();
        // The first submit is made with an empty comment and must be refused. The screen stays
        // open, so the same button is pressed again after the text has been filled in.
        c.findViewById(com.example.xixinelectronic.R.id.btn_submit).performClick();
        assertEquals("请填写意见", ShadowToast.getTextOfLatestToast());
        ((TextView) c.findViewById(com.example.xixinelectronic.R.id.et_comment)).setText("同意采购");
        c.findViewById(com.example.xixinelectronic.R.id.btn_submit).performClick();
        Await.until(c::isFinishing);
        // The first approval of contract 3001 is now marked agreed on the server.
        assertEquals("agreed", contract("3001").getAsJsonArray("approvals").get(0).getAsJsonObject().get("state").getAsString());
        // The detail reloads on the event and now offers signing.
        Await.until(() -> texts(a.ryBtn, new ArrayList<>()).equals(List.of("签署", "拒签")));
    }

    @Test
    public void firstProcessRowHiddenShowsTheOthers() {
        // Marking the first process row with handleType "1" drops it from the list, leaving 2 rows
        // where there were 3.
        changeDetail(d -> d.getAsJsonArray("signProcessList").get(0).getAsJsonObject().addProperty("handleType", "1"));
        ContractSignDetailActivity a = open("3001");
        assertEquals(2, a.contractAdapter.getCount());
    }

    @Test
    public void detailWithoutProcessListStillShows() {
        // With signProcessList removed and no processId in the intent, the adapter may stay empty.
        // The wait therefore watches only the file name.
        changeDetail(d -> d.remove("signProcessList"));
        Intent intent = new Intent(ctx, ContractSignDetailActivity.class).putExtra("applyId", "A3001");
        ContractSignDetailActivity a = Robolectric.buildActivity(ContractSignDetailActivity.class, intent).setup().get();
        Await.until(() -> a.tv_file_name.getText().length() > 0);
        assertEquals(List.of("同意", "驳回"), texts(a.ryBtn, new ArrayList<>()));
    }

    @Test
    public void noApplyIdShowsNoMoreIcon() {
        // No applyId is given here, so the more icon is GONE as soon as setup returns, with no
        // wait.
        Intent intent = new Intent(ctx, ContractSignDetailActivity.class).putExtra("processId", "3001");
        ContractSignDetailActivity a = Robolectric.buildActivity(ContractSignDetailActivity.class, intent).setup().get();
        assertEquals(View.GONE, a.imgRight.getVisibility());
    }

    @Test
    public void failedOperationClosesItsProgress() {
        // The state is changed after the menu has opened, so the operation chosen next is refused
        // by the server.
        ContractSignDetailActivity a = open("3002");
        menu(a);
        contract("3002").addProperty("state", "revoked"); // revoked meanwhile elsewhere
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "催签"));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        // The progress dialog must be a new dialog, not the confirm dialog, for the final check to
        // mean the progress dialog was closed after the refusal.
        assertNotSame(confirm, progress);
        Await.until(() -> "无权进行该操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progress.isShowing());
    }

    @Test
    public void creatorRevokesAfterConfirm() {
        ContractSignDetailActivity a = open("3002");
        // The creator of contract 3002 gets no action buttons, only menu entries.
        assertEquals(0, a.ryBtn.getChildCount());
        assertEquals(List.of("催签", "撤销", "下载PDF", "取消"), menu(a));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "撤销"));
        // The loop keeps the last AlertDialog among the shown dialogs, so the menu dialog itself
        // is skipped. If none were found, confirm would stay null.
        AlertDialog confirm = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            confirm = d instanceof AlertDialog ? (AlertDialog) d : confirm;
        }
        assertEquals("撤销合同前建议通知其他签署人，避免造成不必要的麻烦或纠纷。", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Await.until(() -> "revoked".equals(contract("3002").get("state").getAsString()));
        // The lists file it under revoked now.
        assertEquals(Contracts.REVOKED, Contracts.category(contract("3002"), "1001"));
        // Reloaded: a revoked contract offers nothing.
        Await.until(() -> a.imgRight.getVisibility() == View.GONE);
        assertEquals(0, a.ryBtn.getChildCount());
    }

    @Test
    public void doneContractDownloadsItsPdfAndShowsPages() {
        ContractSignDetailActivity a = open("3003");
        assertEquals(0, a.ryBtn.getChildCount());
        assertEquals(List.of("下载PDF", "取消"), menu(a));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载PDF"));
        // The array lets the lambda hand the started intent back out, because a lambda cannot
        // assign a local variable.
        Intent[] view = new Intent[1];
        Await.until(() -> (view[0] = shadowOf(a).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        // The PDF is saved in the app's external Downloads folder under the contract name followed
        // by _contract.pdf. It must not be empty.
        java.io.File pdf = new java.io.File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "劳动合同_contract.pdf");
        assertTrue(pdf.length() > 0);

        // Clicking the first grid cell opens the pager with one image URL. Its indicator shows
        // position and total as 1/1.
        a.detailGridlist.getChildAt(0).performClick();
        Intent pager = shadowOf(a).getNextStartedActivity();
        assertEquals(1, pager.getStringArrayListExtra("image_urls").size());
        android.app.Activity pages = Robolectric.buildActivity(com.example.electronic.sealsignbao.ImagePagerSealBaoActivity.class, pager).setup().get();
        assertEquals("1/1", ((TextView) pages.findViewById(com.example.xixinelectronic.R.id.image_indicator)).getText().toString());
    }
}
