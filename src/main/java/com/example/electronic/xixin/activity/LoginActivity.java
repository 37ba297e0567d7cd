/*
 * Login screen. onCreate fills the account and password from the intent or from the last login,
 * and the arrow opens a drop-down of past accounts built from SessionUtil. onclick routes the
 * password toggles, the forgotten-password and register entries, password login and face login. A
 * successful password login goes through saveLogin, which stores the session in UserPrefs,
 * EntCache, BaseApplication and SessionUtil, before MainActivity opens and this screen finishes. A
 * face login opens MainActivity only when the face page returns result_intent true.
 */
package com.example.electronic.xixin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.example.electronic.sealsignbao.realname.FacePublicVerifyActivity;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.adapter.SelectItemAdapter;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.LoginBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.SessionUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.view.EditTextWithDelete;
import com.example.xixinelectronic.R;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

/** 登录 */
public class LoginActivity extends AppCompatActivity {
    /**
     * The screen's views; onCreate uses etUser and etPwd right after ButterKnife.bind, so they
     * must be set by then.
     */
    AutoCompleteTextView etUser;
    EditTextWithDelete etPwd;
    ImageView icShowPwd;
    ImageView icHidePwd;
    TextView forgetPwd;
    TextView tvLogin;
    TextView tv_tishi_phone;
    TextView tv_tishi_pwd;
    LinearLayout mInputLayout;
    ImageButton mArrow;
    CircleImageView icHead;

