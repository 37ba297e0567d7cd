/*
 * Lists the server's contract templates in a RecyclerView. init builds the adapter over the
 * templates field and starts loadTemplates, whose answer replaces the field's contents and
 * refreshes the adapter. A row tap reads the template at that position from the same field and
 * passes its name, id and key id to ContractTemplateInfoWebActivity. The loading, empty and
 * network-error states go through BaseActivity's showLoading, showEmpty, showNetWork and restore,
 * with getReplaceView returning rvList.
 */
package com.example.electronic.xixincontract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.bean.ContractTemplateListBean;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.base.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's contract templates; a tap opens the template to fill in
 * (ContractTemplateInfoWebActivity).
 */
public class ContractTemplateListActivity extends BaseActivity {

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Shared by the adapter's rows and by the click handler, which indexes it by position. It is
     * never reassigned, only changed in place with clear and addAll, so both always use the same
     * instance.
     */
    private List<ContractTemplateListBean> templates = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_template_list;
    }

    @Override
    public View getReplaceView() {
        return rvList;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // sending the contract closes the screens that made it, this one too
        BaseApplication.getInstance().registerActivity(this);
        tvHeadmiddle.setText("选择模板");
        icHeadleft.setImageResource(R.mipmap.ic_back);
        BaseRecyclerAdapter<ContractTemplateListBean> adapter = new BaseRecyclerAdapter<ContractTemplateListBean>(mActivity, R.layout.item_contract_template, templates) {
            @Override
            protected void convert(RecyclerViewHolder holder, ContractTemplateListBean item, int position) {
                holder.setText(R.id.tv_template_name, item.getTemplateName());
            }
        };
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContractTemplateListBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // position comes from the adapter, so it is valid only while templates holds
                // exactly the rows shown.
                ContractTemplateListBean template = templates.get(position);
                Intent intent = new Intent(mActivity, ContractTemplateInfoWebActivity.class);
                // Extras are matched by their key strings, so renaming one needs the same change
                // where ContractTemplateInfoWebActivity reads it.
                intent.putExtra("TEMPLATE_NAME", template.getTemplateName());
                intent.putExtra("TEMPLATE_ID", template.getTemplateId());
                intent.putExtra("KEY_ID", template.getKeyId());
                startActivity(intent);
            }
        });
        rvList.setLayoutManager(new LinearLayoutManager(mActivity));
        rvList.setAdapter(adapter);
        loadTemplates();
    }

    private void loadTemplates() {
        showLoading();
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.getContractTemplateList");
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        new BaseTask<List<ContractTemplateListBean>>(mActivity, HttpUtil.get_Contract(mActivity).getTemplateList(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<List<ContractTemplateListBean>>() {
                    @Override
                    public void onSuccess(List<ContractTemplateListBean> list) {
                        // A null or empty answer shows the empty state and returns before
                        // templates is touched, so any earlier rows stay in the field.
                        if (list == null || list.isEmpty()) {
                            showEmpty("暂无模板");
                            return;
                        }
                        // restore undoes the loading state set by showLoading before the rows are
                        // filled in.
                        restore();
                        templates.clear();
                        templates.addAll(list);
                        rvList.getAdapter().notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {
                        // The retry listener calls loadTemplates again, which shows loading afresh
                        // and sends a new request; retries have no limit.
                        showNetWork(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadTemplates();
                            }
                        });
                    }
                });
    }

    /**
     * The back area is bound by ContractTemplateListActivity_ViewBinding, which routes its click
     * here.
     */
    @OnClick(R.id.layout_return)
    public void onClick(View view) {
        finish();
    }
}
