/*
 * Screen that shows the user's car plate and certificate number. init builds the loading dialog
 * and sets the header, then requests the car list. Both the request and the signature use the same
 * method name, token and request values. The first car in the reply fills the two text views; an
 * empty or null list shows a custom toast instead. Tapping the return area finishes the screen.
 */
package com.example.electronic.xixin.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.QueryOtherMsgBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.xixinelectronic.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 其他信息页面
 */
public class OtherActivity extends BaseActivity {
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.ic_headright)
    ImageView icHeadright;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.tv_carnumber)
    TextView tvCarNumber;
    @BindView(R.id.tv_cardnumber)
    TextView tvCardNumber;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;

    /**
     * Created in init. It is dismissed both when data arrives and when the request fails.
     */
    Dialog loadingDialog;
    /**
     * Set by loadCarInfo from the request's app key, timestamp and version plus the token. It is
     * sent as the "sign" parameter.
     */
    String signature;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_other;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        loadingDialog = DialogUtil.createLoadingDialog(this);
        icHeadleft.setImageResource(R.mipmap.ic_back);
        tvHeadmiddle.setText("其他信息");

        loadCarInfo();
    }

    /**
     * The only click route is layout_return, which closes the screen.
     */
    @OnClick({R.id.layout_return})
    public void onclick(View v) {
        switch (v.getId()) {
            case R.id.layout_return:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * 自定义Toast
     */
    @Override
    public void showToast(String text) {

        Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);

        LayoutInflater inflater = LayoutInflater.from(getApplicationContext());
        View view = inflater.inflate(R.layout.toast_act, (ViewGroup) findViewById(R.id.toast_layout_root));

        TextView text_show = view.findViewById(com.gj.base.lib.R.id.text);
        text_show.setText(text);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.setGravity(Gravity.BOTTOM, 0, 100);
        toast.show();
    }

    /**
     * 请求数据
     */
    public void loadCarInfo() {
        ApiRequest request = new ApiRequest();
        // The method name passed to makeSign must be the same string as the "method" parameter,
        // and the values come from this same request object, so that the sign fits what is sent.
        signature = RequestEncoder.makeSign("com.shuige.user.getCar", request.getAppKey(), request.getTimestamp(), UserPrefs.getInstance(OtherActivity.this).getToken(), request.getVersion());
        request.params.put("method", "com.shuige.user.getCar");
        request.params.put("token", UserPrefs.getInstance(OtherActivity.this).getToken());
        request.params.put("sign", signature);
        //网络请求
        new BaseTask<List<QueryOtherMsgBean.DataBean>>(this, HttpUtil.getmInstance(mcontext).getCar(request.params)).handleResponse(new BaseTask.ResponseListener<List<QueryOtherMsgBean.DataBean>>() {
            @Override
            public void onSuccess(List<QueryOtherMsgBean.DataBean> resopnse) {
                showCarInfo(resopnse);
            }

            @Override
            public void onFail() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * A null or empty list gives the same toast. When several cars come back, only the first
     * entry's plate and certificate number are shown.
     */
    public void showCarInfo(List<QueryOtherMsgBean.DataBean> carList) {
        loadingDialog.dismiss();
        if (carList == null) {
            showToast("暂无车牌号和证号信息");
        } else if (carList.size() != 0) {
            tvCarNumber.setText(carList.get(0).getLicensePlate());
            tvCardNumber.setText(carList.get(0).getCertNo());
        } else {
            showToast("暂无车牌号和证号信息");
        }

    }
}