    /**
     * Checked in onActivityResult, so only the face page's answer can open the main screen.
     */
    private static final int REQUEST_FACE = 1;
    /**
     * Kept in a field so the item and delete listeners can dismiss it; each showAccounts call
     * builds a new one.
     */
    private PopupWindow accountPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Logout hands back the account and password; otherwise the last login's account is shown.
        String loginName = getIntent().getStringExtra("loginname");
        if (loginName == null) {
            loginName = UserPrefs.getInstance(this).getLoginName();
        }
        etUser.setText(loginName);
        String password = getIntent().getStringExtra("password");
        if (password != null) {
            etPwd.setText(password);
        }
        // The arrow lists past accounts; when there are none, nothing opens.
        mArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAccounts();
            }
        });
    }

    /**
     * Dispatches by view id; ids not listed here do nothing.
     */
    void onclick(View v) {
        switch (v.getId()) {
            // This icon hides the password and swaps itself for ic_hidepwd, so after a tap only
            // one of the two icons is visible.
            case R.id.ic_showpwd:
                etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                icShowPwd.setVisibility(View.GONE);
                icHidePwd.setVisibility(View.VISIBLE);
                break;
            // The opposite toggle: it shows the password as plain text and brings back ic_showpwd.
            case R.id.ic_hidepwd:
                etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                icHidePwd.setVisibility(View.GONE);
                icShowPwd.setVisibility(View.VISIBLE);
                break;
            case R.id.forget_pwd:
                // No register extra, so ChangePwdActivity1 sets the password rather than creating
                // an account.
                startActivity(new Intent(this, ChangePwdActivity1.class).putExtra("title", "忘记密码"));
                break;
            case R.id.layout_reg:
                // With register true, the same screen creates the account instead.
                startActivity(new Intent(this, ChangePwdActivity1.class).putExtra("title", "注册")
                        .putExtra("register", true));
                break;
            case R.id.tv_login:
                login();
                break;
            case R.id.tv_login_face:
                // With no extras at all, FacePublicVerifyActivity logs in by face.
                startActivityForResult(new Intent(this, FacePublicVerifyActivity.class), REQUEST_FACE);
                break;
        }
    }

    private void login() {
        // The account is trimmed; the password is sent as typed.
        String loginName = etUser.getText().toString().trim();
        final String password = etPwd.getText().toString();
        // Each hint shows only for its own empty field. INVISIBLE keeps the hint's space, so the
        // layout does not shift.
        tv_tishi_phone.setVisibility(TextUtils.isEmpty(loginName) ? View.VISIBLE : View.INVISIBLE);
        tv_tishi_pwd.setVisibility(TextUtils.isEmpty(password) ? View.VISIBLE : View.INVISIBLE);
        if (TextUtils.isEmpty(loginName) || TextUtils.isEmpty(password)) {
            return;
        }
        // Disabled while the request runs so a second tap cannot send a duplicate login; both
        // callbacks enable it again.
        tvLogin.setEnabled(false);
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.user.login");
        request.params.put("loginName", loginName);
        request.params.put("password", password);
        new BaseTask<LoginBean.DataBean>(this, HttpUtil.getmInstance(this).login(RequestEncoder.encode(request.params))).handleResponse(new BaseTask.ResponseListener<LoginBean.DataBean>() {
            @Override
            public void onSuccess(LoginBean.DataBean data) {
                tvLogin.setEnabled(true);
                // Saved before MainActivity starts, so the next screen finds the token and user
                // data already stored.
                saveLogin(LoginActivity.this, data, password);
                openMain();
            }

            @Override
            public void onFail() {
                // BaseTask has shown the server's message; the screen stays.
                tvLogin.setEnabled(true);
            }
        });
    }

    /** Keeps what the other screens read about the session. */
    public static void saveLogin(Context context, LoginBean.DataBean data, String password) {
        UserPrefs prefs = UserPrefs.getInstance(context);
        // The token stored here is the one that ChangePhone1 and ChangeHeadPic send with their
        // requests.
        prefs.setToken(data.getToken());
        prefs.setLoginName(data.getLoginName());
        prefs.setUserId(data.getUserId());
        prefs.setPhone(data.getMobile());
        // EntCache keeps a whole LoginBean, so the data is wrapped in a new one with code "0"
        // instead of the server's own envelope.
        LoginBean bean = new LoginBean();
        bean.setCode("0");
        bean.setData(data);
        EntCache.saveLoginBean(context, bean);
        EntCache.saveUserName(context, data.getUserName());
        BaseApplication.setUserType(data.getUserType());
        BaseApplication.loginName = data.getLoginName();
        // The password is kept in memory as BaseApplication.password; UserPrefs gets no copy here.
        BaseApplication.password = password;
        SessionUtil.onLoginSuccess(context);
        // Records the login name the server returned, not the typed text.
        SessionUtil.record(data.getLoginName());
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing means back from the main screen does not return to login.
        finish();
    }

    /** The accounts that logged in here: a pick fills the account, a delete forgets it. */
    private void showAccounts() {
        // A copy that the adapter and the delete listener share, so a removal changes the rows
        // without touching the list getAccounts returned.
        final ArrayList<String> accounts = new ArrayList<>(SessionUtil.getAccounts(this));
        // With no saved accounts, no popup is built.
        if (accounts.isEmpty()) {
            return;
        }
        final SelectItemAdapter adapter = new SelectItemAdapter(this, accounts);
        ListView list = new ListView(this);
        list.setAdapter(adapter);
        // Focusable, so the popup takes focus while shown and the back key closes it.
        accountPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        accountPopup.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        adapter.setOnItemClickListener(new SelectItemAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                etUser.setText(accounts.get(position));
                // The password is cleared because the one typed belonged to the earlier account.
                etPwd.setText("");
                accountPopup.dismiss();
            }
        });
        adapter.setOnItemDeleteListener(new SelectItemAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDelete(int position) {
                // remove(position) returns the name it drops, and SessionUtil forgets that name.
                // With [a, b, c], deleting row 1 leaves [a, c] and removes b.
                SessionUtil.remove(LoginActivity.this, accounts.remove(position));
                adapter.notifyDataSetChanged();
                // Closes the popup once the last account is deleted rather than showing an empty
                // list.
                if (accounts.isEmpty()) {
                    accountPopup.dismiss();
                }
            }
        });
        // Opens directly under the input block.
        accountPopup.showAsDropDown(mInputLayout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other outcome (cancel, no data, or result_intent false or absent) leaves the login
        // screen in place.
        if (requestCode == REQUEST_FACE && resultCode == RESULT_OK && data != null
                && data.getBooleanExtra("result_intent", false)) {
            // saveLogin is not called on this path.
            openMain();
        }
    }
}
