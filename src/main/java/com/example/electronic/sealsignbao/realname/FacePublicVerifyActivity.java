/*
 * Runs a liveness check with one mouth-open action, saves the best frame as a face-cropped JPEG
 * temp file, and sends it as Base64 to one of three server calls chosen by intent extras. onCreate
 * sets up the face SDK and reads the extras. onLivenessCompletion then calls saveImage, which
 * passes the frame through detect, and after that calls uploadFace, faceVerify or faceLogin. All
 * three read bestImagePath, so saveImage must run first. Each server callback dismisses the shared
 * progress dialog, shows a toast, finishes the activity and deletes the temp file; on success it
 * returns RESULT_OK with result_intent set to true.
 */
package com.example.electronic.sealsignbao.realname;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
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
import com.example.electronic.sealsignbao.realname.utils.FaceCropper;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.LoginBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.SessionUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.gj.base.lib.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 活体检测页面
 */
public class FacePublicVerifyActivity extends FaceLivenessActivity {
    /**
     * Request code passed when permissionCallback asks for the camera permission.
     */
    private final static int PERMISSIONS_REQUEST_CAMERA = 800;
    Bundle bundle;
    /**
     * Defaults to false when the activity gets no extras, but to true when extras exist without a
     * "verify" key.
     */
    boolean faceVerify;
    boolean faceUploud;
    private AlertDialog.Builder alertDialog;
    private ProgressDialog dialog;
    /**
     * Absolute path of the temp JPEG written by saveImage; null until a save succeeds, then read
     * by the three server calls and by delete.
     */
    private String bestImagePath;
    int openStatus = 0;
    int updateOpenStatus = 0;//回传给前一页的开关状态
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFaceSDK();
        alertDialog = new AlertDialog.Builder(FacePublicVerifyActivity.this);
        bundle = getIntent().getExtras();
        // With no extras, faceVerify and faceUploud both stay false, so a successful check leads
        // to faceLogin.
        if(bundle!=null){
            faceVerify=bundle.getBoolean("verify",true);
            faceUploud=bundle.getBoolean("uplou_face",false);
            openStatus=bundle.getInt("openStatus",0);
            // updateOpenStatus is the flipped switch: openStatus 0 gives 1, and any other value
            // (1, 2, ...) gives 0; only uploadFace and faceVerify send it back, and only on
            // success.
            if(openStatus==0){//关闭-开启
                updateOpenStatus=1;
            }else{//开启==关闭
                updateOpenStatus=0;
            }

        }
    }


    /**
     * Must run before setFaceConfig, because setFaceConfig reads the config from the same
     * FaceSDKManager singleton that initialize sets up.
     */
    private void initFaceSDK() {
        FaceSDKManager.getInstance().initialize(this, Config.licenseID, Config.licenseFileName);
        setFaceConfig();
    }

    /**
     * Reads the singleton's current FaceConfig, sets the quality thresholds and the liveness
     * action on it, then writes it back.
     */
    private void setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        // 模糊度阈值
        config.setBlurnessValue(0.5f);
        // 光照阈值
        config.setBrightnessValue(40);
        // 裁剪人脸大小
        config.setCropFaceValue(400);
        // 人脸pitch,yaw,roll 角度
        config.setHeadPitchValue(10);
        // Pitch, yaw and roll are each limited to 10, so a head turned further on any axis fails
        // the quality check.
        config.setHeadYawValue(10);
        config.setHeadRollValue(10);

        // 最小检测人脸
        config.setMinFaceSize(200);
        // 人脸遮挡阈值
        config.setOcclusionValue(0.5f);
        // 非人脸阈值
        config.setNotFaceValue(0.6f);
        // 是否进行质量检测
        config.setCheckFaceQuality(true);

        // 设置要开启的活体动作，此处设置为：张嘴
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Mouth); //张嘴
        config.setLivenessTypeList(livenessList);
        // 设置活体动作是否随机
        config.setLivenessRandom(true);

        // Random order with a count of 1 picks one action from the list, and the list holds only
        // Mouth, so the user is asked to open the mouth.
        config.setLivenessRandomCount(1);
        // 声音提示
        config.setSound(true);
        // Writing the config back to the singleton makes these values apply to any later use of
        // the same FaceSDKManager instance.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }

    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageMap) {
        super.onLivenessCompletion(status, message, base64ImageMap);
        // mIsCompletion, a flag from the parent activity, must also be true. The order of the
        // branches sets the priority: uplou_face beats verify, which beats login; for example
        // verify=true with uplou_face=true runs only uploadFace.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            saveImage(base64ImageMap);
            if(faceUploud)//设置里的刷新人脸
                uploadFace();//上传人脸
            else if(faceVerify){//启用禁用
                faceVerify();//授权项目人脸识别
            }else{//去登录
                faceLogin();
            }
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // Only the three timeout statuses raise an alert, and its button finishes the
            // activity; other error statuses get no handling here.
            alertText("检测结果", "活体检测采集超时");
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void saveImage(HashMap<String, String> base64ImageMap) {
        // Takes the frame under key bestImage0 from the SDK's map and decodes it with the
        // inherited base64ToBitmap.
        Bitmap bitmap = base64ToBitmap(base64ImageMap.get("bestImage0"));
        Bitmap dectetedBitmap = detect(bitmap);
        // Falls back to the full frame if detect yields null.
        if (dectetedBitmap != null) {
            bitmap = dectetedBitmap;
        }
        File file = null;
        try {
            // Creates a uniquely named file in the default temp directory; the path is later read
            // for upload and removed by delete.
            file = File.createTempFile("face", ".jpg");
            FileOutputStream fileOutputStream = new FileOutputStream(file);
            // JPEG quality 80. If any write step throws, the exception is printed and
            // bestImagePath keeps its previous value.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fileOutputStream);
            fileOutputStream.close();
            bestImagePath=file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the face tracker on the frame's pixels. When faces are reported, it crops a box
     * reaching mWidth/2 each way from the first face's centre, clipped to the bitmap edges;
     * otherwise it returns the input bitmap unchanged.
     */
    private Bitmap detect(Bitmap bitmap) {
        // Tracked faces are cleared before the call, and again after cropping, so faces from the
        // live session or an earlier call do not show up in get_TrackedFaceInfo.
        FaceSDKManager.getInstance().getFaceTracker().clearTrackedFaces();
        // Row-major ARGB pixels with a stride equal to the width; FaceCropper.crop receives the
        // same width to index them.
        int[] pixels = new int[bitmap.getHeight() * bitmap.getWidth()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0,
                bitmap.getWidth(), bitmap.getHeight());
        // Height is passed before width here. ret is only logged, not checked.
        int ret = FaceSDKManager.getInstance().getFaceTracker().prepare_data_for_verify(pixels,
                bitmap.getHeight(), bitmap.getWidth(), FaceSDK.ImgType.ARGB.ordinal(),
                FaceTracker.ActionType.RECOGNIZE.ordinal());
        // When this returns null, no crop is made and the uncropped frame is returned.
        FaceInfo[] faces = FaceSDKManager.getInstance().getFaceTracker().get_TrackedFaceInfo();
        Log.i("detect", ret + " faces->" + faces);
        if (faces != null) {
            FaceInfo faceInfo = faces[0];
            int faceWidth = faceInfo.mWidth;

            int[] rectCenterPoint = new int[]{faceInfo.mCenter_x, faceInfo.mCenter_y};
            // Example: centre (300, 250) with width 200 in a 480x640 bitmap gives x 200..400 and y
            // 150..350. Centre (50, 250) clips startX from -50 to 0, giving a 150-wide, 200-tall
            // box.
            int startX = rectCenterPoint[0] - faceWidth / 2;
            int startY = rectCenterPoint[1] - faceWidth / 2;
            int endX = rectCenterPoint[0] + faceWidth / 2;

            if (startX < 0) {
                startX = 0;
            }
            if (endX > bitmap.getWidth()) {
                endX = bitmap.getWidth();
            }

            if (startY < 0) {
                startY = 0;
            }

            int endY = rectCenterPoint[1] + faceWidth / 2;
            if (endY > bitmap.getHeight()) {
                endY = bitmap.getHeight();
            }

            Rect rect = new Rect(startX, startY, endX, endY);
            int[] rgbs = FaceCropper.crop(pixels, bitmap.getWidth(), rect);
            // Built with offset 0 and stride rect.width(), so rgbs must hold rect.width() ×
            // rect.height() pixels, row by row.
            bitmap = Bitmap.createBitmap(rgbs, 0, rect.width(), rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
            FaceSDKManager.getInstance().getFaceTracker().clearTrackedFaces();
        }
        return bitmap;
    }

    /**
     * Posts to the UI thread so it can be called from any thread; it reuses the single builder
     * made in onCreate.
     */
    private void alertText(final String title, final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                alertDialog.setTitle(title)
                        .setMessage(message)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }).show();
            }
        });
    }

    //开启授权项目人脸
    private void uploadFace() {
        // Sends the face and the stored token. On success it returns RESULT_OK with result_intent
        // and updateOpenStatus. On failure it sets no result, so the caller gets RESULT_CANCELED.
        showDialogProgress("正在开启人脸识别---");
        // Decodes the temp JPEG, so this needs saveImage to have run and delete not yet to have
        // run.
        Bitmap bit = BitmapFactory.decodeFile(bestImagePath);
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.admin.insertAdminUserFace");
        request.params.put("faceImage", ImageUtil.bitmapToBase64(bit));
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        new BaseTask<>(this, HttpUtil.getmInstance(this).insertAdminUserFace(request.params))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissDialog();
                        ToastManager.getInstance().show(FacePublicVerifyActivity.this,"上传成功");
                        Intent intent=new Intent();
                        intent.putExtra("result_intent",true);
                        intent.putExtra("openStatus",updateOpenStatus);//入参关闭开启 回传给前一页
                        setResult(RESULT_OK,intent);
                        // delete still runs after finish, because finish only schedules the
                        // activity's teardown.
                        finish();
                        delete();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        ToastManager.getInstance().show(FacePublicVerifyActivity.this,"上传失败");
                        finish();
                        delete();
                    }
                });
    }

    //去登录
    private void faceLogin() {
        // Logs in with the face image, the device code and the device model, and sends no token.
        showDialogProgress("正在登录");
        Bitmap bit = BitmapFactory.decodeFile(bestImagePath);
        ApiRequest request = new ApiRequest("1.0.8", true);
        String equipmentCode = EntCache.getEquipmentCode(this);
        String model = Build.MODEL; // 手机型号
        request.params.put("method", "com.shuige.user.loginByFace");
        // An empty string is sent when no equipment code is cached.
        request.params.put("equipmentCode", TextUtils.isEmpty(equipmentCode) ? "" : equipmentCode);
        request.params.put("equipmentType", model);
        request.params.put("faceImage", ImageUtil.bitmapToBase64(bit));
        new BaseTask<LoginBean.DataBean>(this, HttpUtil.getmInstance(this).loginByFace(request.params))
                .handleResponse(new BaseTask.ResponseListener<LoginBean.DataBean>() {
                    @Override
                    public void onSuccess(LoginBean.DataBean result) {
                        dismissDialog();
                        // A result that is null or has an empty token counts as failure: toast,
                        // finish and delete, with no result set.
                        if(result != null && !TextUtils.isEmpty(result.getToken())){
                            ToastManager.getInstance().show(FacePublicVerifyActivity.this,"登录成功");
                            // Stores the new session: token, user type, the login time as
                            // yyyy-MM-dd HH:mm:ss, user and login names, and a LoginBean wrapper
                            // with code "0".
                            SessionUtil.onLoginSuccess(FacePublicVerifyActivity.this);
                            String token = result.getToken();
                            String userType = result.getUserType();
                            UserPrefs.getInstance(FacePublicVerifyActivity.this).setToken(token);
                            BaseApplication.setUserType(userType);
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date curDate = new Date(System.currentTimeMillis());
                            EntCache.saveLoginTime(FacePublicVerifyActivity.this, formatter.format(curDate));
                            SessionUtil.record(result.getLoginName());
                            EntCache.saveUserName(FacePublicVerifyActivity.this,result.getUserName());
                            LoginBean loginBean = new LoginBean();
                            loginBean.setCode("0");
                            loginBean.setMsg("");
                            loginBean.setData(result);
                            EntCache.saveLoginBean(FacePublicVerifyActivity.this, loginBean);
                            UserPrefs.getInstance(FacePublicVerifyActivity.this).setLoginName(result.getLoginName());//保存登录名
                            BaseApplication.loginName=result.getLoginName();
                            SessionUtil.record(result.getMobile());
                            Intent intent=new Intent();
                            intent.putExtra("result_intent",true);
                            setResult(RESULT_OK,intent);
                            finish();
                            delete();
                        }else{
                            ToastManager.getInstance().show(FacePublicVerifyActivity.this,"登录失败");
                            finish();
                            delete();
                        }
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        ToastManager.getInstance().show(FacePublicVerifyActivity.this,"登录失败");
                        finish();
                        delete();
                    }
                });
    }

    //人脸验证(显示或隐藏验证)
    private void faceVerify() {
        // Sends the face with the current token through verifyUserFace. The Boolean reply decides
        // between returning RESULT_OK with updateOpenStatus and showing a verification-failed
        // toast.
        showDialogProgress("正在开启人脸识别---");
        Bitmap bit = BitmapFactory.decodeFile(bestImagePath);
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.admin.UserFaceToFaceBy1V1");
        request.params.put("faceImage", ImageUtil.bitmapToBase64(bit));
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        new BaseTask<>(this, HttpUtil.getmInstance(this).verifyUserFace(request.params))
                .handleResponse(new BaseTask.ResponseListener<Boolean>() {
                    @Override
                    public void onSuccess(Boolean result) {
                        dismissDialog();
                        if(result){
                            ToastManager.getInstance().show(FacePublicVerifyActivity.this,"验证通过");
                            Intent intent=new Intent();
                            intent.putExtra("result_intent",true);
                            intent.putExtra("openStatus",updateOpenStatus);//入参关闭开启 回传给前一页
                            setResult(RESULT_OK,intent);
                            finish();
                            delete();
                        }else{
                            ToastManager.getInstance().show(FacePublicVerifyActivity.this,"验证失败");
                            finish();
                            delete();
                        }
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        ToastManager.getInstance().show(FacePublicVerifyActivity.this,"验证失败");
                        finish();
                        delete();
                    }
                });
    }

    /**
     * Removes the temp JPEG. Any exception is swallowed, including the NullPointerException from
     * new File when bestImagePath was never set.
     */
    private void delete() {
        try{
            File img = new File(bestImagePath);
            if (img.exists()) {
                img.delete();
            }
        }catch (Exception e){

        }
    }

    /**
     * Does nothing if the dialog was never created or is already hidden.
     */
    public void dismissDialog(){
        if(null != dialog && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    /**
     * Creates one ProgressDialog on first use and reuses it afterwards. An empty or null message
     * keeps the previous text. Exceptions are printed, not thrown.
     */
    public void showDialogProgress(String message){
        try {
            if(null == dialog){
                dialog = new ProgressDialog(this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.setOnCancelListener(null);
            }

            if(!TextUtils.isEmpty(message)){
                dialog.setMessage(message);
            }
            dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Requests the camera permission with PERMISSIONS_REQUEST_CAMERA and returns false.
     */
    private PermissionCallback permissionCallback = new PermissionCallback() {

        @Override
        public boolean onRequestPermission() {
            ActivityCompat.requestPermissions(FacePublicVerifyActivity.this,
                    new String[]{Manifest.permission.CAMERA},
                    PERMISSIONS_REQUEST_CAMERA);
            return false;
        }
    };
}
