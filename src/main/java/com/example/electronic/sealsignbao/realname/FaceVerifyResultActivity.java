/*
 * Shows the result of real-name verification, chosen by the ISSUCESS extra. Success shows the
 * success icon and hides the phone link. Failure shows the error icon, one of two manual-review
 * messages chosen by the hinitText extra, and the phone link. The confirm button also finishes
 * OfflineFaceLivenessActivity.instance when it is set, so both screens close together.
 */
package com.example.electronic.sealsignbao.realname;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.xixinelectronic.R;
import com.gj.base.lib.util.PhoneUtil;

public class FaceVerifyResultActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.img_hinit)
    ImageView img_hinit;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    private boolean isSucess;

    @Override
    public int getLayoutId() {
        return R.layout.activity_realname_faceverify_result;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("实名认证");
        tv_right.setText("确定");
        // With back hidden, the tv_right confirm text is the only on-screen way out.
        img_back.setVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing ISSUCESS extra defaults to the failure layout.
            isSucess = intent.getBooleanExtra("ISSUCESS", false);
        }
        if (isSucess) {
            img_hinit.setImageResource(R.mipmap.ic_realname_sucess);
            tv_content.setText("恭喜您！完成示例实名认证");
            tv_phone.setVisibility(View.GONE);
        } else {
            img_hinit.setImageResource(R.mipmap.ic_realname_erro);
            String hinitText = intent.getStringExtra("hinitText");
            // Only the exact value REAL_NAME_PASSING selects the review-in-progress text; null or
            // any other value gets the fallback. Html.fromHtml renders the 12 in red.
            if ("REAL_NAME_PASSING".equals(hinitText)) {
                tv_content.setText(Html.fromHtml("人工审核中，<font color='#f44336'>12</font>小时内完成。"));
            } else {
                tv_content.setText(Html.fromHtml("系统无法完成自动认证，已为您切换到人工审核，<font color='#f44336'>12</font>小时内完成。"));
            }
            tv_phone.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getReplaceView() {
        return null;
    }


    /**
     * Both views reach this method through the listeners set in
     * FaceVerifyResultActivity_ViewBinding.
     */
    @OnClick({R.id.tv_phone, R.id.tv_right})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                // Dials a fixed number through PhoneUtil, using mActivity from BaseActivity.
                PhoneUtil.call(mActivity, "01000000000");
                break;
            case R.id.tv_right:
                if (OfflineFaceLivenessActivity.instance != null) {
                    OfflineFaceLivenessActivity.instance.finish();
                }
                finish();
                break;
            default:
                break;
        }
    }
}
