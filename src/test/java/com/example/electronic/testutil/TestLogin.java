/*
 * Logs in on the calling thread. It builds a version "1.0.8" request with the login method,
 * account and password, encodes the parameters with RequestEncoder and runs the call with
 * execute(). It then hands the returned data and the password to LoginActivity.saveLogin, so the
 * session is stored the way the login screen stores it. The data is returned so callers can check
 * the user id.
 */
package com.example.electronic.testutil;

import android.content.Context;

import com.example.electronic.xixin.activity.LoginActivity;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.LoginBean;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;

/** Logs in against the server stand-in and keeps the session as the login screen does. */
public final class TestLogin {

    public static LoginBean.DataBean as(Context ctx, String loginName, String password) throws Exception {
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.user.login");
        request.params.put("loginName", loginName);
        request.params.put("password", password);
        LoginBean.DataBean data = HttpUtil.getmInstance(ctx).login(RequestEncoder.encode(request.params)).execute().body().getData();
        LoginActivity.saveLogin(ctx, data, password);
        return data;
    }
}
