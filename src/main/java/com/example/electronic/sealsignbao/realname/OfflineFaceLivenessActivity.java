/*
 * Runs the last step of real-name verification: a mouth-action face liveness check followed by a
 * chain of asynchronous server calls. On start it configures the face SDK, reads the holder's
 * name, ID number and card data from the intent extras, and fetches an access token. The best
 * liveness frame is saved as a temp JPEG, and the identity check runs only once both the token and
 * the image path exist; whichever arrives last starts it. Each callback then starts the next step
 * (verifyRealName, file upload, submitRealNameInfo, uploadFace), and all of them share score,
 * faceLiveness, filePath and one progress dialog. It ends by opening the result screen and, one
 * second later, finishing the earlier steps' activities.
 */
package com.example.electronic.sealsignbao.realname;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.ocr.ui.camera.PermissionCallback;
import com.example.electronic.sealsignbao.bean.RealNameUpdataBean;
import com.example.electronic.sealsignbao.bean.RequestBean;
import com.example.electronic.sealsignbao.bean.request.RealNameOCRSaveBean;
import com.example.electronic.sealsignbao.bean.request.RealNameVerifiBean;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.sealsignbao.realname.exception.FaceException;
import com.example.electronic.sealsignbao.realname.model.AccessToken;
import com.example.electronic.sealsignbao.realname.model.LivenessVsIdcardResult;
import com.example.electronic.sealsignbao.realname.utils.FaceCropper;
import com.example.electronic.xixin.activity.ChangeHeadPic;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.UpdateUserInfoBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.gj.base.lib.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MultipartBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Extends the SDK's liveness screen, which drives the camera and action prompts and reports
 * through onLivenessCompletion.
 */
public class OfflineFaceLivenessActivity extends FaceLivenessActivity {

    private static final int REQUEST_CODE_PICK_IMAGE = 100;
    private AlertDialog.Builder alertDialog;
    private static final int PERMISSIONS_REQUEST_CAMERA = 800;
    private ProgressDialog dialog;
    private static final int PERMISSIONS_EXTERNAL_STORAGE = 801;
    /**
     * The holder's name and ID number from the extras, used by the identity check and by both
     * submission requests.
     */
    private String idnumber, username;
    /**
     * Card details from the previous step. onCreate finishes the screen when this is missing, so
     * submitRealNameInfo can read it without a null check.
     */
    RealNameVerifiBean realNameVerifiBean;
    Bundle bundle;
    /**
     * Path of the temp JPEG written by saveImage. It stays null if writing fails, and policeVerify
     * then returns early on the empty path.
     */
    private String bestImagePath;
    /**
     * Assigned by init only after policeVerify has been called, so a token that arrives later
     * still finds the image here. Also the file that is uploaded, re-read and deleted later.
     */
    private String filePath;

    private String faceImgID;
    /**
     * String forms of the identity-check score and liveness value, produced by concatenating with
     * an empty string and sent with every later request.
     */
    private String score,faceLiveness;
    private String certInfoId;

