/*
 * Server stand-in: seal signing. Signets (seed "signets": a user's own, userId, or an enterprise's,
 * entId), certificates (seed "certificates", named by providerType) and approval flows (seed
 * "flows": roles with the users who may approve). signingFlow records the signer's seal positions
 * on the contract's signer row ("positions"), marks the signer signed, adds the chosen approvers'
 * pending approvals and moves the contract to "done" once every signer has signed.
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;

class SignMethods {

    static void register(StubServer s) {
        s.method("com.shuige.flow.getElecSignetList", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject signet : signets(s, c.user(), contract(s, c.param("contractId")))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "signetId", "signetName", "signetWidth", "signetHeight"}) {
                    o.add(f, signet.get(f));
                }
                o.addProperty("signetIamge", s.url() + "signet/" + StubServer.str(signet, "id") + ".png");
                list.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            return data;
        });
        s.method("com.shuige.flow.getCertificateList", c -> {
            JsonObject data = new JsonObject();
            data.add("list", s.gson.toJsonTree(certificates(s, c.user())));
            return data;
        });
        s.method("com.shuige.flow.getcontractSigningFlow", c -> {
            String entId = StubServer.str(contract(s, c.param("contractId")), "entId");
            JsonArray flows = new JsonArray();
            for (JsonElement e : s.array("flows")) {
                JsonObject flow = e.getAsJsonObject();
                if (!StubServer.str(flow, "entId").equals(entId)) {
                    continue;
                }
                JsonArray roles = new JsonArray();
                for (JsonElement r : flow.getAsJsonArray("roles")) {
                    JsonObject role = new JsonObject();
                    role.add("roleId", r.getAsJsonObject().get("roleId"));
                    role.add("roleName", r.getAsJsonObject().get("roleName"));
                    role.addProperty("userId", 0);
                    roles.add(role);
                }
                JsonObject o = new JsonObject();
                o.add("flowId", flow.get("flowId"));
                o.add("flowName", flow.get("flowName"));
                o.add("roleList", roles);
                flows.add(o);
            }
            return flows;
        });
        s.method("com.shuige.flow.getRoleUserList", c -> {
            c.user();
            JsonArray elements = new JsonArray();
            for (String userId : roleUsers(s, c.param("roleId"))) {
                JsonObject user = s.find("users", "userId", userId);
                JsonObject o = new JsonObject();
                o.addProperty("roleUserId", c.param("roleId") + "-" + userId);
                o.addProperty("userId", Integer.parseInt(userId));
                o.add("userName", user.get("userName"));
                o.add("userPic", user.get("userPic"));
                elements.add(o);
            }
            JsonObject data = new JsonObject();
            data.add("elements", elements);
            return data;
        });
        s.method("com.shuige.flow.signingFlow", c -> {
            JsonObject user = c.user();
            JsonObject contract = contract(s, c.param("contractId"));
            JsonObject signer = null;
            for (JsonElement e : contract.getAsJsonArray("signers")) {
                if (StubServer.str(e.getAsJsonObject(), "userId").equals(StubServer.str(user, "userId"))) {
                    signer = e.getAsJsonObject();
                }
            }
            if (signer == null || signer.get("signed").getAsBoolean() || !"signing".equals(StubServer.str(contract, "state"))) {
                throw new StubServer.ApiError("NOT_SIGNER", "该合同无需您签署");
            }
            JsonArray positions = new JsonParser().parse(c.param("position")).getAsJsonArray();
            if (positions.size() == 0) {
                throw new StubServer.ApiError("NO_POSITION", "请选择印章");
            }
            List<String> signetIds = new ArrayList<>();
            for (JsonObject signet : signets(s, user, contract)) {
                signetIds.add(StubServer.str(signet, "signetId"));
            }
            List<String> certs = new ArrayList<>();
            for (JsonObject cert : certificates(s, user)) {
                certs.add(StubServer.str(cert, "providerType"));
            }
            for (JsonElement p : positions) {
                if (!signetIds.contains(StubServer.str(p.getAsJsonObject(), "signetId"))) {
                    throw new StubServer.ApiError("BAD_SIGNET", "印章不可用");
                }
                if (!certs.contains(StubServer.str(p.getAsJsonObject(), "certarfactId"))) {
                    throw new StubServer.ApiError("BAD_CERTIFICATE", "证书不可用");
                }
            }
            if (!c.param("flowId").isEmpty()) {
                for (String approverId : c.param("approverIds").split(",")) {
                    JsonObject approval = new JsonObject();
                    approval.addProperty("taskId", "T" + StubServer.str(contract, "id") + "-" + contract.getAsJsonArray("approvals").size());
                    approval.addProperty("userId", approverId);
                    approval.addProperty("state", "pending");
                    approval.addProperty("flowId", c.param("flowId"));
                    contract.getAsJsonArray("approvals").add(approval);
                }
            }
            signer.add("positions", positions);
            signer.addProperty("signed", true);
            boolean allSigned = true;
            for (JsonElement e : contract.getAsJsonArray("signers")) {
                allSigned &= e.getAsJsonObject().get("signed").getAsBoolean();
            }
            if (allSigned) {
                contract.addProperty("state", "done");
            }
            return StubServer.str(contract, "state");
        });
        // a signet's picture, drawn from its record: an enterprise's round, a person's square, its name and number
        s.route("GET", "/signet/", ex -> {
            JsonObject signet = s.find("signets", "id", ex.path.substring("/signet/".length()).replace(".png", ""));
            if (signet == null) {
                ex.send(404, "text/plain", new byte[0]);
                return;
            }
            int w = signet.get("signetWidth").getAsInt();
            int h = signet.get("signetHeight").getAsInt();
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_ARGB);
            java.awt.Graphics2D g = img.createGraphics();
            g.setColor(new java.awt.Color(0xD0, 0x20, 0x20));
            g.setStroke(new java.awt.BasicStroke(6));
            if (signet.has("entId")) {
                g.drawOval(4, 4, w - 8, h - 8);
                g.fillOval(w / 2 - 10, h / 2 - 10, 20, 20);
            } else {
                g.drawRect(4, 4, w - 8, h - 8);
            }
            g.setFont(new java.awt.Font(java.awt.Font.SERIF, java.awt.Font.BOLD, 14));
            String name = StubServer.str(signet, "signetName");
            String number = StubServer.str(signet, "signetId");
            g.drawString(name, (w - g.getFontMetrics().stringWidth(name)) / 2, h / 3 + 5);
            g.drawString(number, (w - g.getFontMetrics().stringWidth(number)) / 2, h * 3 / 4);
            g.dispose();
            ex.send(200, "image/png", StubServer.png(img));
        });
    }

    static JsonObject contract(StubServer s, String id) {
        JsonObject contract = s.find("contracts", "id", id);
        if (contract == null) {
            throw new StubServer.ApiError("NO_CONTRACT", "合同不存在");
        }
        return contract;
    }

    /** The user's own signets, and the contract enterprise's where the user belongs to it. */
    static List<JsonObject> signets(StubServer s, JsonObject user, JsonObject contract) {
        String entId = StubServer.str(contract, "entId");
        boolean member = user.getAsJsonArray("entIds").contains(new JsonPrimitive(entId));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("signets")) {
            JsonObject signet = e.getAsJsonObject();
            if (StubServer.str(signet, "userId").equals(StubServer.str(user, "userId"))
                    || member && StubServer.str(signet, "entId").equals(entId)) {
                list.add(signet);
            }
        }
        return list;
    }

    /** The user's own certificates and those of the user's enterprises. */
    static List<JsonObject> certificates(StubServer s, JsonObject user) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.array("certificates")) {
            JsonObject cert = e.getAsJsonObject();
            if (StubServer.str(cert, "userId").equals(StubServer.str(user, "userId"))
                    || user.getAsJsonArray("entIds").contains(cert.get("entId"))) {
                list.add(cert);
            }
        }
        return list;
    }

    static List<String> roleUsers(StubServer s, String roleId) {
        List<String> users = new ArrayList<>();
        for (JsonElement f : s.array("flows")) {
            for (JsonElement r : f.getAsJsonObject().getAsJsonArray("roles")) {
                if (StubServer.str(r.getAsJsonObject(), "roleId").equals(roleId)) {
                    for (JsonElement u : r.getAsJsonObject().getAsJsonArray("userIds")) {
                        users.add(u.getAsString());
                    }
                }
            }
        }
        return users;
    }
}
