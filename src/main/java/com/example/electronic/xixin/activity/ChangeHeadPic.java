/*
 * Lets the user replace their avatar. A tap on choose opens a single-photo gallery picker, and
 * onActivityResult previews the chosen file and calls upload. The file id that upload returns goes
 * to saveUserPic, which records it on the account. The loading dialog opens when the upload starts
 * and stays up across both requests until one fails or the second succeeds. On success the id is
 * stored in both BaseApplication and UserPrefs before the screen closes.
 */
package com.example.electronic.xixin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.xixinelectronic.R;

import java.io.File;
import java.util.ArrayList;

import me.iwf.photopicker.PhotoPicker;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Changes the avatar: pick one picture, upload it, then save its file id as the user's avatar.
 * Answers result code 2 once the server has the new avatar.
 */
public class ChangeHeadPic extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult, so only the picker's answer can start an upload.
     */
    static final int REQUEST_PICK = 1;

    ImageView ivHead;
    /**
     * Built once in init; every way out of upload and saveUserPic dismisses it.
     */
    Dialog loadingDialog;

    /** The upload body for one file: a multipart form with the file as part "file". */
    public static MultipartBody createFileBody(File file) {
        return new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_head_pic;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((ImageView) findViewById(R.id.ic_headleft)).setImageResource(R.mipmap.ic_back);
        ((TextView) findViewById(R.id.tv_headmiddle)).setText("修改头像");
        ivHead = findViewById(R.id.iv_head);
        loadingDialog = DialogUtil.createLoadingDialog(this);
        findViewById(R.id.layout_return).setOnClickListener(this);
        findViewById(R.id.tv_choose).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.tv_choose:
                // One photo and no camera entry, so the result list holds at most the single
                // gallery pick.
                PhotoPicker.builder().setPhotoCount(1).setShowCamera(false).start(this, REQUEST_PICK);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing intent leaves the current avatar alone and starts no
        // request.
        if (requestCode == REQUEST_PICK && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            if (photos != null && !photos.isEmpty()) {
                File file = new File(photos.get(0));
                // The preview appears before the server has the file. If either request then
                // fails, the preview stays while the stored avatar is unchanged.
                Glide.with(this).load(file).into(ivHead);
                upload(file);
            }
        }
    }

    void upload(File file) {
        loadingDialog.show();
        new BaseTask<String>(this, HttpUtil.upload_down(this).upload(createFileBody(file)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String fileId) {
                        // Chains the second request; the dialog is left open for it.
                        saveUserPic(fileId);
                    }

                    @Override
                    public void onFail() {
                        loadingDialog.dismiss();
                    }
                });
    }

    void saveUserPic(final String fileId) {
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.user.updateUserPic");
        request.params.put("userPic", fileId);
        // The session token from login, so the change applies to that user.
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        new BaseTask<String>(this, HttpUtil.getmInstance(this).updateUserPic(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String response) {
                        loadingDialog.dismiss();
                        // PersonalActivity.showHead reads BaseApplication.userPic, while UserPrefs
                        // keeps its own copy of the id.
                        BaseApplication.userPic = fileId;
                        UserPrefs.getInstance(ChangeHeadPic.this).setUserPic(fileId);
                        ToastManager.getInstance().show(ChangeHeadPic.this, "头像修改成功");
                        // PersonalActivity checks for result code 2, then reloads the avatar and
                        // passes 2 on to its own caller.
                        setResult(2);
                        finish();
                    }

                    @Override
                    public void onFail() {
                        loadingDialog.dismiss();
                    }
                });
    }
}
