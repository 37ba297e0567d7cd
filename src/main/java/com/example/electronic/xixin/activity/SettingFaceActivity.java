/*
 * Screen with two face-recognition toggles, one for login and one for signing, whose on/off state
 * is cached in UserPrefs and drawn as icons. On start it requests a liveness access token, and
 * until a non-empty token arrives a toggle tap only retries that request. Once there is a token
 * and the real-name status is "1", a tap fetches the user's face record from the server, caches
 * both statuses, and opens FacePublicVerifyActivity in upload or verify mode under one of four
 * request codes. onActivityResult reads the returned flag, sets the local status and sends the new
 * value through updateFaceStatus, whose success handler writes prefs again and redraws the icons.
 */
package com.example.electronic.xixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.sealsignbao.realname.APIService;
import com.example.electronic.sealsignbao.realname.Config;
import com.example.electronic.sealsignbao.realname.FacePublicVerifyActivity;
import com.example.electronic.sealsignbao.realname.OnResultListener;
import com.example.electronic.sealsignbao.realname.RealNameAuthenActivity;
import com.example.electronic.sealsignbao.realname.exception.FaceException;
import com.example.electronic.sealsignbao.realname.model.AccessToken;
import com.example.electronic.sealsignbao.realname.model.AdminUserFaceBean;
import com.example.electronic.sealsignbao.view.ThemeDialogUtils;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.xixinelectronic.R;

/**
 * mActivity, used by toasts, dialogs and the network callbacks, is inherited from BaseActivity.
 */
public class SettingFaceActivity extends com.example.electronic.sealsignbao.base.BaseActivity {

