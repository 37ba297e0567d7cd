/*
 * Shows the seal choices and, on a tap, opens the CaptureActivity scanner with the chosen seal's
 * label, its number and the stored user id as extras; back finishes the screen. Every click goes
 * through onClick, which maps the five seal views to the codes "1" to "5".
 */
package com.example.electronic.xixincontract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.xixinelectronic.R;

import obrino.library.zxing.android.CaptureActivity;

/**
 * Picks one of an enterprise's five seals (tv_1..tv_5: 公章, 合同专用章, 财务专用章, 法定代表人章, 发票专用章) to
 * stamp with: the scanner then reads the seal's QR code and asks the server to let the user use it
 * (CaptureActivity's seal scan: extras "sealname", "sealcode" = the seal's number 1..5, "applyid" =
 * the user).
 */
public class ChoiceSignetActivity extends BaseActivity {
    TextView tv_title;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_signet;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // tv_title must already be bound when init runs.
        tv_title.setText("选择印章");
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    /**
     * The tapped view must be a TextView, because its displayed text becomes "sealname". An unset
     * user id is sent as "".
     */
    private void scanWith(View choice, String sealCode) {
        Intent intent = new Intent(this, CaptureActivity.class);
        intent.putExtra("sealname", ((TextView) choice).getText().toString());
        intent.putExtra("sealcode", sealCode);
        intent.putExtra("applyid", UserPrefs.getInstance(this).getUserId());
        startActivity(intent);
    }

    public void onClick(View view) {
        // Ids not listed here are ignored.
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_1:
                scanWith(view, "1");
                break;
            case R.id.tv_2:
                scanWith(view, "2");
                break;
            case R.id.tv_3:
                scanWith(view, "3");
                break;
            case R.id.tv_4:
                scanWith(view, "4");
                break;
            case R.id.tv_5:
                scanWith(view, "5");
                break;
        }
    }
}
