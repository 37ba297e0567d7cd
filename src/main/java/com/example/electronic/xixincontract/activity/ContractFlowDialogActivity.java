/*
 * Shows a plain list of flow names built from the serialized list in the launching intent. When a
 * row is tapped, it returns that row's position to the caller and closes. The returned position is
 * an index into the list the caller passed, so the caller must keep that list in the same order
 * until the result arrives.
 */
package com.example.electronic.xixincontract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.electronic.xixincontract.bean.FlowRolesBean;
import com.example.xixinelectronic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing the approval flows handed over in "databean"; the chosen one's index goes back
 * as "pos" with result code 5.
 */
public class ContractFlowDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_flow_dialog);
        @SuppressWarnings("unchecked")
        List<FlowRolesBean.ElementsBean> flows = (List<FlowRolesBean.ElementsBean>) getIntent().getSerializableExtra("databean");
        List<String> names = new ArrayList<>();
        for (FlowRolesBean.ElementsBean flow : flows) {
            names.add(flow.getFlowName());
        }
        ListView flowList = findViewById(R.id.lv_flow);
        // Rows appear in the same order as flows, so a row position is also the index into the
        // caller's list, e.g. tapping the third row returns 2.
        flowList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        flowList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("pos", position);
                // Result code 5 is not RESULT_OK, so the caller must test for 5 itself to tell a
                // choice from a plain back press.
                setResult(5, data);
                finish();
            }
        });
    }
}