    /**
     * Static handle to the live screen, cleared in onDestroy.
     */
    public static OfflineFaceLivenessActivity instance = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // Published before the checks below, so the handle is set even when the screen finishes
        // right away.
        instance=this;
        try {
            initFaceSDK();
            alertDialog = new AlertDialog.Builder(this);
            if (bundle != null) {
                username = bundle.getString("username");
                idnumber = bundle.getString("idnumber");
                realNameVerifiBean = (RealNameVerifiBean) bundle.getSerializable("RealNameVerifiBean");
            }
            // Without the card data the final submission cannot be built, so the screen closes
            // before any token request is made.
            if (realNameVerifiBean == null) {
                ToastManager.getInstance().show(this, "请重新提交身份信息");
                finish();
                return;
            }
            // Starts the token fetch at the same time as the camera check. policeVerify waits on
            // the waitAccesstoken flag until the fetch succeeds.
            initAccessToken();
        } catch (Exception e) {
            ToastManager.getInstance().show(this, "手机内核不支持");
            finish();
        }


    }

    private void initFaceSDK() {
        //初始化sdk
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        // Must follow initialize, because setFaceConfig edits the config object the manager holds
        // after setup.
        setFaceConfig();
    }

    // 设置属性方法（活体动作及其他属性）
    private void setFaceConfig() {
        // Reads the current config, changes thresholds on it and writes it back at the end of the
        // method.
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 模糊度阈值
        config.setBlurnessValue(0.5f);
        // 光照阈值
        config.setBrightnessValue(40);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸yaw,pitch,row 角度大小
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 最小检测人脸大小
        config.setMinFaceSize(200);
        // 非人脸阈值
        config.setNotFaceValue(0.6f);
        // 人脸遮挡阀值
        config.setOcclusionValue(0.5f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);
        //设置是否开启提示音。 true 开启 false 关闭
        config.setSound(true);
        //设置动作类型
        List<LivenessTypeEnum> list = new ArrayList<>();
        // Mouth is the only action type put in the list; random mode and a count of 2 are then set
        // on top of it.
        list.add(LivenessTypeEnum.Mouth);
        config.setLivenessTypeList(list);
        //设置随机
        config.setLivenessRandom(true);
        // 设置随机动作数量
        config.setLivenessRandomCount(2);

        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);

        // mIsCompletion comes from the parent screen and must be true along with OK. Timeouts show
        // a dialog, and other statuses fall through with no handling here.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveImage(base64ImageMap);
            // Passes the freshly saved path. If saving failed, the old value is passed, which is
            // null on the first attempt.
            init(bestImagePath);
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            alertText("检测结果", "活体检测采集超时");
        }
    }

    @Override
    public void finish() {
        super.finish();

    }

    private void saveImage(HashMap<String, String> base64ImageMap) {
        // Only the first best image under the key bestImage0 is used; the other entries in the map
        // are ignored.
        String images = base64ImageMap.get("bestImage0");
        Bitmap bitmap = base64ToBitmap(images);

        try {
            // Creates a uniquely named face*.jpg in the system temp directory, so repeated
            // attempts never overwrite each other's files.
            File file = File.createTempFile("face", ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // JPEG at quality 80. The path is recorded only after the stream closes without error.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();
            bestImagePath = file.getAbsolutePath();

        } catch (IOException e) {
            e.printStackTrace();
            alertText("检测结果", "人脸图片保存失败");
        }
    }

    // 人脸抠图
    private Bitmap detect(Bitmap bitmap) {
        // 清除人脸跟踪缓存
        FaceSDKManager.getInstance().getFaceTracker().clearTrackedFaces();
        // 检测人脸信息
        int[] detectInfo = new int[bitmap.getHeight() * bitmap.getWidth()];
        // Copies the whole bitmap into one ARGB int array, row by row with stride equal to the
        // width. It serves as both the tracker's input and the crop source.
        bitmap.getPixels(detectInfo, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The tracker is fed height before width, as its signature here requires.
        int result = FaceSDKManager.getInstance().getFaceTracker().prepare_data_for_verify(detectInfo,
                bitmap.getHeight(), bitmap.getWidth(), FaceSDK.ImgType.ARGB.ordinal(), FaceTracker.ActionType.RECOGNIZE.ordinal());
        FaceInfo[] faceInfos = FaceSDKManager.getInstance().getFaceTracker().get_TrackedFaceInfo();
        Log.i("detect", result + " faces->" + faceInfos);

        // Only the first tracked face is used. The crop is a square whose side is the face width,
        // centred on the face centre.
        if (faceInfos != null) {
            FaceInfo faceInfo = faceInfos[0];
            int faceWidth = faceInfo.mWidth;
            int centerX = faceInfo.mCenter_x;
            int centerY = faceInfo.mCenter_y;
            // 以人脸中心为中心、人脸宽度为边长的裁剪范围
            int left = centerX - (faceWidth / 2);
            // Example: centre (300,250) with width 200 gives left 200, top 150, right 400, bottom
            // 350. Centre (50,250) gives left -50, clamped to 0, so the rect becomes 150 wide and
            // is no longer square.
            int top = centerY - (faceWidth / 2);
            int right = centerX + (faceWidth / 2);
            int bottom = centerY + (faceWidth / 2);
            // Clamping keeps the rect inside the bitmap, so the crop never reads past the pixel
            // array.
            if (left < 0) {
                left = 0;
            }
            if (right > bitmap.getWidth()) {
                right = bitmap.getWidth();
            }
            if (top < 0) {
                top = 0;
            }
            if (bottom > bitmap.getHeight()) {
                bottom = bitmap.getHeight();
            }
            Rect rect = new Rect(left, top, right, bottom);
            // The clamped width serves as both the row stride and the width of the new bitmap,
            // matching the packed array FaceCropper returns.
            int imageWidth = rect.width();
            // 裁剪
            int[] cropArray = FaceCropper.crop(detectInfo, bitmap.getWidth(), rect);
            // 转换
            bitmap = Bitmap.createBitmap(cropArray, 0, imageWidth, imageWidth, rect.height(), Bitmap.Config.ARGB_8888);
            // 清除人脸跟踪缓存
            FaceSDKManager.getInstance().getFaceTracker().clearTrackedFaces();
        }
        // Returns the original bitmap unchanged when no face was tracked.
        return bitmap;
    }

    private void alertText(final String title, final String message) {
        // Liveness callbacks may arrive off the main thread, and dialogs must be shown on it. The
        // builder is shared, so each call replaces the title and message.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog
                        .setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming any alert closes the screen, so the user must start
                                // again to retry.
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    private void init(String path) {
        // The path is checked here before filePath is set. If the token is not ready yet, this
        // call does nothing and the token callback retries using filePath.
        policeVerify(path);
        filePath = path;
    }

    /**
     * True until a non-empty access token arrives. It blocks policeVerify so the identity request
     * never goes out without a token.
     */
    private boolean waitAccesstoken = true;

    private void policeVerify(String path) {
        // Returns early for a null or empty path, for example when the token callback runs before
        // any liveness result exists.
        if (TextUtils.isEmpty(path)) {
            return;
        }


        if (!waitAccesstoken) {
            File file = new File(path);
            // A missing image file, for example one already deleted, makes this a silent no-op.
            if (!file.exists()) {
                return;
            }
            showDialogProgress("公安身份核实中");
            // Sends the name, ID number and face image for identity matching. On success the
            // progress dialog stays up for the next request.
            APIService.getInstance().policeVerify(username, idnumber, path, new OnResultListener<LivenessVsIdcardResult>() {
                @Override
                public void onResult(LivenessVsIdcardResult result) {
                    score = result.getScore() + "";
                    faceLiveness = result.getFaceliveness() + "";
                    // Continues straight to the server-side real-name check, which reads the score
                    // and faceLiveness fields set just above.
                    addRealNameRetun();

                }

                @Override
                public void onError(FaceException error) {
                    dismissDialog();

                    // Two specific error codes get dedicated messages, and any other error shows
                    // the SDK's own message.
                    if (error.getErrorCode() == 216600) {
                        ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "公安身份核实失败:身份证号码错误");
                    } else if (error.getErrorCode() == 216601) {
                        ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "公安身份核实失败:身份证号码与姓名不匹配");
                    }else{
                        ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "公安身份核实失败:" + error.getMessage());
                    }
                    // Every identity-check failure closes the screen, so no retry happens on this
                    // screen.
                    finish();


                }
            });


        }

    }

    private void initAccessToken() {
        showDialogProgress("加载中");
        // The service must be initialised with the application context before the token request
        // below.
        APIService.getInstance().init(getApplicationContext());
        //初始化
        APIService.getInstance().initAccessTokenWithAkSk(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken result) {
                // A null result and a result with an empty token are both treated as failure,
                // leave waitAccesstoken true, and show the same toast.
                if (result != null && !TextUtils.isEmpty(result.getAccessToken())) {
                    waitAccesstoken = false;

                    // Covers the case where liveness finished first: filePath is already set, so
                    // verification starts now.
                    policeVerify(filePath);


                } else {
                    if (result != null) {
                        ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "在线活体token获取失败");
                    } else {
                        ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "在线活体token获取失败");
                    }

                }
                // Runs after the success and failure branches alike, closing the dialog opened by
                // initAccessToken.
                dismissDialog();
            }

            @Override
            public void onError(FaceException error) {
                dismissDialog();
                ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "在线活体token获取失败");
            }
        }, Config.apiKey, Config.secretKey);
    }

    public void dismissDialog() {
        // Safe to call when no dialog was ever created or it is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public void showDialogProgress(String message) {

        try {
            // A single dialog is created lazily and reused by every step, and touching outside it
            // does not dismiss it.
            if (dialog == null) {
                dialog = new ProgressDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(null);
            }
            // An empty message keeps the previous text, so a step can re-show the dialog without
            // changing what it says.
            if (!TextUtils.isEmpty(message)) {
                dialog.setMessage(message);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public boolean onRequestPermission() {
            // Asks for the camera permission with request code 800. The false return is what this
            // callback hands back to its caller.
            ActivityCompat.requestPermissions(OfflineFaceLivenessActivity.this, new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
            return false;
        }
    };

    private void delete() {
        // Relies on filePath having been set by init earlier in the flow.
        File file = new File(filePath);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * 上传文件
     */
    private void uploadFile() {
        // Builds the multipart body from the saved face image. The server answers with a file id
        // used in the final submission.
        MultipartBody body = ChangeHeadPic.createFileBody(new File(filePath));
        showDialogProgress("数据保存中...");
        BaseTask.ResponseListener<String> uploadResponser = new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String fileId) {
                dismissDialog();
                // An empty id counts as failure: the screen shows a toast and closes, and no
                // submission is made.
                if (!TextUtils.isEmpty(fileId)) {
                    faceImgID = fileId;
                    submitRealNameInfo(faceImgID);
                } else {
                    ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "数据保存失败");
                    finish();
                }
            }

            @Override
            public void onFail() {
                // If the screen is already closing, the failure handler leaves the dialog and the
                // finish call alone.
                if (isFinishing())
                    return;
                dismissDialog();
                finish();
            }
        };
        BaseTask<String> uploadTask = new BaseTask<String>(this,
                HttpUtil.upload_down(this).upload(body));
        uploadTask.handleResponse(uploadResponser);
    }

    public void addRealNameOCR(final String faceImgId) {
        showDialogProgress("正在提交审核，请稍等");

        // Sends the face image id together with the stored score and liveness value to the OCR
        // save endpoint, scoped by certInfoId and the user token.
        RealNameOCRSaveBean realNameOCRSaveBean = new RealNameOCRSaveBean("1.0.0");
        realNameOCRSaveBean.setFaceImgI(faceImgId);
        realNameOCRSaveBean.setScore(score);
        realNameOCRSaveBean.setFaceLiveness(faceLiveness);


        BaseTask<RealNameVerifiBean> realNameTask = new BaseTask<RealNameVerifiBean>(this, HttpUtil.get_sealbao(this)
                .saveRealNameOCR(realNameOCRSaveBean, certInfoId, UserPrefs.getInstance(this).getToken()));
        BaseTask.ResponseListener<RealNameVerifiBean> realNameResponser = new BaseTask.ResponseListener<RealNameVerifiBean>() {
            @Override
            public void onSuccess(RealNameVerifiBean obj) {
                dismissDialog();
                delete();
                // The string "1" means certified. Both outcomes open the same result screen and
                // differ only in the ISSUCESS flag.
                if ("1".equals(obj.getRealNameCertification())) {
                    startActivity(new Intent(OfflineFaceLivenessActivity.this, FaceVerifyResultActivity.class).putExtra("ISSUCESS", true));

                } else {
                    startActivity(new Intent(OfflineFaceLivenessActivity.this, FaceVerifyResultActivity.class).putExtra("ISSUCESS", false));

                }
                // After one second the timer thread posts to the main-thread handler, which closes
                // the earlier flow screens. The timer cancels itself after its single run.
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                        timer.cancel();
                    }
                };
                timer.schedule(task, 1000);
            }

            @Override
            public void onFail() {
                delete();
                dismissDialog();
                finish();
            }
        };
        realNameTask.handleResponse(realNameResponser);
    }

    public void submitRealNameInfo(final String faceImgId) {
        showDialogProgress("正在提交审核，请稍等");

        // All the card details from the previous step, plus the liveness results and the uploaded
        // image id, go into one map, which is encoded before sending.
        RequestBean body = new RequestBean("1.0.8",false);
        body.map.put("method", "com.shuige.user.getByUserInfoReal");
        body.map.put("userName", username);
        body.map.put("userType", "0");
        body.map.put("idCard", idnumber);
        body.map.put("gender", realNameVerifiBean.getGender());
        body.map.put("nation", realNameVerifiBean.getNation());
        body.map.put("birthDate", realNameVerifiBean.getBirthDate());
        body.map.put("address", realNameVerifiBean.getAddress());
        body.map.put("issuingAuthority", realNameVerifiBean.getIssuingAuthority());
        body.map.put("issuingDate", realNameVerifiBean.getIssuingDate());
        body.map.put("expiryDate", realNameVerifiBean.getExpiryDate());
        body.map.put("idCardFront", realNameVerifiBean.getIdCardFront());
        body.map.put("idCardBack", realNameVerifiBean.getIdCardBack());
        body.map.put("score", score);
        body.map.put("faceLiveness", faceLiveness);
        body.map.put("faceImgI", faceImgId);

        body.map.put("token", UserPrefs.getInstance(this).getToken());

        BaseTask<RealNameUpdataBean> realNameTask = new BaseTask<>(this, HttpUtil.getmInstance(this)
                .submitRealNameInfo(RequestEncoder.encode(body.map)));
        BaseTask.ResponseListener<RealNameUpdataBean> realNameResponser = new BaseTask.ResponseListener<RealNameUpdataBean>() {
            @Override
            public void onSuccess(RealNameUpdataBean obj) {
                dismissDialog();
                // Starts the face upload and the EventBus notice before opening the result screen.
                // The upload runs on its own, and its callbacks delete the temp file.
                uploadFace();
                updateUserInfo();
                // The string "1" in isReal selects the success variant of the result screen; any
                // other value, null included, shows the failure variant.
                if ("1".equals(obj.getIsReal())) {
                    startActivity(new Intent(OfflineFaceLivenessActivity.this, FaceVerifyResultActivity.class).putExtra("ISSUCESS", true));

                } else {
                    startActivity(new Intent(OfflineFaceLivenessActivity.this, FaceVerifyResultActivity.class).putExtra("ISSUCESS", false));

                }
                Timer timer = new Timer();
                TimerTask task = new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessage(0);
                        timer.cancel();
                    }
                };
                // Same one-second delayed close of the earlier steps as in addRealNameOCR.
                timer.schedule(task, 1000);
            }

            @Override
            public void onFail() {
                delete();
                dismissDialog();
                finish();
            }
        };
        realNameTask.handleResponse(realNameResponser);
    }

    private void uploadFace() {
        // Re-decodes the saved JPEG and sends it as Base64 so the server can record the face for
        // the user.
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        ApiRequest body = new ApiRequest("1.0.8",true);
        body.params.put("method", "com.shuige.admin.insertAdminUserFace");
        body.params.put("faceImage", ImageUtil.bitmapToBase64(bitmap));
        body.params.put("token", UserPrefs.getInstance(this).getToken());
        BaseTask<String> task = new BaseTask<>(this, HttpUtil.getmInstance(OfflineFaceLivenessActivity.this)
                .insertAdminUserFace(body.params));
        BaseTask.ResponseListener<String> responser = new BaseTask.ResponseListener<String>() {


            @Override
            public void onSuccess(String obj) {
                // The temp image is deleted whether the upload succeeds or fails, and neither
                // outcome shows anything to the user.
                delete();

            }

            @Override
            public void onFail() {
                delete();
            }
        };
        task.handleResponse(responser);
    }

    /*
     * 该方法是给公安接口用的
     * */
    public void addRealNameRetun() {
        showDialogProgress("正在提交审核，请稍等");
        // Builds the server-side real-name check from the name, ID number and the identity-check
        // results.
        RealNameOCRSaveBean realNameOCRSaveBean = new RealNameOCRSaveBean("1.0.0");
        realNameOCRSaveBean.setRealName(username);
        realNameOCRSaveBean.setIdCard(idnumber);
        realNameOCRSaveBean.setScore(score);
        realNameOCRSaveBean.setFaceLiveness(faceLiveness);
        realNameOCRSaveBean.map.put("secret", "YOUR_SECRET");
        realNameOCRSaveBean.map.put("openid", "YOUR_OPENID");
        realNameOCRSaveBean.setOpenid("YOUR_OPENID");
        realNameOCRSaveBean.setSecret("YOUR_SECRET");
        BaseTask<RealNameOCRSaveBean> realNameTask = new BaseTask<>(this, HttpUtil.get_sealbao_realname(this)
                .verifyRealName(realNameOCRSaveBean));
        BaseTask.ResponseListener<RealNameOCRSaveBean> realNameResponser = new BaseTask.ResponseListener<RealNameOCRSaveBean>() {
            @Override
            public void onSuccess(RealNameOCRSaveBean bean) {
                // A cert status of "1" means pass, and the file is uploaded. Retry "1" deletes the
                // image and closes the screen. Any other answer still proceeds to the upload.
                if ("1".equals(bean.getCertStatus())) {
                    ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "活体认证成功");
                    uploadFile();
                } else if ("1".equals(bean.getRetry())) {
                    // The toast is shown after finish on purpose, because it is tied to the
                    // ToastManager and not to this window.
                    delete();
                    finish();
                    ToastManager.getInstance().show(OfflineFaceLivenessActivity.this, "活体认证信息不通过，请重新提交信息");
                } else {
                    uploadFile();
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
                finish();
            }
        };
        realNameTask.handleResponse(realNameResponser);
    }

    /**
     * Created during construction on the main thread, so handleMessage runs there. It ignores the
     * message contents.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each earlier screen exposes a static instance. Null checks skip any screen that is
            // already gone.
            if(RealNameAuthenActivity.instance!=null){
                RealNameAuthenActivity.instance.finish();
            }
            if(RealNameOCRPicActivity.instance!=null){
                RealNameOCRPicActivity.instance.finish();
            }
            if(IdentityCardInfoActivity.instance!=null){
                IdentityCardInfoActivity.instance.finish();
            }


        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the handle only if it still points to this screen, so an older copy being
        // destroyed cannot clear a newer one.
        if (instance == this) {
            instance = null;
        }
    }

    private void updateUserInfo() {
        UpdateUserInfoBean bean = new UpdateUserInfoBean();
        bean.setEventMark("RealName");
        bean.setMessage("实名认证");
        bean.setName("RealName");//实名认证
        // Posted on the default EventBus so subscribers can refresh user info after real-name
        // verification.
        EventBus.getDefault().post(bean);
    }
}
