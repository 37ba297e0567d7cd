/*
 * Hands the capture to whichever camera app answers the intent, then turns that app's answer into
 * this activity's own result. onCreate picks a fresh file and launches the camera once.
 * onSaveInstanceState and the restore branch keep the file's path alive if the activity is
 * recreated while the camera is in front. onActivityResult checks the file and finishes.
 */
package com.example.electronic.sealsignbao.realname;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.example.electronic.sealsignbao.util.ToastManager;

import java.io.File;

/**
 * Photographs one side of an ID card with the device's camera (MediaStore.ACTION_IMAGE_CAPTURE into a file of
 * this app, shared through FileProvider) and answers RESULT_OK with extra IDCARD = the picture's path.
 */
public class IdCardOcrActivity extends Activity {

    private static final int REQUEST_CAPTURE = 1;

    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A saved state means the camera was already launched before the activity was recreated,
        // so only the path is restored; launching again would open a second camera.
        if (savedInstanceState != null) {
            picturePath = savedInstanceState.getString("picturePath");
            return;
        }
        File dir = new File(getCacheDir(), "idcard");
        dir.mkdirs();
        // The current time in the name gives each shot its own file, so an older picture is never
        // mistaken for this one.
        File picture = new File(dir, "idcard_" + System.currentTimeMillis() + ".jpg");
        picturePath = picture.getAbsolutePath();
        // getUriForFile only accepts a file under a path that the provider with this authority
        // declares; for any other file it throws.
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", picture);
        Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // The write grant lets the camera app write into this app's private cache file through the
        // content URI.
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            ToastManager.getInstance().show(this, "未找到相机");
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("picturePath", picturePath);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        File picture = new File(picturePath);
        // length() is 0 for a file that does not exist, so a camera that reports RESULT_OK without
        // writing anything still yields RESULT_CANCELED.
        if (requestCode == REQUEST_CAPTURE && resultCode == RESULT_OK && picture.length() > 0) {
            setResult(RESULT_OK, new Intent().putExtra("IDCARD", picturePath));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
