/*
 * Server stand-in: the contract lists of the home tab and the sign folder, and the approval tasks.
 * A list answers {list: [...one page...], total: all that match}; the app's counts are these totals.
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomeMethods {

    /** The app's "tab" values of com.shuige.flow.electronicContractlistNew (see ContractHomeFragment). */
    static final Map<String, String> TABS = new HashMap<>();

    static {
        TABS.put("0", Contracts.WAIT_ME);
        TABS.put("1", Contracts.WAIT_OTHERS);
        TABS.put("3", Contracts.DONE);
        TABS.put("5", Contracts.REVOKED);
        TABS.put("8", Contracts.DRAFT);
        TABS.put("11", Contracts.REFUSED);
    }

    static void register(StubServer s) {
        s.method("com.shuige.flow.electronicContractlistNew", c -> {
            String userId = StubServer.str(c.user(), "userId");
            String category = TABS.get(c.param("tab"));
            if (category == null) {
                throw new StubServer.ApiError("PARAM_ERROR", "未知的合同列表: " + c.param("tab"));
            }
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject contract : Contracts.of(s, userId, category, c.param("entId"))) {
                JsonObject row = new JsonObject();
                for (String f : new String[]{"id", "applyId", "contractNo", "contractName", "contractType", "addTime"}) {
                    row.addProperty(f, StubServer.str(contract, f));
                }
                row.addProperty("userName", StubServer.str(s.find("users", "userId", StubServer.str(contract, "creatorId")), "userName"));
                rows.add(row);
            }
            return page(rows, c);
        });
        s.method("com.shuige.flow.myApproveList", c -> {
            String userId = StubServer.str(c.user(), "userId");
            boolean pending = "0".equals(c.param("tab"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : s.array("contracts")) {
                JsonObject contract = e.getAsJsonObject();
                for (JsonElement a : contract.getAsJsonArray("approvals")) {
                    JsonObject approval = a.getAsJsonObject();
                    if (userId.equals(StubServer.str(approval, "userId"))
                            && pending == "pending".equals(StubServer.str(approval, "state"))) {
                        JsonObject row = new JsonObject();
                        row.addProperty("applyId", StubServer.str(contract, "applyId"));
                        row.addProperty("taskId", StubServer.str(approval, "taskId"));
                        row.addProperty("flowType", "5");
                        row.addProperty("contractName", StubServer.str(contract, "contractName"));
                        row.addProperty("addTime", StubServer.str(contract, "addTime"));
                        row.addProperty("userName", StubServer.str(s.find("users", "userId", StubServer.str(contract, "creatorId")), "userName"));
                        rows.add(row);
                    }
                }
            }
            return page(rows, c);
        });
    }

    /** Page pagenum (from 1) of pagesize rows, with the total. */
    static JsonObject page(List<JsonObject> rows, StubServer.Call c) {
        int size = Integer.parseInt(c.param("pagesize"));
        int from = Math.min(rows.size(), (Integer.parseInt(c.param("pagenum")) - 1) * size);
        JsonArray list = new JsonArray();
        for (JsonObject row : rows.subList(from, Math.min(rows.size(), from + size))) {
            list.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.add("list", list);
        answer.addProperty("total", rows.size());
        return answer;
    }
}
