/*
 * Opens with an empty list and asks the server which users may fill a role in a contract. When
 * they arrive, it fills the list with their names. approvers and the adapter are filled in the
 * same order, so a tapped row's position indexes approvers, and that element goes back to the
 * caller. A missing or empty answer leaves the list empty and shows a toast; a failed request
 * shows nothing.
 */
package com.example.electronic.xixincontract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.bean.ApproveBean;
import com.example.xixinelectronic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists who may approve for the role "roleid" of contract "contract_id"; the chosen person goes
 * back as "elementsBean" with RESULT_OK.
 */
public class ContractSelectApproverActivity extends AppCompatActivity {

    /**
     * Runs parallel to the adapter's rows: row i shows approvers.get(i).
     */
    private final List<ApproveBean.ElementsBean> approvers = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_select_approver);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ListView approverList = findViewById(R.id.lv_approver);
        // The adapter starts with its own empty list, and names are added as the approvers arrive.
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        approverList.setAdapter(adapter);
        approverList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                // The element is put as an extra, so ApproveBean.ElementsBean must be Serializable
                // or Parcelable for this putExtra call to compile.
                data.putExtra("elementsBean", approvers.get(position));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        // Both ids come straight from the launching intent and go unchanged into the request.
        loadApprovers(getIntent().getStringExtra("roleid"), getIntent().getStringExtra("contract_id"));
    }

    private void loadApprovers(String roleId, String contractId) {
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.getRoleUserList");
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        request.params.put("roleId", roleId);
        request.params.put("contractId", contractId);
        new BaseTask<ApproveBean>(this, HttpUtil.get_Contract(this).getRoleUserList(
                RequestEncoder.encode(request.params)
        )).handleResponse(new BaseTask.ResponseListener<ApproveBean>() {
            @Override
            public void onSuccess(ApproveBean result) {
                // A null result, null elements or an empty list all end here, with a toast and no
                // rows.
                if (result == null || result.getElements() == null || result.getElements().isEmpty()) {
                    ToastManager.getInstance().show(ContractSelectApproverActivity.this, "暂无可选审批人");
                    return;
                }
                // Elements are appended, not replaced; since onCreate loads only once, the list
                // and the adapter stay in step.
                approvers.addAll(result.getElements());
                // Names are added in approvers' order, so row i and element i are the same person.
                for (ApproveBean.ElementsBean approver : approvers) {
                    adapter.add(approver.getUserName());
                }
            }

            // On failure the list stays empty and no message is shown.
            @Override
            public void onFail() {
            }
        });
    }
}
