/*
 * Shows the sign folder: on every resume it asks the server for six contract counts and writes
 * each into its own TextView, and each row click opens ContractListActivity with a list type and a
 * title. The header icons either close the screen or open the barcode scanner. The counts use the
 * server's tab values (0, 1, 3, 5, 8, 11), while the rows pass list types 0 to 5, so the two sets
 * of numbers are separate and each must be edited in its own place.
 */
package com.example.electronic.xixincontract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.bean.ContractHomeBean;
import com.example.xixinelectronic.R;

import obrino.library.zxing.android.CaptureActivity;

/**
 * The sign folder: how many of the user's contracts are in each status, a row opening the list of
 * that status (ContractListActivity with ContractHomeFragment's list type: "0" waiting for me, "1"
 * waiting for others, "2" done, "3" revoked, "4" drafts, "5" refused). Like those lists, the counts
 * take the contracts of every enterprise of the user.
 */
public class ContractSignFloderActivity extends BaseActivity {
    ImageView img_back;
    TextView tv_title;
    ImageView img_right;
    TextView tv_waitme_count;
    TextView tv_waitother_count;
    TextView tv_success_count;
    TextView tv_cance_count;
    TextView tv_draft_count;
    TextView tv_waitother_waitother_confirm_count;
    LinearLayout ly_sign_draft;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_sign_floder;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        tv_title.setText("签署文件夹");
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    protected void onResume() {
        // Counting in onResume rather than in init refreshes the numbers whenever the user comes
        // back from a list, where contracts may have changed status. The six requests run
        // independently and each callback writes only the view it was given, so the order in which
        // the answers arrive does not matter.
        super.onResume();
        loadCount("0", tv_waitme_count);
        loadCount("1", tv_waitother_count);
        loadCount("3", tv_success_count);
        loadCount("5", tv_cance_count);
        loadCount("8", tv_draft_count);
        loadCount("11", tv_waitother_waitother_confirm_count);
    }

    /** The total of the list with the server's tab value. */
    private void loadCount(String tab, final TextView countView) {
        ApiRequest apiRequest = new ApiRequest("1.0.8", true);
        apiRequest.params.put("method", "com.shuige.flow.electronicContractlistNew");
        apiRequest.params.put("pagenum", "1");
        apiRequest.params.put("pagesize", "1");
        apiRequest.params.put("tab", tab);
        apiRequest.params.put("token", UserPrefs.getInstance(this).getToken());
        new BaseTask<ContractHomeBean>(this,
                HttpUtil.get_Contract(this).request(RequestEncoder.encode(apiRequest.params))).handleResponse(new BaseTask.ResponseListener<ContractHomeBean>() {
            @Override
            public void onSuccess(ContractHomeBean bean) {
                countView.setText(String.valueOf(bean.getTotal()));
            }

            // On failure the view keeps its previous text, so a stale number or the layout's
            // default stays on screen.
            @Override
            public void onFail() {
            }
        });
    }

    private void openList(String listType, String title) {
        startActivity(new Intent(this, ContractListActivity.class).putExtra("listType", listType).putExtra("title", title));
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // The right header icon opens the library's barcode scanner.
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            case R.id.ly_sign_waitme:
                openList("0", "待我签署");
                break;
            case R.id.ly_sign_waitother:
                openList("1", "待他人签署");
                break;
            case R.id.ly_sign_success:
                openList("2", "已完成");
                break;
            case R.id.ly_sign_cance:
                openList("3", "已撤销");
                break;
            case R.id.ly_sign_draft:
                openList("4", "草稿箱");
                break;
            case R.id.ly_sign_waitother_confirm:
                openList("5", "已拒签");
                break;
        }
    }
}
