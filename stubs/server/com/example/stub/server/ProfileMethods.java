/*
 * Server stand-in: the "me" tab — profile, push and enterprise switches, cars, phone, avatar and
 * the personal seal (signature base).
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

class ProfileMethods {

    static void register(StubServer s) {
        s.method("com.shuige.user.getByUserId", c -> profile(c.user()));
        s.method("com.shuige.message.on", c -> setAcceptMsg(c.user(), "0"));
        s.method("com.shuige.message.off", c -> setAcceptMsg(c.user(), "1"));
        s.method("com.shuige.user.updateEnterpriseSwitch", c -> {
            JsonObject user = c.user();
            String value = c.param("enterpriseSwitch");
            if ("1".equals(value) && user.getAsJsonArray("entIds").size() < 2) {
                throw new StubServer.ApiError("ENT_COUNT_LACK", "所属2个及以上企业才可开启");
            }
            user.addProperty("enterpriseSwitch", "1".equals(value) ? "1" : "0");
            return StubServer.str(user, "enterpriseSwitch");
        });
        s.method("com.shuige.user.getCar", c -> {
            String userId = StubServer.str(c.user(), "userId");
            JsonArray cars = new JsonArray();
            for (JsonElement e : s.array("cars")) {
                if (StubServer.str(e.getAsJsonObject(), "userId").equals(userId)) {
                    cars.add(e);
                }
            }
            return cars;
        });
        s.method("com.shuige.user.updateMobile", c -> {
            JsonObject user = c.user();
            String mobile = c.param("mobile");
            if (!mobile.matches("1\\d{10}")) {
                throw new StubServer.ApiError("MOBILE_INVALID", "手机号格式不正确");
            }
            if (!StubServer.str(user, "password").equals(c.param("password"))) {
                throw new StubServer.ApiError("PASSWORD_WRONG", "登录密码不正确");
            }
            JsonObject other = s.find("users", "loginName", mobile);
            if (other != null && other != user) {
                throw new StubServer.ApiError("MOBILE_USED", "该手机号已被注册");
            }
            user.addProperty("mobile", mobile);
            user.addProperty("loginName", mobile);
            return mobile;
        });
        s.method("com.shuige.user.updateUserPic", c -> {
            JsonObject user = c.user();
            if (!s.files.containsKey(c.param("userPic"))) {
                throw new StubServer.ApiError("FILE_NOT_FOUND", "头像文件不存在");
            }
            user.addProperty("userPic", c.param("userPic"));
            return c.param("userPic");
        });
        s.route("GET", "/signature/signet/personal", ex -> {
            JsonObject user = s.userOf(ex.header("token"));
            String isReal = StubServer.str(user, "isReal");
            if ("2".equals(isReal)) {
                ex.fail("REAL_NAME_PASSING", "REAL_NAME_PASSING");
            } else if (!"1".equals(isReal)) {
                ex.fail("REAL_NAME_NO_PASS", "REAL_NAME_NO_PASS");
            } else {
                ex.ok(signet(s, user));
            }
        });
    }

    /** The profile as getByUserId answers it (QueryUserBean.DataBean). */
    static JsonObject profile(JsonObject user) {
        JsonObject data = new JsonObject();
        for (String f : new String[]{"userId", "userName", "sex", "idCard", "userPic", "isReal", "isAcceptMsg",
                "jobNo", "enterpriseSwitch"}) {
            data.addProperty(f, StubServer.str(user, f));
        }
        data.addProperty("tel", StubServer.str(user, "mobile"));
        data.addProperty("qrPersonalCard", StubServer.get().url() + "card/" + StubServer.str(user, "jobNo"));
        return data;
    }

    static String setAcceptMsg(JsonObject user, String value) {
        user.addProperty("isAcceptMsg", value);
        return value;
    }

    /** The user's personal seal, drawn from the user's name the first time it is asked for. */
    static JsonObject signet(StubServer s, JsonObject user) {
        if (!s.files.containsKey(StubServer.str(user, "signetImage"))) {
            user.addProperty("signetImage", s.storeFile(sealImage(StubServer.str(user, "userName"))));
        }
        JsonObject data = new JsonObject();
        data.addProperty("signetId", "P" + StubServer.str(user, "userId"));
        data.addProperty("signetName", StubServer.str(user, "userName") + "之印");
        data.addProperty("signetImage", StubServer.str(user, "signetImage"));
        return data;
    }

    static byte[] sealImage(String name) {
        BufferedImage img = new BufferedImage(200, 200, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xD0, 0x20, 0x20));
        g.setStroke(new BasicStroke(8));
        g.drawRect(10, 10, 180, 180);
        g.setFont(new Font(Font.SERIF, Font.BOLD, 48));
        g.drawString(name, 100 - g.getFontMetrics().stringWidth(name) / 2, 115);
        g.dispose();
        return StubServer.png(img);
    }
}
