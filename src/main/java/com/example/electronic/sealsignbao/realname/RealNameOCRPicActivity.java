/*
 * Collects photos of both sides of an ID card, uploads them one after the other, and submits the
 * returned file ids for OCR recognition. Tapping either image asks for camera and storage
 * permissions and, if they are granted, opens IdCardOcrActivity with that side's request code;
 * onActivityResult stores the returned path and shows it. "Next" calls forupload(0), and each
 * successful upload callback advances upindex and calls forupload again, so the front is uploaded
 * before the back and submitIdcardInfo runs after the second upload. upindex is shared by these
 * callbacks and is reset to 0 on failure and in onResume.
 */
package com.example.electronic.sealsignbao.realname;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.bean.UserIdCardData;
import com.example.electronic.sealsignbao.bean.request.IdCardBean;
import com.example.electronic.sealsignbao.bean.request.RealNameOCRBean;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.sealsignbao.view.ThemeDialogUtils;
import com.example.electronic.xixin.activity.ChangeHeadPic;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.xixinelectronic.R;
import com.gj.base.lib.util.ImageLoadUtils;
import com.gj.base.lib.util.AppSettingsUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

public class RealNameOCRPicActivity extends BaseActivity {

    /**
     * Request codes for IdCardOcrActivity; onActivityResult uses them to tell which side's image
     * came back.
     */
    public static final int ADD_IDCARD_UP = 101;
    public static final int ADD_IDCARD_BELOW = 102;

    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_up)
    ImageView img_up;
    @BindView(R.id.img_below)
    ImageView img_below;

    /**
     * Local file paths of the front and back photos; both must be non-empty before "next" starts
     * uploading.
     */
    private String upImgPath;
    private String belowImgPath;
    /**
     * Server file ids returned by the upload of each side, later sent as picContent in the OCR
     * request.
     */
    private String upImgPathID;
    private String belowImgPathID;


    /**
     * Index of the next image to upload: 0 for front, 1 for back, and 2 once both are done.
     */
    private int upindex = 0;
    /**
     * Keys are "0" for front and "1" for back, matching the string forupload builds from its
     * index, e.g. index 1 gives key "1".
     */
    private Map<String, String> pathMap;//存储上传图片的文件
    boolean first = false;




    @Override
    public int getLayoutId() {
        return R.layout.activity_other_authen;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // Publishes this activity through the static instance field; onDestroy clears it only if
        // it still points here.
        instance = this;
        tv_title.setText("上传身份证认证");
        tv_right.setText("下一步");
        pathMap = new HashMap<>();

    }

    @Override
    public View getReplaceView() {
        return null;
    }


    @OnClick({R.id.img_back, R.id.img_up, R.id.img_below, R.id.tv_right})
    public void onClick(View view) {
        // A new RxPermissions is built on every click, though only the two image cases use it.
        RxPermissions rxPermission = new RxPermissions(mActivity);
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_up:

                rxPermission.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // True only when all three permissions are granted; otherwise a
                                // dialog offers to open the app's settings page.
                                if (aBoolean) {
                                    startActivityForResult(new Intent(RealNameOCRPicActivity.this, IdCardOcrActivity.class), ADD_IDCARD_UP);
                                } else {
                                    ThemeDialogUtils.showDialog(mActivity, "提示", "相机 或者 读写手机存储 权限被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                        @Override
                                        public void positiveButton() {
                                            AppSettingsUtils.openAppDetails(mActivity, 1);
                                        }

                                        @Override
                                        public void negativeButton() {

                                        }
                                    });
                                }
                            }
                        });
                break;
            case R.id.img_below:
                rxPermission.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    startActivityForResult(new Intent(RealNameOCRPicActivity.this, IdCardOcrActivity.class), ADD_IDCARD_BELOW);
                                } else {
                                    ThemeDialogUtils.showDialog(mActivity, "提示", "相机 或者 读写手机存储 权限被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                        @Override
                                        public void positiveButton() {
                                            AppSettingsUtils.openAppDetails(mActivity, 1);
                                        }

                                        @Override
                                        public void negativeButton() {

                                        }
                                    });

                                }
                            }
                        });
                break;
            case R.id.tv_right:
                // Both paths are set in the same branches that fill pathMap, so this check also
                // ensures forupload finds both map entries.
                if (!TextUtils.isEmpty(upImgPath) && !TextUtils.isEmpty(belowImgPath)) {
                    forupload(upindex);
                } else {
                    ToastManager.getInstance().show(mActivity, "请完成全部照片拍摄");
                }
                break;
        }
    }



    //逐个上传图片
    public void forupload(int index) {
        // For index 2 nothing happens, which ends the upload chain after the back image.
        if (index < 2) {
            // Turns the stored path into a multipart request body for the upload call.
            MultipartBody requestBody = ChangeHeadPic.createFileBody(new File(pathMap.get("" + index)));
            uploadFile(requestBody);
        }
    }

    private void uploadFile(MultipartBody requestBody) {
        showDialogProgress(saveStr);
        // The file id returned on success is routed by upindex to the front or back field.
        new BaseTask<String>(mActivity, HttpUtil.upload_down(mActivity).upload(requestBody)).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String fileId) {
                // The next upload is started before the id is stored; the id is read only in a
                // later callback or in submitIdcardInfo.
                if (upindex == 0) {
                    upindex++;
                    forupload(upindex);
                    upImgPathID = fileId;
                } else if (upindex == 1) {
                    upindex++;
                    forupload(upindex);
                    belowImgPathID = fileId;
                    submitIdcardInfo();
                }
            }

            @Override
            public void onFail() {
                // Callbacks arriving after the activity starts finishing are ignored.
                if (!isFinishing()) {
                    dismissDialog();
                    ToastManager.getInstance().show(mActivity, "erro");
                    first = false;
                    // Resetting to 0 makes the next press of "next" upload the front image again.
                    upindex = 0;
                }
            }
        });
    }


    private void submitIdcardInfo() {
        showDialogProgress(saveStr);
        // Builds the request with a version string and two entries, the front id tagged "front"
        // and the back id tagged "back", in that order.
        RealNameOCRBean realNameOCRBean = new RealNameOCRBean("1.0.0");
        IdCardBean upBean = new IdCardBean();
        upBean.setPicContent(upImgPathID);
        upBean.setIdCardSide("front");

        IdCardBean belowBean = new IdCardBean();
        belowBean.setPicContent(belowImgPathID);
        belowBean.setIdCardSide("back");
        List<IdCardBean> list = new ArrayList<>();
        list.add(upBean);
        list.add(belowBean);

        realNameOCRBean.setIdCards(list);

        // The stored user token is passed as the request's sign value.
        String sign = UserPrefs.getInstance(mActivity).getToken();
        new BaseTask<UserIdCardData>(mActivity, HttpUtil.get_sealbao(mActivity).realNameOcr(realNameOCRBean, sign)).handleResponse(new BaseTask.ResponseListener<UserIdCardData>() {
            @Override
            public void onSuccess(UserIdCardData cardData) {
                dismissDialog();
                // Attaches the uploaded file ids to the recognized data so the next screen
                // receives them with the OCR result.
                if (cardData != null) {
                    cardData.setCardFront(upImgPathID);
                    cardData.setCardReverse(belowImgPathID);
                }

                // Recognition counts as successful only when both a name and an ID number came
                // back; otherwise the dialog is shown.
                if (cardData != null && cardData.getName() != null && cardData.getIdCardNo() != null) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("IDCARD", cardData);

                    startActivity(new Intent(mActivity, IdentityCardInfoActivity.class).putExtras(bundle));
                } else {
                    // The positive button opens IdentityCardInfoActivity with no card data; the
                    // negative button only closes the dialog.
                    ThemeDialogUtils.showDialog(mActivity, "提示", "照片未识别", "继续上传", "手动输入", new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void positiveButton() {
                            startActivity(new Intent(mActivity, IdentityCardInfoActivity.class));
                        }

                        @Override
                        public void negativeButton() {

                        }
                    });

                }
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked; a result is taken whenever data carries a non-null "IDCARD"
        // string.
        if (requestCode == ADD_IDCARD_UP) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                // The "IDCARD" extra holds the local path of the captured image.
                String path = bundle.getString("IDCARD");

                if (path != null) {
                    ImageLoadUtils.loadImage(mActivity, path, img_up);
                    upImgPath = path;
                    pathMap.put("0", path);
                }
            }
        } else if (requestCode == ADD_IDCARD_BELOW) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                String path = bundle.getString("IDCARD");
                if (path != null) {
                    ImageLoadUtils.loadImage(mActivity, path, img_below);
                    belowImgPath = path;
                    pathMap.put("1", path);
                }
            }
        }
    }

    private void delete(String absolutePath) {
        try {
            File file = new File(absolutePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Static reference to the live activity, set in init and cleared in onDestroy.
     */
    public static RealNameOCRPicActivity instance = null;

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen, for example from the camera or the info page, restarts the
        // upload sequence at the front image.
        upindex = 0;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check prevents a newer instance's reference from being cleared by an older
        // one being destroyed.
        if (instance == this) {
            instance = null;
        }
    }
}
