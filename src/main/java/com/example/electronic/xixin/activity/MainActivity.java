/*
 * Home screen that shows two fragment pages, the contract list and the user page, in a pager with
 * custom tab views, and highlights the first tab by hand. init registers a connectivity receiver
 * that onDestroy unregisters, builds the tabs, and then asks the server for the user's
 * face-recognition status. The reply is written into UserPrefs as a login flag and a signing flag.
 * Back presses need a second press within two seconds to end the process, and Umeng analytics are
 * told about each resume and pause.
 */
package com.example.electronic.xixin.activity;

import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.example.electronic.sealsignbao.realname.model.AdminUserFaceBean;
import com.example.electronic.xixin.adapter.TabPagerAdapter;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.fragment.ContractFragment;
import com.example.electronic.xixin.fragment.MyFrg;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.server.NetworkReceiver;
import com.example.electronic.xixin.uitl.AppVersionHelper;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.view.MyViewPager;
import com.example.xixinelectronic.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/** 主页 */
public class MainActivity extends BaseActivity {
    /**
     * This field and tabFindFragmentTitle are filled by MainActivity_ViewBinding before init uses
     * them.
     */
    @BindView(R.id.vp_FindFragment_pager)
    MyViewPager vpFindFragmentPager;
    @BindView(R.id.tab_FindFragment_title)
    TabLayout tabFindFragmentTitle;
    private TabPagerAdapter pagerAdapter;
    private ContractFragment contractFragment;
    private MyFrg myFragment;
    private List<Fragment> fragments;
    private List<String> titles;
    /**
     * The icon order must match the fragments and titles lists: index 0 is the home tab and index
     * 1 is the "me" tab.
     */
    private int[] tabIcons = {R.drawable.home_selector, R.drawable.setting_selector};
    /**
     * Time in milliseconds of the last back press that showed the exit toast. Starting at 0 makes
     * the first press always show the toast.
     */
    private long exitTime = 0;
    public static boolean firstRun = true;
    /**
     * Assigned to the most recently created MainActivity in init.
     */
    public static MainActivity instance = null;
    private int state = 0;
    AppVersionHelper helper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }


    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        instance = this;
        helper = new AppVersionHelper(mcontext);
        //注册广播接收器
        networkReceiver = new NetworkReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);
        myFragment = new MyFrg();
        contractFragment = new ContractFragment();
        fragments = new ArrayList<>();
        // List position decides tab position: contractFragment is page 0 and myFragment is page 1.
        fragments.add(contractFragment);
        fragments.add(myFragment);
        titles = new ArrayList<>();
        titles.add("首页");
        titles.add("我");
        pagerAdapter = new TabPagerAdapter( this,getSupportFragmentManager(), fragments, titles, tabIcons);
        vpFindFragmentPager.setAdapter(pagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive when the user switches
        // tabs.
        vpFindFragmentPager.setOffscreenPageLimit(2);
        // setupWithViewPager creates one tab per adapter page. The loop below replaces each tab's
        // content with the adapter's custom view for that index.
        tabFindFragmentTitle.setupWithViewPager(vpFindFragmentPager);
        for (int i = 0; i < tabFindFragmentTitle.getTabCount(); i++) {
            TabLayout.Tab tab = tabFindFragmentTitle.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(pagerAdapter.getTabView(i));
            }
        }
        // Selecting tab 0 does not restyle the custom view, so its text is turned blue and its
        // image is set to the checked mipmap by hand.
        tabFindFragmentTitle.getTabAt(0).select();//设置初始化Tab默认选中状态
        View mHome = tabFindFragmentTitle.getTabAt(0).getCustomView(); //首页控件
        ImageView ic = mHome.findViewById(R.id.ic_tab_img);
        TextView text  = mHome.findViewById(R.id.tv_tab_text);
        text.setTextColor(getResources().getColor(R.color.blue));
        ic.setImageResource(R.mipmap.tab_homecheck);

        vpFindFragmentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only tab 0's custom view is restyled here. Moving to another page resets it to
                // black text with the selector drawable. Returning to page 0 turns only the text
                // blue again and leaves the image as the selector.
                if (position!=0){
                    View mHome = tabFindFragmentTitle.getTabAt(0).getCustomView(); //首页控件
                    ImageView ic = mHome.findViewById(R.id.ic_tab_img);
                    TextView text  = mHome.findViewById(R.id.tv_tab_text);
                    text.setTextColor(getResources().getColor(R.color.simple_black));
                    ic.setImageResource(R.drawable.home_selector);
                }else {
                    TextView text  = (TextView) tabFindFragmentTitle.getTabAt(0).getCustomView().findViewById(R.id.tv_tab_text);
                    text.setTextColor(getResources().getColor(R.color.blue));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        if (state == 0) {
        }

        // The request is asynchronous; the preferences change only when the reply or failure comes
        // in.
        checkFaceStatus();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The Umeng resume and pause calls must stay balanced with each other.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private NetworkReceiver networkReceiver;

    /**
     * 检查人脸识别开关和平台认证状态
     */
    private void checkFaceStatus() {
        // Parameters are encoded by RequestEncoder.encode before the call, so keys added after
        // this point would not be sent.
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.admin.getUserFaceStatusByName");
        request.params.put("loginName", UserPrefs.getInstance(MainActivity.this).getLoginName());
        request.params.put("token", UserPrefs.getInstance(MainActivity.this).getToken());
        //请求方式
        new BaseTask<AdminUserFaceBean>(this, HttpUtil.getmInstance(MainActivity.this).getUserFaceStatus(RequestEncoder.encode(request.params))).handleResponse(new BaseTask.ResponseListener<AdminUserFaceBean>() {
            @Override
            public void onSuccess(AdminUserFaceBean resopnse) {
                applyFaceStatus(resopnse);
            }

            @Override
            public void onFail() {
                // On failure both face flags fall back to 0.
                UserPrefs.getInstance(MainActivity.this).setLoginFaceStatus(0);
                UserPrefs.getInstance(MainActivity.this).setSignFaceStatus(0);
            }
        });
    }

    /**
     * Both flags are reset to 0 first, so a null bean, an empty rowKey or a rowKey of "0" leaves
     * both at 0. For example, rowKey "12", loginStatus "1" and an empty switchStatus give login 1
     * and sign 0. Integer.parseInt throws NumberFormatException on a non-numeric status.
     */
    private void applyFaceStatus(AdminUserFaceBean usrFaceBean) {
        UserPrefs.getInstance(MainActivity.this).setLoginFaceStatus(0);
        UserPrefs.getInstance(MainActivity.this).setSignFaceStatus(0);
        if (usrFaceBean != null) {
            if (! TextUtils.isEmpty(usrFaceBean.getRowKey()) && !"0".equals(usrFaceBean.getRowKey())) {
                if (!TextUtils.isEmpty(usrFaceBean.getLoginStatus())) {
                    UserPrefs.getInstance(MainActivity.this).setLoginFaceStatus(Integer.parseInt(usrFaceBean.getLoginStatus()));
                }
                if (!TextUtils.isEmpty(usrFaceBean.getSwitchStatus())) {
                    UserPrefs.getInstance(MainActivity.this).setSignFaceStatus(Integer.parseInt(usrFaceBean.getSwitchStatus()));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(networkReceiver);
    }

    //点击返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Example: a press at t=10000 ms shows the toast. A press at 11500 ms (1500 ≤ 2000) ends
        // the process, while one at 12500 ms only shows the toast again. Returning true stops the
        // default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (System.currentTimeMillis() - exitTime > 2 * 1000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // The process is killed outright, so onDestroy and its unregisterReceiver call do
                // not run on this path.
                android.os.Process.killProcess(android.os.Process.myPid());

                System.exit(0);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
