/*
 * Shows the "My" tab: the signed-in user's profile, real-name badge, push and OpenCV toggles,
 * cache size, QR card, and entries to settings, logout and the signet screen. onCreateView binds
 * views, registers for EventBus events and calls loadUserInfo, which fetches the profile, saves it
 * to UserInfoCache and redraws the header and toggles. Taps go through onclick. Other handlers
 * read that cached profile back instead of asking the server again. Activity results and a
 * "RealName" update event trigger the same reload. Cache clearing runs a two-step animation
 * through the Handler field, which onDestroy clears together with the EventBus registration.
 */
package com.example.electronic.xixin.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.bean.SignBean;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.sealsignbao.realname.FaceVerifyResultActivity;
import com.example.electronic.sealsignbao.realname.RealNameAuthenActivity;
import com.example.electronic.sealsignbao.view.ThemeDialogUtils;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.activity.ChangeHeadPic;
import com.example.electronic.xixin.activity.LoginActivity;
import com.example.electronic.xixin.activity.PersonalActivity;
import com.example.electronic.xixin.activity.SettingActivity;
import com.example.electronic.xixin.activity.SettingFaceActivity;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.PushMsgBean;
import com.example.electronic.xixin.baen.QueryUserBean;
import com.example.electronic.xixin.baen.UpdateUserInfoBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.uitl.UserInfoCache;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.xixin.uitl.CacheSizeUtil;
import com.example.electronic.xixin.uitl.LoadingDialog;
import com.example.electronic.xixin.uitl.QrCodeUtils;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.CacheCleaner;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.view.ConfirmDialog;
import com.example.electronic.xixincontract.activity.ElectronicPersonalActivity;
import com.example.xixinelectronic.R;
import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Fragment for the user's profile tab; its UI fields are bound by ButterKnife in onCreateView, so
 * they are null before that call.
 */
public class MyFrg extends BaseFragment {

    /**
     * Static handle to the most recently created view of this fragment; within this file it is
     * assigned only in onCreateView.
     */
    public static MyFrg instance = null;

    View rootView;

    /**
     * Starts as an empty bean, so getData() is null until a profile has been loaded or read from
     * UserInfoCache; the real-name tap and the push-toggle setup both check for that.
     */
    QueryUserBean userBean = new QueryUserBean();

    @BindView(R.id.personal_head)
    CircleImageView personalHead;//个人头像
    @BindView(R.id.personal_name)
    TextView personalName;//个人名称
    @BindView(R.id.personal_layout)
    RelativeLayout personalLayout;//编辑个人资料
    @BindView(R.id.personal_next)
    ImageView personalNext;//箭头
    @BindView(R.id.personal_message)
    ImageView personalMessage;//个人消息
    @BindView(R.id.setting_layout)
    RelativeLayout settingLayout;//设置
    @BindView(R.id.setting_next)
    ImageView settingNext;//设置箭头
    @BindView(R.id.temp_size)
    TextView tempSize;//显示缓存数据
    @BindView(R.id.tv_shiming)
    ImageView tv_shiming;
    @BindView(R.id.my_layout)
    LinearLayout myLayout;
    @BindView(R.id.check_mycode)
    ImageView checkMyCode;

    @BindView(R.id.setting)
    ImageView setting;

    @BindView(R.id.ic_pushmessage)
    ImageView icPushMessage;

    @BindView(R.id.ic_is_opencv)
    ImageView ic_is_opencv;

    /**
     * Reused by logout to build the login Intent.
     */
    private Intent intent;

    //异步加载图片
    protected ImageLoader imageLoader;
    /**
     * Filled from the cached profile in loadUserInfo; personalName is only updated when userName
     * is non-null.
     */
    private String userName;
    private String phone;

