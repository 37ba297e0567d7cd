/*
 * Runs the settings screen. init reads the cached profile, UserPrefs and the AuthUtils enterprise
 * switch to choose each toggle's icon, and shows the cache size and version name. onclick sends
 * each bound view to a screen, a local toggle or a server call. The push toggle flips its icon at
 * once; updatePushSwitch sends a signed request and, on a code "0" reply, writes the server's
 * state back into UserInfoCache. setEnterpriseSwitch changes its icon and AuthUtils only after
 * success. Cache clearing runs inline, then clearCacheHandler shows success and closes the dialog
 * on a delay, and onDestroy drops any pending messages.
 */
package com.example.electronic.xixin.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.PushMsgBean;
import com.example.electronic.xixin.baen.QueryUserBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AppVersionHelper;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.CacheCleaner;
import com.example.electronic.xixin.uitl.CacheSizeUtil;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.LoadingDialog;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserInfoCache;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.view.ConfirmDialog;
import com.example.xixinelectronic.R;
import com.umeng.analytics.MobclickAgent;

import me.leolin.shortcutbadger.ShortcutBadger;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.ic_headright)
    ImageView icHeadright;
    @BindView(R.id.pwd)
    ImageView pwd;
    @BindView(R.id.changepwd_layout)
    RelativeLayout changepwdLayout;
    @BindView(R.id.update)
    ImageView update;
    @BindView(R.id.update_layout)
    RelativeLayout updateLayout;
    @BindView(R.id.clear)
    ImageView clear;
    @BindView(R.id.temp_size)
    TextView tempSize;
    @BindView(com.gj.base.lib.R.id.right)
    ImageView right;
    @BindView(R.id.clear_layout)
    RelativeLayout clearLayout;
    @BindView(R.id.share)
    ImageView share;
    @BindView(R.id.share_layout)
    RelativeLayout shareLayout;
    @BindView(R.id.download)
    ImageView download;
    @BindView(R.id.download_layout)
    RelativeLayout downloadLayout;
    @BindView(R.id.shut)
    ImageView shut;
    @BindView(R.id.shut_layout)
    RelativeLayout shutLayout;
    @BindView(R.id.ic_pushmessage)
    ImageView icPushMessage;
    @BindView(R.id.ic_is_opencv)
    ImageView ic_is_opencv;
    @BindView(R.id.ic_face_sign)
    ImageView ic_face_sign;
    @BindView(R.id.ic_show_all)
    ImageView ic_show_all;
    @BindView(R.id.now_bbh)
    TextView now_bbh;
    @BindView(R.id.change_layout)
    RelativeLayout changeLayout;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    /**
     * Starts as an empty bean so init can call getData() even when nothing is cached. It is
     * replaced by the cached profile when one exists, and again after a successful push-switch
     * reply.
     */
    QueryUserBean userInfo = new QueryUserBean();
    private Intent changePwdIntent;
    private String versionName;
    /**
     * Shared by cache clearing, where clearCacheHandler closes it, and by setEnterpriseSwitch,
     * where its callbacks close it.
     */
    LoadingDialog loadingDialog;
    AppVersionHelper appVersionHelper;
    /**
     * Signature made by updatePushSwitch just before the request; it is used only inside that
     * call.
     */
    String pushSign;
    /**
     * The off action when the cached flag is "0", the on action when it is "1".
     */
    private String pushAction;
    /** Where the app is downloaded from (shared and opened by the share and download rows). */
    static final String DOWNLOAD_URL = UrlConfig.serverUrl + "download";
    @Override
    protected int getLayoutId() {
        return R.layout.setting_layout;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        appVersionHelper = new AppVersionHelper(mcontext);

        loadingDialog = new LoadingDialog(this, getLayoutInflater());
        // Stays null if the size lookup throws. Null is not equal to "0.0Byte", so the label is
        // then set to null, which a TextView shows as empty.
        String cacheSize = null;
        try {
            cacheSize = CacheSizeUtil.getTotalCacheSize(getCacheDir());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For an empty cache tempSize is left unchanged; the clear row treats an empty label as no
        // cache to clear.
        if (!"0.0Byte".equals(cacheSize)) {
            tempSize.setText(cacheSize);
        }
        icHeadleft.setImageResource(R.mipmap.ic_back);
        tvHeadmiddle.setText("设置");
        versionName = appVersionHelper.getVersionName();
        Log.e("当前app的版本号：", versionName );
        now_bbh.setText(versionName);
        appVersionHelper = new AppVersionHelper(this);

        //初始化信息提醒开关的图标
        if (UserInfoCache.getUserInfo(getApplicationContext()) != null) {
            // Replaces the empty default only when a profile is cached.
            userInfo = UserInfoCache.getUserInfo(getApplicationContext());
        }
        // No profile cached yet (the "me" tab did not load it): the icon keeps the layout's default.
        if( userInfo!=null && userInfo.getData()!=null ){
            if (userInfo.getData().getIsAcceptMsg()!=null){
                String isAcceptMsg = userInfo.getData().getIsAcceptMsg();
                // "0" shows the open icon and "1" the closed one; any other value leaves the icon
                // unchanged.
                if (isAcceptMsg.equals("0")) {
                    icPushMessage.setImageResource(R.mipmap.ic_openmessage);
                } else if (isAcceptMsg.equals("1")) {
                    icPushMessage.setImageResource(R.mipmap.ic_closemessage);
                }
            }else {
                // A missing flag is taken as "0" and written back to the cache. The push toggle in
                // onclick then finds a value to compare.
                userInfo.getData().setIsAcceptMsg("0");
                icPushMessage.setImageResource(R.mipmap.ic_openmessage);
                UserInfoCache.saveUserInfo(this.getApplicationContext(), userInfo);
            }
        }


        //人脸识别
        if (UserPrefs.getInstance(SettingActivity.this).getOpenCvState() == 0) {
            ic_is_opencv.setImageResource(R.mipmap.ic_closemessage);
        } else {
            ic_is_opencv.setImageResource(R.mipmap.ic_openmessage);
        }
        // The face-sign icon is set only when a phone number is stored; statuses -1 and 0 both
        // read as off.
        if( UserPrefs.getInstance(mcontext).getPhone()!=null ){
            if (UserPrefs.getInstance(SettingActivity.this).getSignFaceStatus() == -1 || UserPrefs.getInstance(SettingActivity.this).getSignFaceStatus() == 0){
                ic_face_sign.setImageResource(R.mipmap.ic_closemessage);
            }else {
                ic_face_sign.setImageResource(R.mipmap.ic_openmessage);
            }
        }
        //主体切换， 全部展示 or 按主体展示
        if (AuthUtils.getEnterpriseSwitch() == null) {
            ic_show_all.setImageResource(R.mipmap.ic_toogle_close);
        } else {
            if (AuthUtils.getEnterpriseSwitch().equals("0")) {
                ic_show_all.setImageResource(R.mipmap.ic_toogle_close);
            } else {
                ic_show_all.setImageResource(R.mipmap.ic_toogle_on);
            }
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        //设置当前的手机号
        if( UserPrefs.getInstance(mcontext).getPhone()!=null ){
            tvPhone.setText( UserPrefs.getInstance(mcontext).getPhone() );
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages 21 and 22, so the handler does not touch the dialog or the label
        // after the activity is destroyed.
        clearCacheHandler.removeCallbacksAndMessages(null);
    }

    @OnClick({R.id.changepwd_layout, R.id.update_layout, R.id.clear_layout, R.id.share_layout, R.id.download_layout, R.id.shut_layout,
            R.id.ic_pushmessage, R.id.layout_return, R.id.tv_exit,
            R.id.ic_is_opencv, R.id.ic_show_all, R.id.ic_face_sign,R.id.change_layout,
            R.id.ly_face_sign, R.id.ly_face_login})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.change_layout://切换手机号
                startActivity(new Intent(this, ChangePhone1.class));
                break;
            case R.id.changepwd_layout:
                changePwdIntent = new Intent(this, ChangePwdActivity1.class);
                changePwdIntent.putExtra("title", "修改密码");
                startActivityForResult(changePwdIntent, 2);
                finish();
                break;
            case R.id.clear_layout:
                // A non-empty label counts as cache present. An empty one only shows the toast.
                if (tempSize.getText().length() > 0) {
                    loadingDialog.setAnimationResource(R.drawable.image_animation);
                    loadingDialog.setMessage("正在清除缓存...");
                    loadingDialog.show();
                    // Both cleaners run on the main thread before the delay starts. The fixed 2000
                    // ms that follows is not tied to how long they take.
                    CacheCleaner.clear(this);
                    CacheSizeUtil.clearCache(this);
                    // Message 21 switches the dialog to its success state after 2000 ms. The
                    // handler then queues 22 to dismiss it 500 ms later, 2500 ms after the tap in
                    // all.
                    clearCacheHandler.sendEmptyMessageDelayed(21, 2000);
                } else
                    Toast.makeText(this, "暂无缓存!", Toast.LENGTH_SHORT).show();
                break;
            case R.id.shut_layout:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.ic_pushmessage:
                //注册/注销的消息推送
                if(UserInfoCache.getUserInfo(getApplication()).getData()!=null){
                    String isAcceptMsg=UserInfoCache.getUserInfo(getApplication()).getData().getIsAcceptMsg();
                    //这里判断用户的推送状态是关还是打开
                    if (isAcceptMsg.equals("0")){
                        pushAction="com.shuige.message.off";
                        Log.e("method", pushAction);
                        updatePushSwitch(pushAction);
                        icPushMessage.setImageResource(R.mipmap.ic_closemessage);
                    } else if (isAcceptMsg.equals("1")){
                        pushAction="com.shuige.message.on";
                        Log.e("method", pushAction);
                        updatePushSwitch(pushAction);
                        icPushMessage.setImageResource(R.mipmap.ic_openmessage);
                    }
                }
                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.tv_exit:
                //退出当前应用
                showExitDialog();
                break;
            case R.id.ic_is_opencv:
                // A purely local toggle between 0 and 1 kept in UserPrefs, with no server call.
                if (UserPrefs.getInstance(SettingActivity.this).getOpenCvState() == 0) {
                    ic_is_opencv.setImageResource(R.mipmap.ic_openmessage);
                    UserPrefs.getInstance(SettingActivity.this).setOpenCvState(1);
                } else {
                    ic_is_opencv.setImageResource(R.mipmap.ic_closemessage);
                    UserPrefs.getInstance(SettingActivity.this).setOpenCvState(0);
                }
                break;
            case R.id.update_layout:
                // No update service: the version in use is the latest one.
                ToastManager.getInstance().show(this, "当前已是最新版本 " + versionName);
                break;
            case R.id.share_layout:
                // Sends plain text, the app name plus DOWNLOAD_URL, through the system chooser.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " " + DOWNLOAD_URL);
                startActivity(Intent.createChooser(share, "分享"));
                break;
            case R.id.download_layout:
                // Opens DOWNLOAD_URL in whichever app handles ACTION_VIEW for that URI.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(DOWNLOAD_URL)));
                break;
            // All three face entries open the same screen; the ic_face_sign icon is refreshed only
            // in init.
            case R.id.ic_face_sign:
            case R.id.ly_face_sign:
            case R.id.ly_face_login:
                startActivity(new Intent(this, SettingFaceActivity.class));
                break;
            case R.id.ic_show_all:
                // Turning the switch on needs a count above 1, that is 2 or more enterprises;
                // turning it off has no check. The icon changes only in setEnterpriseSwitch's
                // success callback.
                if (AuthUtils.getEnterpriseSwitch() == null || AuthUtils.getEnterpriseSwitch().equals("0")) {
                    if (AuthUtils.getEnterpriseCount() > 1) {
                        setEnterpriseSwitch(1);
                    } else
                        ToastManager.getInstance().show(this, "所属2个及以上企业才可开启");
                } else {
                    setEnterpriseSwitch(0);
                }
                break;
        }
    }

    /**
     * On confirm, clears the cached enterprise, its id and its list and removes the launcher
     * badge. It then opens LoginActivity with the stored login name and password and finishes this
     * screen. Cancel only dismisses the dialog.
     */
    public void showExitDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, getLayoutInflater());
        dialog.setCancelable(true);
        dialog.setTitle("友情提示");
        dialog.setMessage("你确定要退出当前账号吗?");
        dialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                EntCache.saveEnterprise(SettingActivity.this, null);
                EntCache.saveEnterpriseId(SettingActivity.this, "");
                EntCache.saveEnterpriseList(SettingActivity.this, null);
                intent.putExtra("loginname", BaseApplication.loginName);//是 用户id
                intent.putExtra("password", BaseApplication.password);//是 密码
                ShortcutBadger.removeCount(SettingActivity.this);
                startActivity(intent);
                finish();
                // MainActivity is finished as well, so it does not stay open behind the login
                // screen.
                if (MainActivity.instance != null)
                    MainActivity.instance.finish();
            }
        });
        dialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 用于处理清除缓存
     */
    Handler clearCacheHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    loadingDialog.stopAnimation();
                    loadingDialog.setImageResource(R.mipmap.img_setting_clear_ok);
                    loadingDialog.setMessage("清除成功!");
                    // A fixed "0 MB" is shown; the cache is not measured again.
                    tempSize.setText("0 MB");
                    // Chains the second step: message 22 closes the dialog after 500 ms.
                    clearCacheHandler.sendEmptyMessageDelayed(22, 500);
                    break;
                case 22:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };


    /**
     * Sends the requested switch, 0 or 1, with the method name and token. On success it applies
     * the switch to the icon and stores "0" or "1" in AuthUtils; on failure it only dismisses and
     * toasts, so the old state stays.
     */
    public void setEnterpriseSwitch(final int enterpriseSwitch) {

        loadingDialog.show();

        ApiRequest request = new ApiRequest();
        request.setMethod("com.shuige.user.updateEnterpriseSwitch");
        // The method name is set on the request and also sent as a "method" parameter.
        request.params.put("method", request.getMethod());
        // Sent as a string: 1 becomes "1".
        request.params.put("enterpriseSwitch", enterpriseSwitch + "");
        request.params.put("token", UserPrefs.getInstance(this).getToken());

        new BaseTask<>(this, HttpUtil.getmInstance(SettingActivity.this).updateEnterpriseSwitch(request.params))
                .handleResponse(new BaseTask.ResponseListener() {
                    @Override
                    public void onSuccess(Object response) {

                        loadingDialog.dismiss();

                        if (enterpriseSwitch == 0) {
                            ic_show_all.setImageResource(R.mipmap.ic_toogle_close);
                            AuthUtils.setEnterpriseSwitch("0");
                        } else {
                            ic_show_all.setImageResource(R.mipmap.ic_toogle_on);
                            AuthUtils.setEnterpriseSwitch("1");
                        }
                    }

                    @Override
                    public void onFail() {
                        loadingDialog.dismiss();
                        ToastManager.getInstance().show(SettingActivity.this, "操作失败");
                    }
                });
    }




    /**
     *  更新push开关
     */
    public void updatePushSwitch(String action){
        // Signs the action, timestamp, nonce, token and version with RequestEncoder, then sends
        // them asynchronously. The reply's data, not the requested action, decides the cached
        // flag.
        ApiRequest request = new ApiRequest();

        pushSign = RequestEncoder.signPushMessage(action,request.getTimestamp(),request.getNonceStr(),UserPrefs.getInstance(this).getToken(),request.getVersion() );
        Log.e("pushMessageSign:", pushSign);
        request.setSign(pushSign);
        HttpUtil.getmInstance(mcontext).updatePushMessage(action, request.getAppKey(), request.getSign(),
                request.getTimestamp(), request.getVersion(), request.getFormat(),
                UserPrefs.getInstance(this).getToken()).enqueue(new Callback<PushMsgBean>() {
            @Override
            public void onResponse(Call<PushMsgBean> call, Response<PushMsgBean> response) {
                // Retrofit gives a null body for non-2xx replies; only a toast follows, and the
                // icon already changed in onclick stays as it is.
                if(response.body()==null){
                    showToast("数据异常");
                }else {
                    // Code "0" means success. Data "0" or "1" is written to the cached profile;
                    // any other value saves the profile unchanged.
                    if (response.body().getCode().equals("0")) {
                        if (UserInfoCache.getUserInfo(getApplication()).getData()!=null){
                            // Re-reads the cache, so both the write-back and the userInfo field
                            // hold the latest copy.
                            userInfo = UserInfoCache.getUserInfo(getApplicationContext());
                            if(response.body().getData().equals("0")){
                                userInfo.getData().setIsAcceptMsg("0");
                            }else if(response.body().getData().equals("1")){
                                userInfo.getData().setIsAcceptMsg("1");
                            }
                            UserInfoCache.saveUserInfo(getApplicationContext(), userInfo);
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<PushMsgBean> call, Throwable t) {
                // Network or conversion failure: only a toast, and the cache is untouched.
                showToast(getString(R.string.toastmsg));
            }
        });
    }
}
