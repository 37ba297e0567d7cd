/*
 * Shows the user's personal seal. init sets up the header and the back button, then sends one
 * getSignetInfo request with the stored token, which fills in the seal's name and loads its
 * picture with Glide. A failed request is neither retried nor reported, so both views stay as the
 * layout left them.
 */
package com.example.electronic.xixincontract.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.electronic.sealsignbao.bean.SignBean;
import com.example.electronic.xixin.activity.BaseActivity;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.xixinelectronic.R;

/**
 * The user's personal electronic seal: its picture and name (getSignetInfo).
 */
public class ElectronicPersonalActivity extends BaseActivity {

    ImageView ivSignet;
    TextView tvSignetName;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_personal;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((ImageView) findViewById(R.id.ic_headleft)).setImageResource(R.mipmap.ic_back);
        ((TextView) findViewById(R.id.tv_headmiddle)).setText("我的印章");
        ivSignet = findViewById(R.id.iv_signet);
        tvSignetName = findViewById(R.id.tv_signet_name);
        findViewById(R.id.layout_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The token is read once and used both for the request and in the image URL; it is final
        // so the listener can use it.
        final String token = UserPrefs.getInstance(this).getToken();
        new BaseTask<SignBean>(this, HttpUtil.get_sealbao(this).getSignetInfo(token))
                .handleResponse(new BaseTask.ResponseListener<SignBean>() {
                    @Override
                    public void onSuccess(SignBean bean) {
                        tvSignetName.setText(bean.getSignetName());
                        // The URL is ehFileViewBase, then the image id, then "?token=" and the
                        // token: for an image id "abc" it ends in "abc?token=" followed by the
                        // token. Glide.with on this activity ties the load to the activity's
                        // lifecycle.
                        Glide.with(ElectronicPersonalActivity.this)
                                .load(UrlConfig.ehFileViewBase + bean.getSignetImage() + "?token=" + token).into(ivSignet);
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }
}
