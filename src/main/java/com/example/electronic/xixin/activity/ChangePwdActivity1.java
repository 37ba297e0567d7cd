/*
 * Sets a password for a phone number without a login session. submit checks both fields and sends
 * them, choosing the register method when the register extra is true and setPassword otherwise.
 * Both methods go through the same setPassword call. Success shows a toast, returns RESULT_OK and
 * closes the screen; a failure keeps the screen and its input.
 */
package com.example.electronic.xixin.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.xixinelectronic.R;

/**
 * Sets the password of a phone number (forgotten or changed password); with the extra register the
 * server creates the account. The extra title names the purpose.
 */
public class ChangePwdActivity1 extends AppCompatActivity {
    private EditText etPhone;
    private EditText etPwd;
    /**
     * Read once in onCreate; it decides both the server method and the success text.
     */
    private boolean register;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_pwd);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.tv_title)).setText(title == null ? "设置密码" : title);
        // An absent extra means false, so setting the password is the default path.
        register = getIntent().getBooleanExtra("register", false);
        etPhone = findViewById(R.id.et_phone);
        etPwd = findViewById(R.id.et_pwd);
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        String phone = etPhone.getText().toString().trim();
        String password = etPwd.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            // When both fields are empty, the phone is reported first.
            ToastManager.getInstance().show(this, TextUtils.isEmpty(phone) ? "请输入手机号" : "请输入新密码");
            return;
        }
        // No token is added, unlike the logged-in screens; LoginActivity opens this screen before
        // any login.
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", register ? "com.shuige.user.register" : "com.shuige.user.setPassword");
        request.params.put("mobile", phone);
        request.params.put("password", password);
        new BaseTask<String>(this, HttpUtil.getmInstance(this).setPassword(RequestEncoder.encode(request.params))).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String data) {
                ToastManager.getInstance().show(ChangePwdActivity1.this, register ? "注册成功" : "密码设置成功");
                setResult(RESULT_OK);
                finish();
            }

            // Nothing is reset, so the user can correct the fields and submit again.
            @Override
            public void onFail() {
            }
        });
    }
}
