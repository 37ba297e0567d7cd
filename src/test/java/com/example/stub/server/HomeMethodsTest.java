package com.example.stub.server;

import com.example.electronic.testutil.Reset;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/** The list and count rules of the home tab, the sign folder and the approval tasks. */
public class HomeMethodsTest {

    private StubServer s;

    @Before
    public void setUp() {
        Reset.statics();
        s = StubServer.start();
        s.reset();
    }

    private JsonObject call(String user, String method, String tab, String entId, String pagenum, String pagesize) throws Exception {
        FormBody.Builder form = new FormBody.Builder().add("method", method).add("token", s.issueToken(user))
                .add("tab", tab).add("pagenum", pagenum).add("pagesize", pagesize);
        if (entId != null) {
            form.add("entId", entId);
        }
        Request request = new Request.Builder().url(s.url() + "api/gateway").post(form.build()).build();
        return new JsonParser().parse(new OkHttpClient().newCall(request).execute().body().string()).getAsJsonObject();
    }

    /** "ids (total)" of one contract list. */
    private String list(String user, String tab, String entId) throws Exception {
        JsonObject answer = call(user, "com.shuige.flow.electronicContractlistNew", tab, entId, "1", "100");
        StringBuilder ids = new StringBuilder();
        answer.getAsJsonObject("data").getAsJsonArray("list").forEach(e -> ids.append(e.getAsJsonObject().get("id").getAsString()).append(' '));
        return ids + "(" + answer.getAsJsonObject("data").get("total").getAsInt() + ")";
    }

    @Test
    public void contractListsFollowTheViewerAndTheEnterprise() throws Exception {
        assertEquals("3001 (1)", list("1001", "0", "2001"));
        assertEquals("3006 (1)", list("1001", "0", "2002"));
        assertEquals("3006 3001 (2)", list("1001", "0", null));
        assertEquals("3002 (1)", list("1001", "1", "2001"));
        assertEquals("3003 (1)", list("1001", "3", "2001"));
        assertEquals("3004 (1)", list("1001", "5", "2001"));
        assertEquals("3005 (1)", list("1001", "8", "2001"));
        assertEquals("(0)", list("1001", "11", "2001"));
        // the other side of the same contracts: 李四 created 3001 and 3006, signs 3002; 张三's draft is not his
        assertEquals("3002 (1)", list("1002", "0", "2001"));
        assertEquals("3006 3001 (2)", list("1002", "1", null));
        assertEquals("(0)", list("1002", "8", null));
    }

    @Test
    public void pagesAndTotal() throws Exception {
        JsonObject data = call("1001", "com.shuige.flow.electronicContractlistNew", "0", null, "2", "1").getAsJsonObject("data");
        assertEquals(1, data.getAsJsonArray("list").size());
        assertEquals("3001", data.getAsJsonArray("list").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(2, data.get("total").getAsInt());
        assertEquals("PARAM_ERROR", call("1001", "com.shuige.flow.electronicContractlistNew", "9", null, "1", "10").get("code").getAsString());
    }

    @Test
    public void approvalTasksPendingAndDone() throws Exception {
        JsonObject pending = call("1001", "com.shuige.flow.myApproveList", "0", null, "1", "30").getAsJsonObject("data");
        assertEquals("T3001", pending.getAsJsonArray("list").get(0).getAsJsonObject().get("taskId").getAsString());
        assertEquals(1, pending.get("total").getAsInt());
        JsonObject done = call("1001", "com.shuige.flow.myApproveList", "1", null, "1", "30").getAsJsonObject("data");
        assertEquals("A3002", done.getAsJsonArray("list").get(0).getAsJsonObject().get("applyId").getAsString());
        assertEquals(0, call("1002", "com.shuige.flow.myApproveList", "0", null, "1", "30").getAsJsonObject("data").get("total").getAsInt());
    }
}
