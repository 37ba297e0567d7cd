// Stand-in for Baidu's face SDK (face-platform UI), which no registry serves: the liveness screen. A real one
// drives the camera and the licensed recogniser and then calls onLivenessCompletion; here the SDK stays
// unlicensed (FaceSDKManager.initialize refuses), so the screen only shows the camera frame and why no check
// runs. Whoever holds a completed liveness result (status OK and a map of base64 face images, key
// "bestImage0") hands it to onLivenessCompletion, as the SDK would.
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.util.HashMap;

public class FaceLivenessActivity extends Activity {

    /** True once a liveness check has completed with status OK. */
    protected boolean mIsCompletion = false;
    protected TextView mTipsTopView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        mTipsTopView = new TextView(this);
        mTipsTopView.setGravity(Gravity.CENTER);
        mTipsTopView.setPadding(0, 48, 0, 48);
        mTipsTopView.setText("请将脸移入取景框");
        View frame = new View(this);
        frame.setBackgroundColor(Color.DKGRAY);
        root.addView(mTipsTopView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(frame, new LinearLayout.LayoutParams(600, 600));
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mIsCompletion && !FaceSDKManager.getInstance().isLicensed()) {
            mTipsTopView.setText("人脸识别未授权，无法开始活体检测");
        }
    }

    /** The end of a liveness check: status, its message, and the face images (base64) by name. */
    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
        mIsCompletion = status == FaceStatusEnum.OK;
        mTipsTopView.setText(message);
    }

    public Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
}
