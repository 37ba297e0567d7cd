/*
 * Server stand-in: login, password and registration, and the user's face status.
 */
package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class UserMethods {

    static void register(StubServer s) {
        s.method("com.shuige.user.login", c -> {
            JsonObject user = s.find("users", "loginName", c.param("loginName"));
            if (user == null || !StubServer.str(user, "password").equals(c.param("password"))) {
                throw new StubServer.ApiError("LOGIN_FAIL", "账号或密码错误");
            }
            return session(s, user);
        });
        s.method("com.shuige.user.setPassword", c -> {
            JsonObject user = s.find("users", "loginName", c.param("mobile"));
            if (user == null) {
                throw new StubServer.ApiError("USER_NOT_FOUND", "该手机号未注册");
            }
            user.addProperty("password", password(c));
            return StubServer.str(user, "userId");
        });
        s.method("com.shuige.user.register", c -> {
            if (s.find("users", "loginName", c.param("mobile")) != null) {
                throw new StubServer.ApiError("USER_EXISTS", "该手机号已注册");
            }
            JsonObject user = new JsonObject();
            int max = 1000;
            for (JsonElement u : s.array("users")) {
                max = Math.max(max, Integer.parseInt(StubServer.str(u.getAsJsonObject(), "userId")));
            }
            user.addProperty("userId", String.valueOf(max + 1));
            user.addProperty("loginName", c.param("mobile"));
            user.addProperty("mobile", c.param("mobile"));
            user.addProperty("password", password(c));
            user.addProperty("userName", c.param("mobile"));
            user.addProperty("userType", "0");
            for (String f : new String[]{"sex", "idCard", "jobNo", "userPic", "faceImage"}) {
                user.addProperty(f, "");
            }
            for (String f : new String[]{"isReal", "isAcceptMsg", "enterpriseSwitch", "faceLoginStatus", "faceSignStatus"}) {
                user.addProperty(f, "0");
            }
            user.add("entIds", new JsonArray());
            s.array("users").add(user);
            return StubServer.str(user, "userId");
        });
        s.method("com.shuige.admin.getUserFaceStatusByName", c -> {
            JsonObject user = c.user();
            if (!StubServer.str(user, "loginName").equals(c.param("loginName"))) {
                throw new StubServer.ApiError("NO_PERMISSION", "无权查询该用户");
            }
            JsonObject face = new JsonObject();
            face.addProperty("rowKey", StubServer.str(user, "faceImage").isEmpty() ? "0" : StubServer.str(user, "userId"));
            face.addProperty("loginStatus", StubServer.str(user, "faceLoginStatus"));
            face.addProperty("switchStatus", StubServer.str(user, "faceSignStatus"));
            return face;
        });
    }

    private static String password(StubServer.Call c) {
        if (c.param("mobile").isEmpty() || c.param("password").length() < 6) {
            throw new StubServer.ApiError("PARAM_ERROR", "请输入手机号和至少6位的密码");
        }
        return c.param("password");
    }

    /** A new session for the user: what a login answers (LoginBean.DataBean). */
    static JsonObject session(StubServer s, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("token", s.issueToken(StubServer.str(user, "userId")));
        for (String f : new String[]{"userType", "loginName", "userName", "mobile", "userId"}) {
            data.addProperty(f, StubServer.str(user, f));
        }
        JsonArray ents = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("entIds")) {
            ents.add(s.find("enterprises", "entId", id.getAsString()));
        }
        data.add("entList", ents);
        return data;
    }
}
