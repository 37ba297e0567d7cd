package com.example.electronic.testutil;

import android.content.Context;

import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.BaseEntity;
import com.example.electronic.xixin.baen.LoginBean;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.SessionUtil;
import com.example.electronic.xixin.uitl.UserPrefs;

/** Logs in against the server stand-in and keeps the session as the login screen does. */
public final class TestLogin {

    public static LoginBean.DataBean as(Context ctx, String loginName, String password) throws Exception {
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.user.login");
        request.params.put("loginName", loginName);
        request.params.put("password", password);
        BaseEntity<LoginBean.DataBean> answer = HttpUtil.getmInstance(ctx).login(RequestEncoder.encode(request.params)).execute().body();
        LoginBean.DataBean data = answer.getData();
        UserPrefs prefs = UserPrefs.getInstance(ctx);
        prefs.setToken(data.getToken());
        prefs.setLoginName(data.getLoginName());
        prefs.setUserId(data.getUserId());
        prefs.setPhone(data.getMobile());
        LoginBean bean = new LoginBean();
        bean.setCode("0");
        bean.setData(data);
        EntCache.saveLoginBean(ctx, bean);
        EntCache.saveUserName(ctx, data.getUserName());
        BaseApplication.setUserType(data.getUserType());
        BaseApplication.loginName = data.getLoginName();
        BaseApplication.password = password;
        SessionUtil.onLoginSuccess(ctx);
        SessionUtil.record(data.getLoginName());
        return data;
    }
}
