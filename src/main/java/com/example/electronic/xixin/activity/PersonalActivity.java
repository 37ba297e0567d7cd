/*
 * Shows the profile from the cached user info and the avatar from BaseApplication.userPic. Tapping
 * the avatar starts ChangeHeadPic for a result. When it answers 2, showHead runs again and this
 * screen passes 2 back to its own caller. The car-information row opens OtherActivity with no
 * result expected.
 */
package com.example.electronic.xixin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.baen.QueryUserBean;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.UserInfoCache;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.xixinelectronic.R;

/**
 * The user's profile as the "me" tab last loaded it: avatar (tap to change), name, phone, sex, job
 * number, enterprise and real-name state, and the entry to the car information (OtherActivity).
 */
public class PersonalActivity extends BaseActivity implements View.OnClickListener {

    ImageView ivHead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ((ImageView) findViewById(R.id.ic_headleft)).setImageResource(R.mipmap.ic_back);
        ((TextView) findViewById(R.id.tv_headmiddle)).setText("个人资料");
        ivHead = findViewById(R.id.iv_head);
        findViewById(R.id.layout_return).setOnClickListener(this);
        findViewById(R.id.ly_head).setOnClickListener(this);
        findViewById(R.id.ly_other).setOnClickListener(this);

        // The cached data may be null. Then the name, phone, sex, job number and real-name fields
        // keep what the layout gives them.
        QueryUserBean.DataBean user = UserInfoCache.getUserInfo(this).getData();
        if (user != null) {
            ((TextView) findViewById(R.id.tv_name)).setText(user.getUserName());
            ((TextView) findViewById(R.id.tv_tel)).setText(user.getTel());
            ((TextView) findViewById(R.id.tv_sex)).setText("1".equals(user.getSex()) ? "男" : "2".equals(user.getSex()) ? "女" : "");
            ((TextView) findViewById(R.id.tv_jobno)).setText(user.getJobNo());
            ((TextView) findViewById(R.id.tv_real)).setText("1".equals(user.getIsReal()) ? "已实名" : "2".equals(user.getIsReal()) ? "审核中" : "未实名");
        }
        ((TextView) findViewById(R.id.tv_company)).setText(EntCache.getName(this));
        showHead();
    }

    void showHead() {
        // An empty or null id shows the bundled default picture, with no network load.
        if (TextUtils.isEmpty(BaseApplication.userPic)) {
            ivHead.setImageResource(R.mipmap.ic_loginhead);
        } else {
            // The address is the file-view base plus the file id, with the session token as a
            // query parameter; the default picture shows until it loads.
            Glide.with(this).load(UrlConfig.ehFileViewBase + BaseApplication.userPic + "?token=" + UserPrefs.getInstance(this).getToken())
                    .placeholder(R.mipmap.ic_loginhead).into(ivHead);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.ly_head:
                // Request code 2; onActivityResult looks only at the result code.
                startActivityForResult(new Intent(this, ChangeHeadPic.class), 2);
                break;
            case R.id.ly_other:
                startActivity(new Intent(this, OtherActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A new avatar: show it, and tell the "me" tab (result code 2 reloads its profile).
        if (resultCode == 2) {
            // Rereads BaseApplication.userPic, which ChangeHeadPic has just set to the new id.
            showHead();
            setResult(2);
        }
    }
}
