/*
 * Server stand-in: making contracts (from uploaded photos or a template), their signers and
 * sending them for signature. A new contract is a "draft" of its creator until sendSignProcess
 * makes it "signing" with its signers (seed.json "contracts"). Extra fields: "content" (a template
 * contract's filled-in HTML); signer entries also carry "signType". Own seed keys: "templates"
 * (templateId, keyId, templateName, typeId, html) and "elecSignetEnts" (enterprises with e-seals).
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;

class CreateMethods {

    static void register(StubServer s) {
        s.method("com.shuige.flow.photoSignProcess", c -> {
            JsonArray files = new JsonArray();
            for (String id : c.param("filePath").split(",")) {
                if (!s.files.containsKey(id)) {
                    throw new StubServer.ApiError("FILE_NOT_FOUND", "文件不存在");
                }
                files.add(id);
            }
            // this caller sends isUserLogin "yes" for a personal login only
            return newContract(s, c, "0", Integer.parseInt(c.param("contractTemplateBussinessType")), files,
                    "yes".equals(c.param("isUserLogin")));
        });
        s.method("com.shuige.flow.getContractTemplateList", c -> {
            c.user();
            JsonArray list = new JsonArray();
            for (JsonElement e : s.array("templates")) {
                JsonObject t = new JsonObject();
                for (String f : new String[]{"templateId", "keyId", "templateName"}) {
                    t.addProperty(f, StubServer.str(e.getAsJsonObject(), f));
                }
                list.add(t);
            }
            return list;
        });
        s.method("com.shuige.flow.showTemplate", c -> {
            c.user();
            JsonObject t = template(s, "templateId", c.param("templateId"));
            JsonObject data = new JsonObject();
            data.addProperty("htmlValue", StubServer.str(t, "html"));
            return data;
        });
        s.method("com.shuige.flow.createDocSignProcess", c -> {
            JsonObject t = template(s, "keyId", c.param("contractTemplateId"));
            JsonArray files = new JsonArray();
            files.add(s.storeFile(StubServer.pageImage(s.files.size())));
            // this caller sends isUserLogin "yes" for any logged-in user: the contract goes to the user's enterprise
            JsonObject data = newContract(s, c, "1", t.get("typeId").getAsInt(), files, false);
            s.find("contracts", "id", StubServer.str(data, "contractId")).addProperty("content", c.param("contractTemplateContent"));
            return data;
        });
        s.method("com.shuige.flow.getContractDraft", c -> contractData(s, own(s, c)));
        s.method("com.shuige.flow.sendSignProcess", c -> {
            JsonObject contract = own(s, c);
            if (!"draft".equals(StubServer.str(contract, "state"))) {
                throw new StubServer.ApiError("STATE_INVALID", "合同已发送");
            }
            JsonArray signers = new JsonArray();
            for (JsonElement e : new JsonParser().parse(c.param("signers")).getAsJsonArray()) {
                JsonObject sent = e.getAsJsonObject();
                if (s.find("users", "userId", StubServer.str(sent, "userId")) == null) {
                    throw new StubServer.ApiError("USER_NOT_FOUND", "签署人不存在");
                }
                JsonObject signer = new JsonObject();
                signer.addProperty("userId", StubServer.str(sent, "userId"));
                signer.addProperty("entId", StubServer.str(sent, "entId"));
                signer.addProperty("signType", StubServer.str(sent, "signType"));
                signer.addProperty("signed", false);
                signers.add(signer);
            }
            if (signers.size() == 0) {
                throw new StubServer.ApiError("NO_SIGNER", "请添加签署人");
            }
            contract.add("signers", signers);
            contract.addProperty("state", "signing");
            return StubServer.str(contract, "id");
        });
        s.method("com.shuige.flow.searchUserInfo", c -> {
            c.user();
            JsonObject user = s.find("users", "loginName", c.param("mobile"));
            if (user == null) {
                return null;
            }
            JsonObject dto = new JsonObject();
            for (String f : new String[]{"userName", "loginName", "userPic", "userId", "isReal"}) {
                dto.addProperty(f, StubServer.str(user, f));
            }
            JsonArray ents = new JsonArray();
            for (JsonElement id : user.getAsJsonArray("entIds")) {
                ents.add(ent(id.getAsLong(), StubServer.str(s.find("enterprises", "entId", id.getAsString()), "entName")));
            }
            ents.add(ent(-1, "个人"));
            JsonObject data = new JsonObject();
            data.add("userInfoDto", dto);
            data.add("entList", ents);
            return data;
        });
        s.method("com.shuige.flow.checkElecSignet", c -> {
            for (JsonElement e : s.array("elecSignetEnts")) {
                if (e.getAsString().equals(c.param("entId"))) {
                    return "0";
                }
            }
            return "1";
        });
    }

    private static JsonObject ent(long entId, String entName) {
        JsonObject o = new JsonObject();
        o.addProperty("entId", entId);
        o.addProperty("entName", entName);
        return o;
    }

    private static JsonObject template(StubServer s, String field, String value) {
        JsonObject t = s.find("templates", field, value);
        if (t == null) {
            throw new StubServer.ApiError("TEMPLATE_NOT_FOUND", "模版不存在，请重新选择");
        }
        return t;
    }

    /** A draft of the caller (of its enterprise unless personal): state "draft", no signers yet. Answers its ContractData. */
    private static JsonObject newContract(StubServer s, StubServer.Call c, String contractType, int typeId, JsonArray files,
                                          boolean personal) {
        JsonObject user = c.user();
        if (typeName(s, typeId).isEmpty()) {
            throw new StubServer.ApiError("TYPE_INVALID", "请选择合同类型");
        }
        int id = 0;
        for (JsonElement e : s.array("contracts")) {
            id = Math.max(id, Integer.parseInt(StubServer.str(e.getAsJsonObject(), "id")));
        }
        String contractId = String.valueOf(id + 1);
        JsonArray entIds = user.getAsJsonArray("entIds");
        JsonObject contract = new JsonObject();
        contract.addProperty("id", contractId);
        contract.addProperty("applyId", "A" + contractId);
        contract.addProperty("contractNo", "HT" + contractId);
        contract.addProperty("contractName", c.param("fileName"));
        contract.addProperty("contractType", contractType);
        contract.addProperty("typeId", typeId);
        contract.addProperty("creatorId", StubServer.str(user, "userId"));
        contract.addProperty("entId", personal || entIds.size() == 0 ? "" : entIds.get(0).getAsString());
        contract.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        contract.addProperty("state", "draft");
        contract.add("files", files);
        contract.add("signers", new JsonArray());
        contract.add("approvals", new JsonArray());
        s.array("contracts").add(contract);
        return contractData(s, contract);
    }

    /** The caller's own contract named by the contractId param. */
    private static JsonObject own(StubServer s, StubServer.Call c) {
        JsonObject contract = s.find("contracts", "id", c.param("contractId"));
        if (contract == null || !StubServer.str(contract, "creatorId").equals(StubServer.str(c.user(), "userId"))) {
            throw new StubServer.ApiError("CONTRACT_NOT_FOUND", "合同不存在");
        }
        return contract;
    }

    /** ContractData: contractId, fileName, contractType, typeName, state, files, signers (SignContacts). */
    private static JsonObject contractData(StubServer s, JsonObject contract) {
        JsonObject data = new JsonObject();
        data.addProperty("contractId", StubServer.str(contract, "id"));
        data.addProperty("fileName", StubServer.str(contract, "contractName"));
        data.addProperty("contractType", StubServer.str(contract, "contractType"));
        data.addProperty("typeName", typeName(s, contract.get("typeId").getAsInt()));
        data.addProperty("state", StubServer.str(contract, "state"));
        data.add("files", contract.get("files"));
        JsonArray signers = new JsonArray();
        for (JsonElement e : contract.getAsJsonArray("signers")) {
            JsonObject signer = e.getAsJsonObject();
            JsonObject user = s.find("users", "userId", StubServer.str(signer, "userId"));
            JsonObject ent = s.find("enterprises", "entId", StubServer.str(signer, "entId"));
            JsonObject out = new JsonObject();
            out.addProperty("userId", StubServer.str(user, "userId"));
            out.addProperty("userName", StubServer.str(user, "userName"));
            out.addProperty("userPhone", StubServer.str(user, "loginName"));
            out.addProperty("isReal", StubServer.str(user, "isReal"));
            out.addProperty("entId", StubServer.str(signer, "entId"));
            out.addProperty("entName", StubServer.str(ent, "entName"));
            out.addProperty("signType", StubServer.str(signer, "signType"));
            signers.add(out);
        }
        data.add("signers", signers);
        return data;
    }

    /** The name of a contract type of either level, or "" for none. */
    private static String typeName(StubServer s, int typeId) {
        for (JsonElement e : s.array("contractTypes")) {
            JsonObject type = e.getAsJsonObject();
            if (type.get("id").getAsInt() == typeId) {
                return StubServer.str(type, "dicName");
            }
            for (JsonElement child : type.getAsJsonArray("childList")) {
                if (child.getAsJsonObject().get("id").getAsInt() == typeId) {
                    return StubServer.str(child.getAsJsonObject(), "dicName");
                }
            }
        }
        return "";
    }
}
