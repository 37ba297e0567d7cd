/*
 * Server stand-in: what the QR scanner asks. Seal devices (seed "scanSeals": serialNum, qrCode, the
 * signet they hold and its kind 1..5) are unlocked for a user who may use that signet (own or of one
 * of the user's enterprises); each use is kept in "sealUses". A login code ({"type":"004","uuid"})
 * confirms the waiting login of "scanLogins". People are found by jobNo, enterprises by the card
 * numbers of "scanEnterprises", seal models ("signetModels") on the yhxy route; the page under the
 * scanner is /h5/qrcode.html.
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

class ScanMethods {

    static void register(StubServer s) {
        s.method("com.shuige.signet.scanning", c -> {
            JsonObject user = c.user();
            if (!c.param("qrString").isEmpty() || c.param("serialNum").isEmpty()) {
                return scanByQr(s, c, user);
            }
            JsonObject seal = s.find("scanSeals", "serialNum", c.param("serialNum"));
            if (seal == null || !StubServer.str(seal, "qrCode").equals(c.param("qrCode"))) {
                throw new StubServer.ApiError("SEAL_NOT_FOUND", "未找到该印章");
            }
            return useSeal(s, seal, user, c.param("applyId"));
        });
        s.method("com.shuige.dxt.signet.scanning", c -> {
            JsonObject user = s.find("users", "userId", c.param("userId"));
            JsonObject seal = s.find("scanSeals", "qrCode", c.param("qrCode"));
            if (user == null || seal == null) {
                throw new StubServer.ApiError("SEAL_NOT_FOUND", "未找到该印章");
            }
            if (!StubServer.str(seal, "sealKind").equals(c.param("serialNum"))) {
                throw new StubServer.ApiError("SEAL_KIND", "该印章不是所选的印章");
            }
            JsonObject answer = useSeal(s, seal, user, "");
            if (!"0".equals(StubServer.str(answer, "state"))) {
                throw new StubServer.ApiError("NO_RIGHT", "你暂无该印章的使用权限，请联系管理员！");
            }
            return null;
        });
        s.method("com.shuige.user.getByQrUrl", c -> {
            JsonObject user = c.param("jobNo").isEmpty() ? null : s.find("users", "jobNo", c.param("jobNo"));
            if (user == null) {
                throw new StubServer.ApiError("USER_NOT_FOUND", "未找到该用户");
            }
            JsonObject data = new JsonObject();
            for (String f : new String[]{"userId", "userName", "jobNo"}) {
                data.addProperty(f, StubServer.str(user, f));
            }
            return data;
        });
        s.method("com.lifesea.business.Enterprise.getByCardNo", c -> {
            JsonObject card = s.find("scanEnterprises", "cardNo", c.param("cardNo"));
            JsonObject ent = card == null ? null : s.find("enterprises", "entId", StubServer.str(card, "entId"));
            if (ent == null) {
                throw new StubServer.ApiError("ENT_NOT_FOUND", "未找到该企业");
            }
            return ent;
        });
        s.route("GET", "/yhxy/signet/model", ex -> {
            JsonObject card = s.find("scanEnterprises", "cardNo", String.valueOf(ex.query("cardNo")));
            String type = ex.query("signetType");
            JsonArray elements = new JsonArray();
            for (JsonElement e : s.array("signetModels")) {
                JsonObject m = e.getAsJsonObject();
                if (card != null && StubServer.str(m, "entId").equals(StubServer.str(card, "entId"))
                        && (type == null || type.equals(StubServer.str(m, "signetType")))) {
                    elements.add(m);
                }
            }
            JsonObject data = new JsonObject();
            data.add("elements", elements);
            JsonObject o = new JsonObject();
            o.addProperty("code", "OK");
            o.addProperty("msg", elements.size() == 0 ? null : "共" + elements.size() + "个章模");
            o.add("data", data);
            ex.json(o);
        });
        s.route("GET", "/h5/qrcode.html", ex -> ex.send(200, "text/html; charset=utf-8", PAGE.getBytes(StandardCharsets.UTF_8)));
    }

    /** A seal code as one string: a login code, a seal device's qrCode, or not known (state -1). */
    private static Object scanByQr(StubServer s, StubServer.Call c, JsonObject user) {
        String qr = c.param("qrString");
        JsonObject login = null;
        try {
            JsonObject code = new JsonParser().parse(qr).getAsJsonObject();
            if ("004".equals(StubServer.str(code, "type"))) {
                login = s.find("scanLogins", "uuid", StubServer.str(code, "uuid"));
                if (login == null || !"waiting".equals(StubServer.str(login, "state"))) {
                    throw new StubServer.ApiError("QR_EXPIRED", "二维码已失效，请刷新后重试");
                }
            }
        } catch (RuntimeException e) {
            if (e instanceof StubServer.ApiError) {
                throw e;
            }
        }
        JsonObject answer = new JsonObject();
        if (login != null) {
            login.addProperty("state", "confirmed");
            login.addProperty("userId", StubServer.str(user, "userId"));
            answer.addProperty("state", "0");
            return answer;
        }
        JsonObject seal = qr.isEmpty() ? null : s.find("scanSeals", "qrCode", qr);
        if (seal != null) {
            return useSeal(s, seal, user, c.param("applyId"));
        }
        answer.addProperty("signetId", 0);
        answer.addProperty("state", "-1");
        answer.addProperty("qrString", qr.isEmpty() ? null : qr);
        return answer;
    }

    /** State "0" and a recorded use where the user may use the seal's signet, else "3". */
    private static JsonObject useSeal(StubServer s, JsonObject seal, JsonObject user, String applyId) {
        JsonObject signet = s.find("signets", "id", StubServer.str(seal, "signetId"));
        JsonObject answer = new JsonObject();
        answer.addProperty("signetId", Long.parseLong(StubServer.str(seal, "signetId")));
        answer.addProperty("signetName", StubServer.str(signet, "signetName"));
        String userId = StubServer.str(user, "userId");
        boolean may = userId.equals(StubServer.str(signet, "userId"));
        for (JsonElement ent : user.getAsJsonArray("entIds")) {
            may |= ent.getAsString().equals(StubServer.str(signet, "entId"));
        }
        if (!may) {
            answer.addProperty("state", "3");
            return answer;
        }
        JsonObject use = new JsonObject();
        use.addProperty("signetId", StubServer.str(seal, "signetId"));
        use.addProperty("serialNum", StubServer.str(seal, "serialNum"));
        use.addProperty("userId", userId);
        use.addProperty("applyId", applyId);
        s.array("sealUses").add(use);
        answer.addProperty("state", "0");
        return answer;
    }

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>扫码结果</title></head><body>"
            + "<h3>扫码结果</h3><p>编号：<input id=\"code\" readonly></p><p id=\"who\"></p>"
            + "<button onclick=\"JSInterface.openScanQRcode()\">继续扫码</button>"
            + "<button onclick=\"JSInterface.closeH5()\">关闭</button>"
            + "<script>function isInput(code) {"
            + " document.getElementById('code').value = code;"
            + " if (arguments.length == 5) { document.getElementById('who').textContent ="
            + " arguments[1] + ' ' + arguments[2] + ' ' + arguments[3]; } }</script></body></html>";
}
