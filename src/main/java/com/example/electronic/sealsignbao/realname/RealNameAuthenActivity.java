/*
 * Opening screen of real-name authentication. init stores the screen in the static instance field
 * and sets the header. onClick dispatches on the tapped view's id to close the screen, start the
 * ID card photos, or explain that nothing else is supported.
 */
package com.example.electronic.sealsignbao.realname;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.xixinelectronic.R;

/**
 * The start of real-name authentication: photograph both sides of the ID card (RealNameOCRPicActivity), then
 * confirm its data and the face. No other way of authentication is offered.
 */
public class RealNameAuthenActivity extends BaseActivity {

    /** The open screen, finished by the last step of the flow. */
    public static RealNameAuthenActivity instance = null;

    ImageView icHeadleft;
    TextView tvHeadmiddle;
    TextView tv_other;

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname_authen;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The static field keeps this screen reachable from later screens of the flow, so one of
        // them can finish it.
        instance = this;
        icHeadleft.setImageResource(R.mipmap.ic_back);
        tvHeadmiddle.setText("实名认证");
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    /**
     * Only the three ids below do anything; any other view id passes through the switch with no
     * effect.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.btn_ocr:
                startActivity(new Intent(mActivity, RealNameOCRPicActivity.class));
                break;
            case R.id.tv_other:
                ToastManager.getInstance().show(mActivity, "暂不支持其他认证方式，请使用身份证识别认证");
                break;
        }
    }
}