    /**
     * Two different dialogs: loadingDialog animates cache clearing, progressDialog covers the
     * signet lookup.
     */
    LoadingDialog loadingDialog;
    Dialog progressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.my_fragment, container, false);
        ButterKnife.bind(this, rootView);
        // The guard keeps EventBus from throwing on a second registration when the view is
        // recreated, because unregistering happens only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Points the static handle at this instance each time the view is built.
        instance = this;
        loadingDialog = new LoadingDialog(getContext(), getLayoutInflater());
        progressDialog = DialogUtil.createLoadingDialog(getActivity());

        // If measuring the cache dir throws, cacheSize stays null; null is not equal to the
        // literal below, so null is passed to setText.
        String cacheSize = null;
        try {
            cacheSize = CacheSizeUtil.getTotalCacheSize(getContext().getCacheDir());

        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the measured size equals the literal "0.0Byte", the label keeps its layout text,
        // and the clear-cache tap reads that text's length to decide whether to clear.
        if (!"0.0Byte".equals(cacheSize)) {
            tempSize.setText(cacheSize);
        }
        // The first profile fetch starts as soon as the view exists; its callback writes into the
        // views bound just above.
        loadUserInfo();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Dropping pending messages stops a scheduled 21 or 22 from touching loadingDialog after
        // the fragment is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session tracking for the analytics SDK is paired with onPause so each visible period is
        // counted.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    /**
     * Scratch field that holds the last computed request signature; setPushMessage and
     * loadUserInfo each overwrite it before sending.
     */
    String signedParams;
    /**
     * A single handler for every clickable row and toggle on the tab; each case is chosen by view
     * id.
     */
    @OnClick({R.id.ic_pushmessage,R.id.personal_layout, R.id.clear_layout, R.id.setting_layout, R.id.my_layout, R.id.check_mycode, R.id.tv_exit, R.id.tv_shiming, R.id.ic_is_opencv,R.id.ly_face, R.id.personal_signet_layout})
    public void onclick(View v) {

        switch (v.getId()) {
            case R.id.check_mycode:  //个人二维码
                showQrCode();
                break;
            case R.id.personal_layout://编辑个人信息
                startActivityForResult(new Intent(getActivity(), PersonalActivity.class), 0);
                break;
            case R.id.clear_layout://清空缓存
                // The check is on the label text, not on the disk: after a clear the label reads
                // "0 MB", which is 4 characters, so a second tap clears again instead of showing
                // the empty toast.
                if (tempSize.getText().length() > 0) {
                    loadingDialog.setAnimationResource(R.drawable.image_animation);
                    loadingDialog.setMessage("正在清除缓存...");
                    loadingDialog.show();
                    CacheCleaner.clear(getContext());
                    CacheSizeUtil.clearCache(getContext());
                    // The dialog stays on its animation for 2000 ms, then message 21 shows the
                    // success state, and message 22 closes it 500 ms later, 2.5 s in all.
                    handler.sendEmptyMessageDelayed(21, 2000);
                } else {
                    Toast.makeText(getContext(), "暂无缓存!", Toast.LENGTH_SHORT).show();
                }

                break;

            case R.id.setting_layout://设置
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_exit:
                logout();
                break;

            case R.id.my_layout:
                startActivityForResult(new Intent(getActivity(), ChangeHeadPic.class), 2);
                break;
            case R.id.ly_face:
                startActivity(new Intent(getActivity(),SettingFaceActivity.class));
                break;
            case R.id.tv_shiming:
                // Only users neither verified ("1") nor pending ("2") are sent to start real-name
                // verification; before the profile has loaded the tap does nothing.
                if (userBean.getData() != null && !"1".equals(userBean.getData().getIsReal()) && !"2".equals(userBean.getData().getIsReal())) {
                    startActivity(new Intent(getActivity(), RealNameAuthenActivity.class));
                }
                break;
            case R.id.ic_pushmessage:
                // The request depends on the cached isAcceptMsg: "0" sends the off request and
                // shows the closed icon, "1" sends the on request. The icon changes before the
                // server answers and is not reverted if the call fails.
                if (UserInfoCache.getUserInfo(getContext()).getData() != null) {
                    if (UserInfoCache.getUserInfo(getContext()).getData().getIsAcceptMsg().equals("0")) {
                        setPushMessage("com.shuige.message.off");
                        icPushMessage.setImageResource(R.mipmap.ic_toogle_close);
                    } else if (UserInfoCache.getUserInfo(getContext()).getData().getIsAcceptMsg().equals("1")) {
                        setPushMessage("com.shuige.message.on");
                        icPushMessage.setImageResource(R.mipmap.ic_toogle_on);
                    }
                }
                break;

            case R.id.ic_is_opencv:
                // The state flips between 0 and 1; any value other than 0 is treated as on and
                // reset to 0.
                if (UserPrefs.getInstance(getContext()).getOpenCvState() == 0) {
                    ic_is_opencv.setImageResource(R.mipmap.ic_toogle_on);
                    UserPrefs.getInstance(getContext()).setOpenCvState(1);
                } else {
                    ic_is_opencv.setImageResource(R.mipmap.ic_toogle_close);
                    UserPrefs.getInstance(getContext()).setOpenCvState(0);
                }
                break;

            case R.id.personal_signet_layout:
                // ClickGuard throttles repeated taps so a double tap does not start two signet
                // lookups.
                if (ClickGuard.canClick()) {
                    checkSignet();
                }
                break;
        }
    }

    /**
     * Builds an ApiRequest and replaces its sign with one from RequestEncoder that covers the
     * method name, timestamp, token and app key. It then sends the push-message update with that
     * signature. On code "0" the cached profile's isAcceptMsg is set to the returned data when
     * that is "0" or "1"; other values leave the cache unchanged.
     */
    public void setPushMessage(String msgType) {

        final ApiRequest request = new ApiRequest();
        signedParams = RequestEncoder.signPushMessageParams(msgType, request.getTimestamp(), request.getSign(), UserPrefs.getInstance(getContext()).getToken(), request.getAppKey());
        Log.e("pushMessageSign:", signedParams);
        request.setSign(signedParams);

        HttpUtil.getmInstance(getContext()).updatePushMessage(msgType, request.getAppKey(), request.getSign(), request.getTimestamp(), request.getVersion(), request.getFormat(), UserPrefs.getInstance(getContext()).getToken())
                .enqueue(new retrofit2.Callback<PushMsgBean>() {
                    @Override
                    public void onResponse(Call<PushMsgBean> call, Response<PushMsgBean> response) {
                        if (response.body() == null) {
                            showToast("数据异常");
                        } else if (response.body().getCode().equals("0")) {
                            // The cached profile is saved back only when one already exists, so a
                            // reply that arrives before any profile load changes nothing locally.
                            if (UserInfoCache.getUserInfo(getContext()).getData() != null) {
                                userBean = UserInfoCache.getUserInfo(getContext());
                                if (response.body().getData().equals("0")) {
                                    userBean.getData().setIsAcceptMsg("0");
                                } else if (response.body().getData().equals("1")) {
                                    userBean.getData().setIsAcceptMsg("1");
                                }
                                UserInfoCache.saveUserInfo(getContext(), userBean);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<PushMsgBean> call, Throwable t) {
                        showToast(getString(R.string.toastmsg));
                    }
                });
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any requestCode is accepted; both 0 (Activity.RESULT_CANCELED, e.g. when the user
        // presses back) and 2 reload the profile, and all other result codes do nothing here.
        if (resultCode == 0) {
            loadUserInfo();
        } else if (resultCode == 2) {
            loadUserInfo();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 退出登录
     */
    public void logout() {
        // Asks for confirmation. On confirm it clears the stored enterprise data, opens the login
        // screen with the saved login name and password, removes the launcher badge count and
        // finishes the hosting activity. Cancel only closes the dialog.
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), getActivity().getLayoutInflater());
        confirmDialog.setCancelable(true);
        confirmDialog.setTitle("友情提示");
        confirmDialog.setMessage("你确定要退出当前账号吗?");
        confirmDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                intent = new Intent(getActivity(), LoginActivity.class);
                // The enterprise object, id and list are reset so the next login starts without a
                // selected enterprise.
                EntCache.saveEnterprise(getActivity(),null);
                EntCache.saveEnterpriseId(getActivity(),"");
                EntCache.saveEnterpriseList(getActivity(),null);
                intent.putExtra("loginname", BaseApplication.loginName);
                intent.putExtra("password", BaseApplication.password);
                startActivityForResult(intent, 1);

                ShortcutBadger.removeCount(getContext());

                // Finishing the host activity comes after startActivityForResult, so the login
                // screen is already launched when the tab's activity goes away.
                getActivity().finish();
            }
        });
        confirmDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * 生成并显示二维码
     */
    public void showQrCode() {

        // Builds the QR card in a fresh layout each call. The QR payload is the prefix text
        // followed by the cached qrPersonalCard. The job number goes in the phone field, sex "1"
        // and "2" choose the icon, and the shown name comes from EntCache.
        View codeView = LayoutInflater.from(getActivity()).inflate(R.layout.coder_act, null);
        ImageView imageView = codeView.findViewById(R.id.ECoder_image);
        CircleImageView head = codeView.findViewById(R.id.personal_head);
        TextView name = codeView.findViewById(R.id.personal_name);
        TextView phone = codeView.findViewById(R.id.personal_phone);
        ImageView sex = codeView.findViewById(R.id.ic_sex);
        // The avatar is loaded only when loadUserInfo has already stored a picture path; otherwise
        // the default head is shown.
        if (BaseApplication.userPic != null) {
            loadHead(head);
        } else {
            head.setImageResource(R.mipmap.ic_loginhead);
        }

        String data = "";
        QueryUserBean queryUserBean = UserInfoCache.getUserInfo(getActivity());
        // Without a cached profile the phone, sex and payload keep their defaults and the QR code
        // is still drawn.
        if (queryUserBean != null && queryUserBean.getData() != null) {
            if (queryUserBean.getData().getJobNo() != null) {
                phone.setText(queryUserBean.getData().getJobNo());
            }
            data = "个人信息?" + queryUserBean.getData().getQrPersonalCard();

            if ("1".equals(queryUserBean.getData().getSex())) {
                sex.setImageResource(R.mipmap.ic_man);
            } else if ("2".equals(queryUserBean.getData().getSex())) {
                sex.setImageResource(R.mipmap.ic_woman);
            }
        }
        if (EntCache.getName(getActivity()) != null) {
            name.setText(EntCache.getName(getActivity()));
        }
        try {
            // The bitmap is 400 by 400 pixels; if encoding throws WriterException, the dialog
            // still opens with an empty image view.
            Bitmap mBitmap = QrCodeUtils.createQrCode(data, 400, 400);
            imageView.setImageBitmap(mBitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        Dialog dialog = new Dialog(getActivity(), R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(codeView);
        dialog.show();
    }

    /**
     * Loads the avatar into the given view from a URL made of the file base, the stored picture
     * path and the token as a query parameter. The default head shows while loading, for an empty
     * URI and on failure, and RGB_565 halves memory per pixel compared with ARGB_8888.
     */
    public void loadHead(CircleImageView head) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_loginhead) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.mipmap.ic_loginhead)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.mipmap.ic_loginhead)// 设置图片加载/解码过程中错误时候显示的图片
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();//构建完成
        imageLoader = ImageLoader.getInstance();

        // 初始化图片加载器
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        // For example, a picture path "a.png" and token "t" give ehFileViewBase + "a.png?token=t".
        imageLoader.displayImage(UrlConfig.ehFileViewBase + BaseApplication.userPic + "?token=" + UserPrefs.getInstance(getActivity()).getToken(), head, options);

    }

    /**
     * Fetches the profile by token, then on code "0" saves it to UserInfoCache and global state
     * and reads it back to draw the name, avatar and real-name badge. The push and OpenCV toggles
     * are redrawn whenever data is present, even when the code is not "0".
     */
    public void loadUserInfo() {

        final ApiRequest request = new ApiRequest();
        signedParams = RequestEncoder.signUserInfoParams("com.shuige.user.getByUserId",request.getTimestamp(),request.getSign(),UserPrefs.getInstance(getActivity()).getToken(),request.getAppKey());
        request.setSign(signedParams);
        HttpUtil.getmInstance(getActivity()).getUserById("com.shuige.user.getByUserId", request.getAppKey(), request.getSign(), request.getTimestamp(), request.getVersion(), request.getFormat(), UserPrefs.getInstance(getActivity()).getToken()).enqueue(new retrofit2.Callback<QueryUserBean>() {
            @Override
            public void onResponse(Call<QueryUserBean> call, Response<QueryUserBean> response) {
                // A reply that arrives after the user left the tab has no context to work in.
                if (getActivity() == null) {
                    return;
                }
                if (response.body() == null) {
                    showToast("数据异常");
                    return;
                }
                if (response.body().getData() != null) {
                    if ("0".equals(response.body().getCode())) {
                        if (!TextUtils.isEmpty(response.body().getData().getIdCard())) {
                            // The ID card number is copied to both global holders only when
                            // non-empty, so an empty reply keeps the previous value.
                            BaseApplication.idCard = response.body().getData().getIdCard();
                            AuthUtils.setIdCard(response.body().getData().getIdCard());
                        }
                        // userPic is copied even when null; a null path makes the header show the
                        // default head below.
                        BaseApplication.userPic = response.body().getData().getUserPic();
                        UserPrefs.getInstance(getContext()).setUserId(response.body().getData().getUserId());
                        UserInfoCache.saveUserInfo(getActivity(), response.body());
                        if (UserInfoCache.getUserInfo(getActivity()) != null) {
                            QueryUserBean bean = UserInfoCache.getUserInfo(getActivity());
                            if (bean != null) {

                                userName = bean.getData().getUserName();
                                phone = bean.getData().getTel();
                                AuthUtils.setRealNameStatus(bean.getData().getIsReal());
                                if (bean.getData().getEnterpriseSwitch() != null) {
                                    AuthUtils.setEnterpriseSwitch(bean.getData().getEnterpriseSwitch());
                                }
                                // Badge mapping: "1" verified, "2" in progress, and anything else,
                                // null included, shows not verified.
                                if ("1".equals(bean.getData().getIsReal())) {
                                    tv_shiming.setImageResource(R.mipmap.ic_real_name_yi);
                                } else if ("2".equals(bean.getData().getIsReal())) {
                                    tv_shiming.setImageResource(R.mipmap.ic_real_name_zhong);
                                } else {
                                    tv_shiming.setImageResource(R.mipmap.ic_real_name_no);
                                }

                            }
                        }
                        if (userName != null) {
                            personalName.setText(userName);
                        }
                        if (BaseApplication.userPic != null) {
                            loadHead(personalHead);
                        } else {
                            personalHead.setImageResource(R.mipmap.ic_loginhead);
                        }
                        // The picture path is also kept in preferences so it outlasts the
                        // process-wide field.
                        UserPrefs.getInstance(getActivity()).setUserPic(BaseApplication.userPic);

                    } else {
                        showToast(response.body().getMsg());
                    }


                    // Even when the server returned an error code, the toggle state is drawn from
                    // whatever profile was cached earlier.
                    if (UserInfoCache.getUserInfo(getContext()) != null) {
                        userBean = UserInfoCache.getUserInfo(getContext());
                    }
                    if (userBean.getData() != null) {

                        if (userBean.getData().getIsAcceptMsg() != null) {
                            // In this method a cached "0" shows the on icon and "1" the closed
                            // icon.
                            if (userBean.getData().getIsAcceptMsg().equals("0")) {

                                icPushMessage.setImageResource(R.mipmap.ic_toogle_on);

                            } else if (userBean.getData().getIsAcceptMsg().equals("1")) {

                                icPushMessage.setImageResource(R.mipmap.ic_toogle_close);
                            }
                        } else {
                            // A profile with no push setting is given "0" and written back, so
                            // later taps on the push toggle find a value.
                            userBean.getData().setIsAcceptMsg("0");//1为关闭消息提醒
                            icPushMessage.setImageResource(R.mipmap.ic_toogle_on);
                            UserInfoCache.saveUserInfo(getContext(), userBean);
                        }
                    }
                    // OpenCV state is purely local: 0 shows closed, any other value shows on.
                    if (UserPrefs.getInstance(getContext()).getOpenCvState() == 0) {
                        ic_is_opencv.setImageResource(R.mipmap.ic_toogle_close);
                    } else {
                        ic_is_opencv.setImageResource(R.mipmap.ic_toogle_on);
                    }
                }
            }

            @Override
            public void onFailure(Call<QueryUserBean> call, Throwable t) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    showToast(getActivity().getString(R.string.toastmsg));
                }
            }
        });
    }

    /**
     * Two-step finish for the cache-clear dialog: 21 stops the animation, shows the success image
     * and text and resets the size label, then schedules 22, which closes the dialog.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    loadingDialog.stopAnimation();
                    loadingDialog.setImageResource(R.mipmap.img_setting_clear_ok);
                    loadingDialog.setMessage("清除成功!");
                    tempSize.setText("0 MB");
                    handler.sendEmptyMessageDelayed(22, 500);
                    break;
                case 22:
                    loadingDialog.dismiss();
                    break;
            }
        }
    };

    /**
     * Shows the progress dialog and asks the seal service for the user's signet info with the
     * token. Every outcome closes the dialog: success opens the electronic personal screen, and
     * failures are told apart by the message text.
     */
    private void checkSignet() {
        progressDialog.show(); //显示进度条

        BaseTask<SignBean> baseTask = new BaseTask<>(getContext(),HttpUtil.get_sealbao(getContext())
                .getSignetInfo(UserPrefs.getInstance(getContext()).getToken()));
        baseTask.handleResponseNew(new BaseTask.ResponseNewListener() {
            @Override
            public void onSuccess(Object result) {
                onSignetLoaded((SignBean) result);
            }

            public void onSignetLoaded(SignBean bean) {
                progressDialog.dismiss();
                startActivity(new Intent(getActivity(), ElectronicPersonalActivity.class));
            }

            @Override
            public void onFail(String message) {
                progressDialog.dismiss();
                // "REAL_NAME_NO_PASS" offers to start real-name verification, and
                // "REAL_NAME_PASSING" opens the face result screen in its not-successful state
                // with that text as the hint. Any other message is shown as a toast.
                if ("REAL_NAME_NO_PASS".equals(message)) {
                    ThemeDialogUtils.showDialog(getActivity(), "提示", "用户未实名认证，是否进行实名认证", new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void positiveButton() {
                            startActivity(new Intent(getContext(),RealNameAuthenActivity.class));
                        }

                        @Override
                        public void negativeButton() {
                        }
                    });
                } else if ("REAL_NAME_PASSING".equals(message)) {
                    startActivity(new Intent(getContext(), FaceVerifyResultActivity.class)
                            .putExtra("ISSUCESS", false)
                            .putExtra("hinitText", "REAL_NAME_PASSING"));
                } else {
                    ToastManager.getInstance().show(getContext(), message);
                }
            }

            @Override
            public void onNetError() {
                // A network error only closes the progress dialog and shows nothing here.
                progressDialog.dismiss();
            }
        });
    }


    /**
     * EventBus subscriber: only an update marked "RealName" reloads the profile so the real-name
     * badge reflects the new status; other marks and null events are ignored.
     */
    @Subscribe
    public void onEventUpdateUser(UpdateUserInfoBean bean) {
        if (bean != null) {
            if ("RealName".equals(bean.getEventMark())) {
                loadUserInfo();
            }
        }
    }
}