    /**
     * These five views are assigned by SettingFaceActivity_ViewBinding, so they are null before
     * binding and again after unbind.
     */
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.ic_headright)
    ImageView icHeadright;
    @BindView(R.id.ic_face_login)
    ImageView ic_face_login;
    @BindView(R.id.ic_face_sign)
    ImageView ic_face_sign;

    //是否可用token 默认不可用
    boolean tokenUnavailable = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting_face;
    }

    /**
     * Icons are drawn from the cached prefs first, so the screen shows the last known state while
     * the token request is still running.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        icHeadleft.setImageResource(R.mipmap.ic_back);
        tvHeadmiddle.setText("刷脸设置");
        refreshSwitchIcons();
        //初始化获取在线活体token
        loadAccessToken();
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Both toggles share one gate: while tokenUnavailable is true, a tap only shows a toast and
     * calls loadAccessToken again, so the first tap after a failed fetch never opens verification.
     * The boolean returned by checkAndToggleFace is ignored here.
     */
    @OnClick({R.id.layout_return, R.id.ic_face_login, R.id.ic_face_sign})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.ic_face_login:
                if (tokenUnavailable) {
                    ToastManager.getInstance().show(mActivity, "在线活体token获取失败,正在重新获取");
                    loadAccessToken();
                } else {
                    checkAndToggleFace(true);
                }
                break;
            case R.id.ic_face_sign:
                if (tokenUnavailable) {
                    ToastManager.getInstance().show(mActivity, "在线活体token获取失败,正在重新获取");
                    loadAccessToken();
                } else {
                    checkAndToggleFace(false);
                }
                break;
            case R.id.layout_return:
                this.finish();
                break;
        }
    }

    /**
     * A stored value of 1 or more draws the on icon, and 0 or any negative value draws the closed
     * icon; for example, a status of 2 still shows as on. It is called after every prefs write so
     * the icons follow the cache.
     */
    private void refreshSwitchIcons() {
        int loginSwitch = UserPrefs.getInstance(SettingFaceActivity.this).getLoginFaceStatus();

        if (loginSwitch < 1) {
            ic_face_login.setImageResource(R.mipmap.ic_toogle_close);
        } else {
            ic_face_login.setImageResource(R.mipmap.ic_toogle_on);
        }

        int signSwitch = UserPrefs.getInstance(SettingFaceActivity.this).getSignFaceStatus();

        if (signSwitch < 1) {
            ic_face_sign.setImageResource(R.mipmap.ic_toogle_close);
        } else {
            ic_face_sign.setImageResource(R.mipmap.ic_toogle_on);
        }
    }

    /**
     * Returns true only when ClickGuard allows the click and the real-name status is exactly "1".
     * A throttled click returns false with no feedback. Without real-name status the user is
     * offered real-name authentication instead.
     */
    private boolean checkAndToggleFace(boolean loginFace) {
        if (ClickGuard.canClick()) {
            if ("1".equals(AuthUtils.getRealNameStatus())) {
                fetchFaceStatus(loginFace);
                return true;
            } else {
                ThemeDialogUtils.showDialog(SettingFaceActivity.this,
                        "提示",
                        "开启该功能需要进行实名认证",
                        "稍后再试",
                        "去实名认证",
                        new ThemeDialogUtils.ButtonClickListener() {
                            @Override
                            public void negativeButton() {
                            }

                            @Override
                            public void positiveButton() {
                                startActivity(new Intent(mActivity, RealNameAuthenActivity.class));
                            }
                        });
                return false;
            }
        }
        return false;
    }

    /**
     * APIService is initialised again with the application context on every call, then a token is
     * requested with Config's key pair. tokenUnavailable is cleared only for a non-null result
     * with a non-empty token string. A null result, an empty token or an error all leave it true
     * and show the same toast, so the next tap retries.
     */
    private void loadAccessToken() {
        APIService.getInstance().init(getApplicationContext());
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // restore() runs on every outcome, before the token is examined.
                restore();
                if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                    tokenUnavailable = false;
                } else {
                    if (result != null) {
                        ToastManager.getInstance().show(mActivity, "在线活体token获取失败");
                    } else {
                        ToastManager.getInstance().show(mActivity, "在线活体token获取失败");
                    }
                }
            }

            @Override
            public void onError(FaceException error) {
                restore();
                ToastManager.getInstance().show(mActivity, "在线活体token获取失败");

            }
        }, Config.apiKey, Config.secretKey);

    }

    /**
     * Queries the server for the user's face record by login name and session token, then picks
     * the mode of the verify screen. onFail is empty, so a failed request leaves both prefs and
     * icons unchanged and opens nothing.
     */
    private void fetchFaceStatus(final boolean loginFace) {
        ApiRequest apiRequest = new ApiRequest("1.0.8", true);
        apiRequest.params.put("method", "com.shuige.admin.getUserFaceStatusByName");
        apiRequest.params.put("loginName", UserPrefs.getInstance(SettingFaceActivity.this).getLoginName());
        apiRequest.params.put("token", UserPrefs.getInstance(SettingFaceActivity.this).getToken());

        new BaseTask<>(SettingFaceActivity.this,
                HttpUtil.getmInstance(SettingFaceActivity.this).getUserFaceStatus(RequestEncoder.encodeParams(apiRequest.params)))
                .handleResponse(new BaseTask.ResponseListener<AdminUserFaceBean>() {
                    public void onSuccess(AdminUserFaceBean result) {
                        if (result != null) {
                            // An empty row key or "0" is treated as no stored photo: both cached
                            // statuses are reset to 0 and the verify screen opens in upload mode,
                            // with code 10004 for login and 10003 for signing.
                            if (TextUtils.isEmpty(result.getRowKey()) || "0".equals(result.getRowKey())) {
                                UserPrefs.getInstance(mActivity).setLoginFaceStatus(0);
                                UserPrefs.getInstance(mActivity).setSignFaceStatus(0);

                                //无照片，先上传照片
                                Intent intent = new Intent(mActivity, FacePublicVerifyActivity.class);
                                intent.putExtra("verify", false);
                                intent.putExtra("uplou_face", true);

                                if (loginFace) {
                                    // openStatus carries the server's current value for the chosen
                                    // switch; for example, a loginStatus of "1" sends 1.
                                    intent.putExtra("openStatus", Integer.parseInt(result.getLoginStatus()));
                                    startActivityForResult(intent, 10004);
                                } else {
                                    intent.putExtra("openStatus", Integer.parseInt(result.getSwitchStatus()));
                                    startActivityForResult(intent, 10003);
                                }
                            } else {
                                // The user has a stored photo, so the server's statuses are cached
                                // and the screen opens in verify mode, with code 10002 for login
                                // and 10001 for signing.
                                UserPrefs.getInstance(mActivity).setLoginFaceStatus(Integer.parseInt(result.getLoginStatus()));
                                UserPrefs.getInstance(mActivity).setSignFaceStatus(Integer.parseInt(result.getSwitchStatus()));

                                //已有照片
                                Intent intent = new Intent(mActivity, FacePublicVerifyActivity.class);
                                intent.putExtra("verify", true);
                                intent.putExtra("uplou_face", false);

                                if (loginFace) {
                                    intent.putExtra("openStatus", Integer.parseInt(result.getLoginStatus()));
                                    startActivityForResult(intent, 10002);
                                } else {
                                    intent.putExtra("openStatus", Integer.parseInt(result.getSwitchStatus()));
                                    startActivityForResult(intent, 10001);
                                }

                            }
                        } else {
                            // A null response body takes the same path as a missing photo.
                            UserPrefs.getInstance(mActivity).setLoginFaceStatus(0);
                            UserPrefs.getInstance(mActivity).setSignFaceStatus(0);

                            //无照片，先上传照片
                            Intent intent = new Intent(mActivity, FacePublicVerifyActivity.class);
                            intent.putExtra("verify", false);
                            intent.putExtra("uplou_face", true);
                            // no response bean: both statuses were just reset to 0
                            intent.putExtra("openStatus", 0);
                            if (loginFace) {
                                startActivityForResult(intent, 10004);
                            } else {
                                startActivityForResult(intent, 10003);
                            }
                        }
                        // This runs right after the verify screen is launched, so the icons
                        // already reflect the statuses just cached from the server.
                        refreshSwitchIcons();
                    }

                    @Override
                    public void onFail() {
                    }
                });

    }

    /**
     * A negative argument leaves that switch out of both the request and the cache, so callers
     * pass -1 for the switch they are not changing; for example, (1, -1) sends only
     * switchStatus=1. switchStatus belongs to the signing switch and loginStatus to the login
     * switch. Prefs are written again only after the server succeeds; onFail does nothing.
     */
    private void updateFaceStatus(final int switchStatus, final int loginStatus) {
        ApiRequest apiRequest = new ApiRequest("1.0.8", true);
        apiRequest.params.put("method", "com.shuige.admin.updateAdminUserFaceStatus");
        apiRequest.params.put("loginName", UserPrefs.getInstance(SettingFaceActivity.this).getLoginName());
        apiRequest.params.put("token", UserPrefs.getInstance(SettingFaceActivity.this).getToken());

        if (switchStatus >= 0) {
            // Values are sent as decimal strings, for example 1 becomes "1".
            apiRequest.params.put("switchStatus", "" + switchStatus);
        }
        if (loginStatus >= 0) {
            apiRequest.params.put("loginStatus", "" + loginStatus);
        }

        new BaseTask<>(SettingFaceActivity.this,
                HttpUtil.getmInstance(SettingFaceActivity.this).updateUserFaceStatus(RequestEncoder.encodeParams(apiRequest.params)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    public void onSuccess(String result) {
                        if (switchStatus >= 0) {
                            UserPrefs.getInstance(mActivity).setSignFaceStatus(switchStatus);
                        }
                        if (loginStatus >= 0) {
                            UserPrefs.getInstance(mActivity).setLoginFaceStatus(loginStatus);
                        }
                        refreshSwitchIcons();
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    /**
     * Handles the four codes started by fetchFaceStatus, and a null data Intent skips every
     * branch. In verify mode (10001/10002) the local status is set to 1 at once, but the server
     * receives the openStatus returned by the verify screen, which defaults to 0 when absent. For
     * example, with code 10001 and no openStatus, the cache becomes 1 and the icon shows on; after
     * the server succeeds, the cache becomes 0 and the icon closes. In upload mode (10003/10004),
     * both the local and the server value are 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10001 && data != null) {//刷脸签署设置
            boolean result = data.getBooleanExtra("result_intent", false);
            int openStatus = data.getIntExtra("openStatus", 0);

            if (result) {
                UserPrefs.getInstance(mActivity).setSignFaceStatus(1);
                updateFaceStatus(openStatus, -1);
            }
        } else if (requestCode == 10002 && data != null) {//刷脸登录设置
            boolean result = data.getBooleanExtra("result_intent", false);
            int openStatus = data.getIntExtra("openStatus", 0);

            if (result) {
                UserPrefs.getInstance(mActivity).setLoginFaceStatus(1);
                updateFaceStatus(-1, openStatus);
            }
        } else if (requestCode == 10003 && data != null) {//刷脸签署设置上传照片
            boolean result = data.getBooleanExtra("result_intent", false);
            if (result) {
                UserPrefs.getInstance(mActivity).setSignFaceStatus(1);
                updateFaceStatus(1, -1);
            }
        } else if (requestCode == 10004 && data != null) {//刷脸登录设置上传照片
            boolean result = data.getBooleanExtra("result_intent", false);
            if (result) {
                UserPrefs.getInstance(mActivity).setLoginFaceStatus(1);
                updateFaceStatus(-1, 1);
            }
        }
        // This runs for every request code, including unrelated ones, and redraws from the cache
        // before the server call above has completed.
        refreshSwitchIcons();

    }

}
