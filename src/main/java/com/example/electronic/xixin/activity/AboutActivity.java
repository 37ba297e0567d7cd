/*
 * Shows the About screen: a back header, the title, and the version name of the installed app,
 * with the return area closing the screen.
 */
package com.example.electronic.xixin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.electronic.xixin.uitl.AppVersionHelper;
import com.example.xixinelectronic.R;

/**
 * About: the app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Called first, as BaseActivity asks, so shared setup runs before this screen's.
        super.init(savedInstanceState);
        ((ImageView) findViewById(R.id.ic_headleft)).setImageResource(R.mipmap.ic_back);
        ((TextView) findViewById(R.id.tv_headmiddle)).setText("关于我们");
        ((TextView) findViewById(R.id.tv_version)).setText("版本 " + new AppVersionHelper(this).getVersionName());
        findViewById(R.id.layout_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes; nothing is returned to the caller.
                finish();
            }
        });
    }
}
