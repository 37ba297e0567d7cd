/*
 * Shows one tab of the contract list. The list type passed to newInstance is remapped into the
 * request's tab value, and each load sends an encoded list request. The result either fills a
 * RecyclerView or shows an empty or network-error view, and tapping that view reloads. The
 * overridden hooks give the base list class the refresh layout, the load-more adapter, the shared
 * list and the loader. loadData and the event handler reset pageNum and isRefresh before loading.
 * Tapping a row opens either the draft signing screen or the sign detail screen.
 */
package com.example.electronic.xixincontract.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.example.electronic.sealsignbao.constant.BundleKeys;
import com.example.electronic.sealsignbao.base.BaseFragmentList;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.adapter.ContractHomeAdapter;
import com.example.electronic.xixincontract.activity.ContractPactSignActivity;
import com.example.electronic.xixincontract.activity.ContractSignDetailActivity;
import com.example.electronic.xixincontract.bean.ContractHomeBean;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.loadmore.LoadMoreAdapter;
import com.gj.base.lib.util.CollectionUtils;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractHomeFragment extends BaseFragmentList {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;

    private ContractHomeAdapter adapter;
    /**
     * Set in _init from the arguments and stays null when there are none; the event handler tests
     * it with TextUtils.isEmpty before reloading.
     */
    private String listType;
    /**
     * The same instance is given to the adapter in _init and returned by getListDatas, and click
     * positions index into it, so it has to stay in step with the adapter's rows.
     */
    public List<ContractHomeBean.ListBean> contractList;

    public static final ContractHomeFragment newInstance(String listType) {
        ContractHomeFragment fragment = new ContractHomeFragment();
        Bundle bundle = new Bundle();
        // _init reads this value back under the same key and remaps it.
        bundle.putString("Home_ListType", listType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_contract_home;
    }

    @Override
    public void _init(View view, Bundle savedInstanceState) {
        // The guard skips registration when this instance is already registered, because EventBus
        // rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            // map the page's list type to the server's tab value
            listType = getArguments().getString("Home_ListType");
            // Worked mapping: "2" becomes "3", "3" becomes "5", "4" becomes "8" and "5" becomes
            // "11"; any other value, such as "1", is sent unchanged.
            if ("2".equals(listType)) {
                listType = "3";
            } else if ("3".equals(listType)) {
                listType = "5";
            } else if ("4".equals(listType)) {
                //草稿
                listType = "8";
            } else if ("5".equals(listType)) {
                listType = "11";
            }
        }

        contractList = new ArrayList<ContractHomeBean.ListBean>();
        // The adapter receives listType after the remap, so it sees the tab value, not the raw
        // list type.
        adapter = new ContractHomeAdapter(getActivity(), contractList, listType);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter.getAdapter());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContractHomeBean.ListBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The row opens a screen only when ClickGuard.canClick() returns true.
                if (ClickGuard.canClick()) {
                    // Only tab "8" opens the signing screen with the row id under "isCaoGao";
                    // every other tab opens the detail screen with processId and applyId.
                    if ("8".equals(listType)) {
                        //草稿
                        Intent intent = new Intent(getContext(), ContractPactSignActivity.class);
                        intent.putExtra("isCaoGao", contractList.get(position).getId());
                        // A contract type of "1" selects "state_ht"; any other value, null
                        // included, falls to "state_pic".
                        if ("1".equals(contractList.get(position).getContractType())) {
                            intent.putExtra(BundleKeys.SIGN_STATE, "state_ht");
                        } else {
                            intent.putExtra(BundleKeys.SIGN_STATE, "state_pic");
                        }
                        getContext().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getContext(), ContractSignDetailActivity.class);
                        intent.putExtra("processId", contractList.get(position).getId());
                        intent.putExtra("applyId", contractList.get(position).getApplyId());
                        getContext().startActivity(intent);
                    }

                }
            }
        });
    }

    private void loadContracts() {
        final ApiRequest apiRequest = new ApiRequest("1.0.8", true);
        apiRequest.params.put("method", "com.shuige.flow.electronicContractlistNew");
        // The page number comes from the inherited paging state, and the page size is fixed at
        // 100.
        apiRequest.params.put("pagenum", "" + getPageNum());
        apiRequest.params.put("pagesize", "100");
        apiRequest.params.put("tab", listType);
        apiRequest.params.put("token", UserPrefs.getInstance(getActivity()).getToken());
        // The encoded params go through HttpUtil.get_Contract, and BaseTask calls back onSuccess
        // with the parsed bean or onFail.
        new BaseTask<ContractHomeBean>(getActivity(),
                HttpUtil.get_Contract(getActivity()).request(RequestEncoder.encode(apiRequest.params))).handleResponse(new BaseTask.ResponseListener<ContractHomeBean>() {
            @Override
            public void onSuccess(ContractHomeBean contractHomeBean) {
                // A null bean and an empty list both show the same empty view, whose tap shows
                // loading and repeats this request.
                if (contractHomeBean == null) {
                    showEmptyClick("暂无合同", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLoading();
                            loadContracts();
                        }
                    });
                } else {
                    if (CollectionUtils.isEmpty(contractHomeBean.getList())) {
                        showEmptyClick("暂无合同", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showLoading();
                                loadContracts();
                            }
                        });
                    } else {
                        restore();
                        showListDatas(contractHomeBean.getList());
                    }
                }
                // The dialog is dismissed after every success branch, as well as in onFail.
                dismissDialog();

            }

            @Override
            public void onFail() {
                dismissDialog();
                // On failure, the network view's tap shows loading and retries this request.
                showNetWork(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showLoading();
                        loadContracts();
                    }
                });
            }
        });

    }

    @Subscribe
    public void onEventUpdateData(UpdateDataEvent entry) {
        // Both update names reset to page one and reload; any other name, or an empty listType,
        // does nothing.
        if (entry != null) {
            if ("ContractDetail".equals(entry.getUpdateActivityName())) {
                if (!TextUtils.isEmpty(listType)) {
                    pageNum = 1;
                    isRefresh = true;
                    loadContracts();
                }
            } else if ("ContractList".equals(entry.getUpdateActivityName())) {
                if (!TextUtils.isEmpty(listType)) {
                    pageNum = 1;
                    isRefresh = true;
                    loadContracts();
                }
            }

        }
    }

    @Override
    public View getReplaceView() {
        // Returns the same refresh layout as getPtrDefaultFrameLayout.
        return ptrDefaultFrameLayout;
    }

    @Override
    public PtrDefaultFrameLayout getPtrDefaultFrameLayout() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public LoadMoreAdapter getLoadMoreAdapter() {
        return adapter;
    }

    @Override
    public void loadApiDatas() {
        loadContracts();
    }

    @Override
    public List getListDatas() {
        return contractList;
    }

    @Override
    public View getCheckCanDoRefreshView() {
        // The RecyclerView is the view handed to the base class for the pull-to-refresh check.
        return recyclerView;
    }

    @Override
    protected void loadData() {
        // Starts again from page one with the refresh flag set, and shows the loading state before
        // requesting.
        pageNum = 1;
        isRefresh = true;
        showLoading();
        loadContracts();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registration in _init, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
