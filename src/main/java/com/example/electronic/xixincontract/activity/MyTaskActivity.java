/*
 * Shows the current user's approval tasks in two tabs, pending and handled, as a paged
 * pull-to-refresh list built on BaseActivityList. The selected tab sets tabStatus, which
 * loadApplyList sends as the "tab" parameter together with pageNum. Both onResume and a tab change
 * restart at page 1 and reload. Each response is narrowed to items whose flow type is "5",
 * collected in filteredList and handed on for display. An empty first page switches to an empty
 * view with a retry. Tapping a row opens ContractSignDetailActivity with that row's applyId and
 * taskId.
 */
package com.example.electronic.xixincontract.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivityList;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.adapter.MyApplyAdapter;
import com.example.electronic.xixincontract.bean.MyApplyListData;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.loadmore.LoadMoreAdapter;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;
import com.gj.base.lib.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MyTaskActivity extends BaseActivityList {
    @BindView(R.id.tablayout)
    TabLayout tablayout;
    /**
     * Both tabs use the myapply_tab_item layout; these fields hold the label and count views found
     * inside each tab's custom view.
     */
    TabLayout.Tab pendingTab, doneTab;
    TextView pendingLabelView, pendingCountView;
    TextView doneLabelView, doneCountView;

    @BindView(R.id.ptrDefaultFrameLayout)
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyApplyAdapter listAdapter;
    /**
     * Value sent as the "tab" request parameter: "0" for the pending tab and "1" for the handled
     * tab, the same as the tab position.
     */
    private String tabStatus = "0";
    /**
     * The list the adapter is built on and the one getListDatas returns. filteredList holds only
     * the current response's rows with flow type "5" and is cleared at the start of every request.
     */
    public   List<MyApplyListData.ListBean> applyList = null;   //全部
    public   List<MyApplyListData.ListBean> filteredList =  null;  //过滤数据
    private int tabCounter=0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_task;
    }

    @Override
    public View getReplaceView() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public void _init(Bundle savedInstanceState) {
        // The tabs are added in this order, so position 0 is the pending tab and position 1 the
        // handled tab; the listener's switch and the "tab" extra rely on these positions.
        pendingTab = tablayout.newTab();
        doneTab = tablayout.newTab();
        tablayout.setTabMode(TabLayout.MODE_FIXED);
        tablayout.addTab(pendingTab);
        tablayout.addTab(doneTab);

        pendingTab.setCustomView(R.layout.myapply_tab_item);
        pendingLabelView = pendingTab.getCustomView().findViewById(R.id.tv_tab);
        pendingCountView = pendingTab.getCustomView().findViewById(R.id.tv_tabcount);
        pendingLabelView.setText("待我处理");

        doneTab.setCustomView(R.layout.myapply_tab_item);
        doneLabelView = doneTab.getCustomView().findViewById(R.id.tv_tab);
        doneCountView = doneTab.getCustomView().findViewById(R.id.tv_tabcount);
        // Only the handled tab's count view is given the bg_85 background; the pending tab keeps
        // the layout's own.
        doneCountView.setBackgroundResource(R.drawable.bg_85);
        doneLabelView.setText("我已处理");

        applyList = new ArrayList<MyApplyListData.ListBean>();
        filteredList = new ArrayList<MyApplyListData.ListBean>();
        listAdapter = new MyApplyAdapter(this, 1, applyList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(listAdapter.getAdapter());
        // The listener is registered after both tabs are added, so addTab's automatic selection of
        // the first tab starts no request. The first load comes from onResume.
        // The tab asked for by the starter (extra "tab": 0 or 1) is selected before, for the same reason.
        tablayout.getTabAt(getIntent().getIntExtra("tab", 0)).select();
        setupTabListener();
        // This must come after setupTabListener, which resets tabStatus to "0". Example: started
        // with extra tab = 1, tab 1 is selected, setupTabListener sets "0", this line sets "1",
        // and onResume then requests the handled list.
        tabStatus = "" + tablayout.getSelectedTabPosition();
        listAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<MyApplyListData.ListBean>() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                if (!ClickGuard.canClick())
                    return;
                //审批详情
                Intent it = new Intent(mActivity,ContractSignDetailActivity.class);
                it.putExtra("applyId", ""+applyList.get(position).getApplyId());
                it.putExtra("taskId",""+applyList.get(position).getTaskId());
                startActivity(it);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground, not only on first show, so the list
        // reloads from page 1 after coming back from the detail screen.
        pageNum = 1;
        isRefresh = true;
        showLoading();
        loadApplyList();
    }

    private void setupTabListener() {
        tabStatus = "0";
        // Only onTabSelected acts, so reselecting the tab that is already shown does not reload.
        tablayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab switch restarts paging at page 1 with isRefresh set, then reloads with the
                // new tabStatus. A position other than 0 or 1 would keep the previous status.
                pageNum = 1;
                isRefresh = true;
                switch (tab.getPosition()) {
                    //待审批
                    case 0:
                        tabStatus = "0";
                        break;
                    //已审批
                    case 1:
                        tabStatus = "1";
                        break;
                }
                showLoading();
                loadApplyList();


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Requests one page of myApproveList for the current tabStatus and pageNum, with a page size
     * of 30. The outcome goes through the base class: an empty view with retry when the first page
     * has nothing to show, the network view with retry on failure, and otherwise showListDatas
     * followed by restore.
     */
    private void loadApplyList() {

        // Cleared first, so filteredList carries only this response's matching rows and none from
        // earlier pages or the other tab.
        filteredList.clear();
        ApiRequest request = new ApiRequest();
        //审批列表
        request.setMethod("com.shuige.flow.myApproveList");
        request.params.put("method", request.getMethod());
        request.params.put("token",  UserPrefs.getInstance(mActivity).getToken());
        request.params.put("pagenum", "" + getPageNum());
        request.params.put("pagesize", "30");
        request.params.put("tab", tabStatus);

        new BaseTask<MyApplyListData>(mActivity,HttpUtil.getmInstance(mActivity).myApproveList(RequestEncoder.encode(request.params))).
                handleResponse(new BaseTask.ResponseListener<MyApplyListData>() {
                    @Override
                    public void onSuccess(MyApplyListData response) {
                        //显示列表数据
                        // A later page that is empty or filtered out keeps the rows already shown.
                        if(CollectionUtils.isEmpty(response.getList()) && pageNum == 1)
                        {
                            //没有数据
                            showEmptyClick("暂无合同", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The retry keeps the current pageNum and tabStatus.
                                    showLoading();
                                    loadApplyList();
                                }
                            });
                        }
                        else
                        {
                            // A null list on a later page skips the loop, so filteredList stays
                            // empty.
                            if (response.getList() != null)
                            for (MyApplyListData.ListBean bean : response.getList())
                            {
                                // A first page of 30 items with no flow type "5" shows the same
                                // empty view as an empty response.
                                if("5".equals(bean.getFlowType()))
                                {
                                    filteredList.add(bean);
                                }
                            }
                            if(CollectionUtils.isEmpty(filteredList) && pageNum == 1)
                            {
                                //过滤后没有数据
                                showEmptyClick("暂无合同", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showLoading();
                                        loadApplyList();
                                    }
                                });
                            }
                            else
                            {
                                //显示数据
                                showListDatas(filteredList);
                                restore();
                            }
                        }
                    }



                    @Override
                    public void onFail() {
                        // Any failure, on any page, switches to the network error view; its retry
                        // repeats the same page and tab.
                        showNetWork(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                showLoading();
                                loadApplyList();
                            }
                        });
                    }
                });
    }

    @Override
    public PtrDefaultFrameLayout getPtrDefaultFrameLayout() {
        return ptrDefaultFrameLayout;
    }

    @Override
    public LoadMoreAdapter getLoadMoreAdapter() {
        // listAdapter serves both as the load-more adapter and as the source of the RecyclerView's
        // adapter.
        return listAdapter;
    }

    @Override
    public void loadApiDatas() {
        loadApplyList();
    }

    @Override
    public List getListDatas() {
        // Returns applyList, the list the adapter was built on, not filteredList.
        return applyList;
    }

    @Override
    public View getCheckCanDoRefreshView() {
        return recyclerView;
    }

    @OnClick({R.id.img_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back: {
				finish();
            }
            break;

        }

    }



}
