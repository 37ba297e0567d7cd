/*
 * Changes the account's phone number. onClick validates the new number and the password, then
 * updateMobile sends them with the session token. Only after the server accepts does the screen
 * write the number into UserPrefs, as both phone and login name, and into BaseApplication. A
 * failed request therefore leaves every local copy unchanged. The loading dialog covers the
 * request and is dismissed on both outcomes.
 */
package com.example.electronic.xixin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.xixinelectronic.R;

/**
 * Changes the phone number (which is also the login name): the new number and the login password.
 */
public class ChangePhone1 extends BaseActivity implements View.OnClickListener {

    EditText etPhone;
    EditText etPwd;
    Dialog loadingDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((ImageView) findViewById(R.id.ic_headleft)).setImageResource(R.mipmap.ic_back);
        ((TextView) findViewById(R.id.tv_headmiddle)).setText("更换手机号");
        ((TextView) findViewById(R.id.tv_phone)).setText(UserPrefs.getInstance(this).getPhone());
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        loadingDialog = DialogUtil.createLoadingDialog(this);
        findViewById(R.id.layout_return).setOnClickListener(this);
        findViewById(R.id.tv_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.tv_submit:
                // The number is trimmed, but the password is taken exactly as typed, spaces
                // included.
                String phone = etPhone.getText().toString().trim();
                String password = etPwd.getText().toString();
                // Requires exactly eleven digits starting with 1. 12345678901 passes, while a
                // ten-digit number, a leading +86 or an inner space fails.
                if (!phone.matches("1\\d{10}")) {
                    ToastManager.getInstance().show(this, "请输入正确的手机号");
                } else if (password.isEmpty()) {
                    // Only emptiness is checked here; whether the password is right is left to the
                    // server.
                    ToastManager.getInstance().show(this, "请输入登录密码");
                } else {
                    updateMobile(phone, password);
                }
                break;
        }
    }

    /**
     * phone is final because the success callback stores it.
     */
    void updateMobile(final String phone, String password) {
        loadingDialog.show();
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.user.updateMobile");
        request.params.put("mobile", phone);
        request.params.put("password", password);
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        new BaseTask<String>(this, HttpUtil.getmInstance(this).updateMobile(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        loadingDialog.dismiss();
                        UserPrefs.getInstance(ChangePhone1.this).setPhone(phone);
                        // The login name follows the phone, so the account LoginActivity prefills
                        // next time is the new number.
                        UserPrefs.getInstance(ChangePhone1.this).setLoginName(phone);
                        BaseApplication.setLoginName(phone);
                        ToastManager.getInstance().show(ChangePhone1.this, "手机号修改成功");
                        // No result is set; the caller only sees the screen close.
                        finish();
                    }

                    @Override
                    public void onFail() {
                        loadingDialog.dismiss();
                    }
                });
    }
}
