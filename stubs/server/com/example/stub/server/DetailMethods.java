/*
 * Server stand-in: one contract's detail with the operations its viewer may run, those
 * operations, the contract-type tree, the colleague list and the task transfer.
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class DetailMethods {

    static final String FINISH = "com.shuige.flow.finishSign";
    static final String REVOKE = "com.shuige.flow.revokeContract";
    static final String URGE_SIGN = "com.shuige.flow.urgeSign";
    static final String URGE_APPROVE = "com.shuige.flow.urgeApprove";
    static final String AGREE = "com.shuige.flow.agreeApprove";
    static final String REJECT = "com.shuige.flow.rejectApprove";
    static final String REFUSE = "com.shuige.flow.refuseSign";

    static void register(StubServer s) {
        s.method("com.shuige.flow.getcontractPageDetailNew", c -> detail(s, contract(s, c), c.user()));
        s.method("com.shuige.flow.contractTypeTree", c -> {
            c.user();
            JsonObject tree = new JsonObject();
            tree.add("childList", s.array("contractTypes"));
            return tree;
        });
        s.method("com.shuige.business.getEmpList", c -> {
            c.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("users")) {
                JsonObject u = e.getAsJsonObject();
                if (u.getAsJsonArray("entIds").contains(new com.google.gson.JsonPrimitive(c.param("entId")))) {
                    JsonObject emp = new JsonObject();
                    for (String f : new String[]{"userId", "userName", "mobile", "sex"}) {
                        emp.addProperty(f, StubServer.str(u, f));
                    }
                    emp.addProperty("userPic", StubServer.str(u, "userPic").isEmpty() ? null : StubServer.str(u, "userPic"));
                    list.add(emp);
                }
            }
            return list;
        });
        s.method("com.shuige.flow.contractTaskTransfer", c -> {
            JsonObject k = contract(s, c);
            String me = StubServer.str(c.user(), "userId");
            JsonObject to = s.find("users", "userId", c.param("toUserId"));
            if (to == null || !to.getAsJsonArray("entIds").contains(k.get("entId"))) {
                throw new StubServer.ApiError("NO_USER", "转交人不在该企业");
            }
            JsonObject task = task(k, me);
            if (task == null || !"signing".equals(StubServer.str(k, "state"))) {
                throw new StubServer.ApiError("NO_TASK", "当前没有可转交的任务");
            }
            task.addProperty("userId", c.param("toUserId"));
            record(s, k, me, "转交给" + StubServer.str(to, "userName"), "");
            return ok();
        });
        s.method(FINISH, c -> operate(s, c, "wcqs", k -> k.addProperty("state", "done")));
        s.method(REVOKE, c -> operate(s, c, "cx", k -> k.addProperty("state", "revoked")));
        s.method(URGE_SIGN, c -> operate(s, c, "cq", k -> { }));
        s.method(URGE_APPROVE, c -> operate(s, c, "cs", k -> { }));
        s.method(AGREE, c -> operate(s, c, "ty", k -> pendingApproval(k, StubServer.str(c.user(), "userId")).addProperty("state", "agreed")));
        s.method(REJECT, c -> operate(s, c, "bh", k -> {
            pendingApproval(k, StubServer.str(c.user(), "userId")).addProperty("state", "refused");
            k.addProperty("state", "refused");
        }));
        s.method(REFUSE, c -> operate(s, c, "jq", k -> k.addProperty("state", "refused")));
    }

    interface Change {
        void apply(JsonObject contract);
    }

    /** Runs an operation only when the caller is offered it now; the comment, if any, is recorded. */
    static Object operate(StubServer s, StubServer.Call c, String code, Change change) {
        JsonObject k = contract(s, c);
        String me = StubServer.str(c.user(), "userId");
        String name = null;
        for (String[] op : operations(k, me)) {
            if (op[2].equals(code)) {
                name = op[1];
            }
        }
        if (name == null) {
            throw new StubServer.ApiError("NOT_ALLOWED", "无权进行该操作");
        }
        change.apply(k);
        record(s, k, me, name, c.param("comment"));
        return ok();
    }

    /** By contractId, else by applyId; NO_CONTRACT where neither matches. */
    static JsonObject contract(StubServer s, StubServer.Call c) {
        JsonObject k = c.param("contractId").isEmpty() ? null : s.find("contracts", "id", c.param("contractId"));
        if (k == null) {
            k = s.find("contracts", "applyId", c.param("applyId"));
        }
        if (k == null) {
            throw new StubServer.ApiError("NO_CONTRACT", "合同不存在");
        }
        return k;
    }

    static JsonObject pendingApproval(JsonObject k, String userId) {
        for (JsonElement e : k.getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            if ("pending".equals(StubServer.str(a, "state")) && userId.equals(StubServer.str(a, "userId"))) {
                return a;
            }
        }
        return null;
    }

    static boolean anyPendingApproval(JsonObject k) {
        for (JsonElement e : k.getAsJsonArray("approvals")) {
            if ("pending".equals(StubServer.str(e.getAsJsonObject(), "state"))) {
                return true;
            }
        }
        return false;
    }

    static JsonObject unsignedSigner(JsonObject k, String userId) {
        for (JsonElement e : k.getAsJsonArray("signers")) {
            JsonObject g = e.getAsJsonObject();
            if (!g.get("signed").getAsBoolean() && (userId == null || userId.equals(StubServer.str(g, "userId")))) {
                return g;
            }
        }
        return null;
    }

    /** The viewer's open task: a pending approval first, else an unsigned signing once approvals are done. */
    static JsonObject task(JsonObject k, String userId) {
        JsonObject a = pendingApproval(k, userId);
        if (a != null) {
            return a;
        }
        return anyPendingApproval(k) ? null : unsignedSigner(k, userId);
    }

    /**
     * What the viewer may do now, as {operationType ("1" bottom button, "2" more menu), name, code}.
     * Only a signing contract has operations besides the PDF download of a finished one.
     */
    static List<String[]> operations(JsonObject k, String userId) {
        List<String[]> ops = new ArrayList<>();
        String state = StubServer.str(k, "state");
        if ("done".equals(state)) {
            ops.add(new String[]{"2", "下载PDF", "xzpdf"});
        }
        if (!"signing".equals(state)) {
            return ops;
        }
        boolean approving = anyPendingApproval(k);
        if (pendingApproval(k, userId) != null) {
            ops.add(new String[]{"1", "同意", "ty"});
            ops.add(new String[]{"1", "驳回", "bh"});
            ops.add(new String[]{"2", "转交", "zj"});
        } else if (!approving && unsignedSigner(k, userId) != null) {
            ops.add(new String[]{"1", "签署", "qs"});
            ops.add(new String[]{"1", "拒签", "jq"});
            ops.add(new String[]{"2", "转交", "zj"});
        }
        if (userId.equals(StubServer.str(k, "creatorId"))) {
            if (approving) {
                ops.add(new String[]{"2", "催审", "cs"});
            } else if (unsignedSigner(k, null) != null) {
                ops.add(new String[]{"2", "催签", "cq"});
            } else {
                ops.add(new String[]{"1", "完成签署", "wcqs"});
            }
            ops.add(new String[]{"2", "撤销", "cx"});
        }
        ops.add(new String[]{"2", "下载PDF", "xzpdf"});
        return ops;
    }

    /** An entry of the contract's history (its hidden process rows). */
    static void record(StubServer s, JsonObject k, String userId, String action, String comment) {
        if (!k.has("records")) {
            k.add("records", new JsonArray());
        }
        JsonObject r = new JsonObject();
        r.addProperty("userId", userId);
        r.addProperty("action", action);
        r.addProperty("comment", comment);
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        k.getAsJsonArray("records").add(r);
    }

    static JsonObject ok() {
        JsonObject o = new JsonObject();
        o.addProperty("result", "ok");
        return o;
    }

    static String userName(StubServer s, String userId) {
        return StubServer.str(s.find("users", "userId", userId), "userName");
    }

    /** ContractSignDetailBean: contract, fileList, signProcessList, operationList. */
    static JsonObject detail(StubServer s, JsonObject k, JsonObject viewer) {
        String me = StubServer.str(viewer, "userId");
        String id = StubServer.str(k, "id");
        JsonObject contract = new JsonObject();
        contract.addProperty("id", id);
        contract.addProperty("contractName", StubServer.str(k, "contractName"));
        contract.addProperty("userName", userName(s, StubServer.str(k, "creatorId")));
        contract.addProperty("addTime", StubServer.str(k, "addTime"));
        boolean mayRetype = "signing".equals(StubServer.str(k, "state")) && me.equals(StubServer.str(k, "creatorId"));
        contract.addProperty("typeState", mayRetype ? "0" : "1");
        String typeId = StubServer.str(k, "typeId");
        contract.addProperty("contractTemplateType", typeId);
        for (JsonElement t : s.array("contractTypes")) {
            for (JsonElement child : t.getAsJsonObject().getAsJsonArray("childList")) {
                if (typeId.equals(StubServer.str(child.getAsJsonObject(), "id"))) {
                    contract.addProperty("contractTemplateTypeName", StubServer.str(t.getAsJsonObject(), "dicName") + "/" + StubServer.str(child.getAsJsonObject(), "dicName"));
                    contract.addProperty("contractTemplateTypeCommonFlag", StubServer.str(child.getAsJsonObject(), "isCommon"));
                }
            }
        }
        String pdf = "pdf" + id;
        s.files.put(pdf, pdf(StubServer.str(k, "contractNo"), StubServer.str(k, "state")));
        contract.addProperty("urlPdfPath", s.url() + "file/view/" + pdf);
        if ("done".equals(StubServer.str(k, "state"))) {
            contract.addProperty("urlPdfPathSign", s.url() + "file/view/" + pdf);
        }

        JsonArray files = new JsonArray();
        for (JsonElement f : k.getAsJsonArray("files")) {
            JsonObject file = new JsonObject();
            file.addProperty("filePath", s.url() + "file/view/" + f.getAsString());
            file.addProperty("fileThumbnails", s.url() + "file/view/" + f.getAsString());
            file.addProperty("fileBusinessType", "1".equals(StubServer.str(k, "contractType")) ? "4" : "6");
            files.add(file);
        }

        JsonArray rows = new JsonArray();
        rows.add(row(s, "发起人", StubServer.str(k, "creatorId"), "0", "0", "已发起", StubServer.str(k, "addTime"), null, false));
        JsonObject mine = task(k, me);
        for (JsonElement e : k.getAsJsonArray("approvals")) {
            JsonObject a = e.getAsJsonObject();
            String st = StubServer.str(a, "state");
            rows.add(row(s, "审批人", StubServer.str(a, "userId"), "1", "0",
                    "pending".equals(st) ? "待审批" : "agreed".equals(st) ? "已同意" : "已驳回", "", null, a == mine));
        }
        for (JsonElement e : k.getAsJsonArray("signers")) {
            JsonObject g = e.getAsJsonObject();
            JsonObject r = row(s, "签署方", StubServer.str(g, "userId"), "2", "0",
                    g.get("signed").getAsBoolean() ? "已签署" : "待签署", "", StubServer.str(g, "entId"), g == mine);
            rows.add(r);
        }
        if (k.has("records")) {
            for (JsonElement e : k.getAsJsonArray("records")) {
                JsonObject h = e.getAsJsonObject();
                JsonObject r = row(s, StubServer.str(h, "action"), StubServer.str(h, "userId"), "0", "1", StubServer.str(h, "comment"), StubServer.str(h, "time"), null, false);
                rows.add(r);
            }
        }

        JsonArray ops = new JsonArray();
        for (String[] op : operations(k, me)) {
            JsonObject o = new JsonObject();
            o.addProperty("operationType", op[0]);
            o.addProperty("operationName", op[1]);
            o.addProperty("operationCode", op[2]);
            ops.add(o);
        }

        JsonObject d = new JsonObject();
        d.add("contract", contract);
        d.add("fileList", files);
        d.add("signProcessList", rows);
        d.add("operationList", ops);
        return d;
    }

    /** ContractSignDetailBean.ProcessListBean. */
    static JsonObject row(StubServer s, String name, String userId, String handleType, String recordType, String status,
                          String time, String entId, boolean active) {
        JsonObject r = new JsonObject();
        r.addProperty("processName", name);
        r.addProperty("handleUserName", userName(s, userId));
        r.addProperty("handleType", handleType);
        r.addProperty("recordType", recordType);
        r.addProperty("processStatus", status);
        r.addProperty("handleTime", time);
        r.addProperty("activeFlag", active ? "1" : "0");
        if (entId != null) {
            r.addProperty("handleUserEntId", entId);
            r.addProperty("signObjectType", entId.isEmpty() || entId.equals("-1") ? "0" : "1");
        }
        return r;
    }

    /** A one-page PDF naming the contract and its state. */
    static byte[] pdf(String name, String state) {
        String text = "Contract " + name + " " + state;
        String stream = "BT /F1 18 Tf 40 760 Td (" + text + ") Tj ET";
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) {
            b.append(String.format("%010d 00000 n \n", o));
        }
        b.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
