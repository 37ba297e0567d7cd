package com.example.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Server stand-in: login and the user's face status.
 */
class UserMethods {

    static void register(StubServer s) {
        s.method("com.shuige.user.login", c -> {
            JsonObject user = s.find("users", "loginName", c.param("loginName"));
            if (user == null || !StubServer.str(user, "password").equals(c.param("password"))) {
                throw new StubServer.ApiError("LOGIN_FAIL", "账号或密码错误");
            }
            return session(s, user);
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
