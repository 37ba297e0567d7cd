/*
 * Builds the home tab from three gateway calls and keeps it current. onCreateView creates the
 * adapter, wires pull-to-refresh, registers for EventBus and calls reload. reload fires two
 * contract-list requests (tabs "0" and "1") and one approvals request. Each answer fills its own
 * count, and only the answer whose tab equals listTab replaces contractList. Switching enterprise
 * or list tab, pulling down, or a matching UpdateDataEvent all end in reload. The views,
 * contractList and listTab are shared by these asynchronous callbacks, which test a view for null
 * first because answers can arrive after the view is gone.
 */
package com.example.electronic.xixin.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.LoginBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.activity.ChoiceSignetActivity;
import com.example.electronic.xixincontract.activity.ContractPicSignActivity;
import com.example.electronic.xixincontract.activity.ContractSignDetailActivity;
import com.example.electronic.xixincontract.activity.ContractSignFloderActivity;
import com.example.electronic.xixincontract.activity.ContractTemplateListActivity;
import com.example.electronic.xixincontract.activity.MyTaskActivity;
import com.example.electronic.xixincontract.adapter.ContractHomeAdapter;
import com.example.electronic.xixincontract.bean.ContractHomeBean;
import com.example.electronic.xixincontract.bean.MyApplyListData;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.refresh.PtrDefaultFrameLayout;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import obrino.library.zxing.android.CaptureActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The home tab: the current enterprise (switchable), the entries that make contracts, how many
 * contracts wait for me and for others in that enterprise, the approval tasks, and below the
 * contracts of the chosen count ("0" waiting for me, "1" waiting for others: the server's tab values).
 */
public class ContractFragment extends BaseFragment {
    /**
     * Views used across the callbacks; ptrDefaultFrameLayout and xixin_numb also serve as markers
     * that the view still exists.
     */
    ImageView img_right;
    TextView tv_wait_count;
    TextView tv_waitme_count;
    LinearLayout ly_content;
    RecyclerView recyclerView;
    LinearLayout ly_nodata;
    RelativeLayout layout_title;
    RelativeLayout linear_xixin;
    TextView xixin_numb;
    PtrDefaultFrameLayout ptrDefaultFrameLayout;
    TextView tvHeadmiddle;
    ImageView icDown;

    /**
     * Kept from bind so onDestroyView can release the views.
     */
    private Unbinder unbinder;
    /**
     * Decides which answer fills the list and which status the adapter's rows show. It is changed
     * only through showTab.
     */
    private String listTab = "0";
    /**
     * One list object for the fragment's whole life. Each adapter wraps this same instance, so
     * answers clear and refill it in place, and row clicks index into it by position.
     */
    private final List<ContractHomeBean.ListBean> contractList = new ArrayList<>();
    private ContractHomeAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_contract, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter must exist before any answer reaches showList, which notifies it.
        setupAdapter();
        ptrDefaultFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull is allowed only when the visible content is at its top: the list when it
                // shows, otherwise the empty view. Testing the hidden one would give the wrong
                // answer.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        recyclerView.getVisibility() == View.VISIBLE ? recyclerView : ly_nodata, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull reloads everything; showList or onFail ends the spinner.
                reload();
            }
        });
        // Registered here and unregistered in onDestroyView, so events reach the fragment only
        // while it has a view. EventBus throws on a second registration, so the pair must stay
        // balanced.
        EventBus.getDefault().register(this);
        showEnterprise();
        reload();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered before unbind, so no event can start a reload into released views.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /** The current enterprise in the title; the switch arrow only where there is another. */
    private void showEnterprise() {
        // An enterprise login shows the cached enterprise name; otherwise the title shows the
        // fixed personal label.
        tvHeadmiddle.setText(AuthUtils.isEnterpriseLogin() ? EntCache.getName(getActivity()) : "个人");
        // Shown only with two or more enterprises, which matches the guard in switchEnterprise; a
        // count of 1 hides it.
        icDown.setVisibility(AuthUtils.getEnterpriseCount() > 1 ? View.VISIBLE : View.GONE);
    }

    /** Both counts, the list of the chosen one and the approvals badge. */
    private void reload() {
        // Each tab is requested separately because both counts need their own total. The answers
        // may arrive in any order, and listTab decides which one also fills the list.
        loadContracts("0", tv_waitme_count);
        loadContracts("1", tv_wait_count);
        loadApprovals();
    }

    private void loadContracts(final String tab, final TextView countView) {
        // The constructor adds the four common fields, so only the call's own fields follow.
        ApiRequest apiRequest = new ApiRequest("1.0.8", true);
        apiRequest.params.put("method", "com.shuige.flow.electronicContractlistNew");
        // Asks for page 1 of up to 100 rows. The count comes from total, so it can exceed the rows
        // listed: a total of 130 shows "130" with 100 rows.
        apiRequest.params.put("pagenum", "1");
        apiRequest.params.put("pagesize", "100");
        apiRequest.params.put("tab", tab);
        // Only an enterprise login adds entId, so after a switch of enterprise the next reload
        // asks with the new id.
        if (AuthUtils.isEnterpriseLogin()) {
            apiRequest.params.put("entId", AuthUtils.getEntId());
        }
        apiRequest.params.put("token", UserPrefs.getInstance(getActivity()).getToken());
        // The map goes through RequestEncoder.encode before it is handed to the contract client's
        // request call, and BaseTask reports the result to the listener below.
        new BaseTask<ContractHomeBean>(getActivity(),
                HttpUtil.get_Contract(getActivity()).request(RequestEncoder.encode(apiRequest.params))).handleResponse(new BaseTask.ResponseListener<ContractHomeBean>() {
            @Override
            public void onSuccess(ContractHomeBean bean) {
                if (ptrDefaultFrameLayout == null) {
                    return; // the view is gone
                }
                // Every answer updates its own counter from total, whichever tab it is.
                countView.setText(String.valueOf(bean.getTotal()));
                // Only the answer for the shown tab replaces the rows: with listTab "1", the tab
                // "0" answer only sets tv_waitme_count. tab is the value captured for this
                // request, so an answer that arrives after a tab change does not fill the new
                // list.
                if (tab.equals(listTab)) {
                    contractList.clear();
                    contractList.addAll(bean.getList());
                    showList();
                }
            }

            @Override
            public void onFail() {
                // Failure also ends the spinner, but only while the views remain.
                if (ptrDefaultFrameLayout != null) {
                    ptrDefaultFrameLayout.refreshComplete();
                }
            }
        });
    }

    private void showList() {
        // Shows either the list or the empty view, never both; an empty answer shows ly_nodata.
        ptrDefaultFrameLayout.refreshComplete();
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(contractList.isEmpty() ? View.GONE : View.VISIBLE);
        ly_nodata.setVisibility(contractList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The badge on the approvals entry: how many tasks wait for me. */
    private void loadApprovals() {
        // The no-arg constructor starts with empty params, so this call sends only the fields put
        // in below.
        ApiRequest request = new ApiRequest();
        request.params.put("method", "com.shuige.flow.myApproveList");
        request.params.put("token", UserPrefs.getInstance(getActivity()).getToken());
        request.params.put("pagenum", "1");
        // One row is enough because only total is read.
        request.params.put("pagesize", "1");
        request.params.put("tab", "0");
        new BaseTask<MyApplyListData>(getActivity(), HttpUtil.getmInstance(getActivity()).myApproveList(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<MyApplyListData>() {
                    @Override
                    public void onSuccess(MyApplyListData data) {
                        // A null xixin_numb means the view was released, and nothing is updated
                        // then.
                        if (xixin_numb != null) {
                            xixin_numb.setText(String.valueOf(data.getTotal()));
                            // The badge hides at total 0 and shows for any positive total, e.g. 3
                            // shows "3".
                            linear_xixin.setVisibility(data.getTotal() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
    }

    /** Picks another of the user's enterprises (saved at login), makes it current and reloads. */
    private void switchEnterprise() {
        // With fewer than two enterprises there is nothing to choose, so no dialog opens.
        final List<LoginBean.EntBean> ents = EntCache.getEnterpriseList(getActivity());
        if (ents == null || ents.size() < 2) {
            return;
        }
        // names keeps the order of ents, so the tapped index picks the matching entry.
        String[] names = new String[ents.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ents.get(i).getEntName();
        }
        new AlertDialog.Builder(getActivity())
                .setTitle("切换企业")
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Saves the chosen entry and its id, then refreshes the title and reloads
                        // so the counts and the list follow the new enterprise.
                        EntCache.saveEnterprise(getActivity(), ents.get(which));
                        EntCache.saveEnterpriseId(getActivity(), ents.get(which).getEntId());
                        showEnterprise();
                        reload();
                    }
                })
                .show();
    }

    /** The list's adapter for the chosen tab (its rows show that status); a row opens its detail. */
    private void setupAdapter() {
        // A new adapter is built on every tab change, since the tab is fixed at construction; it
        // still wraps the same contractList.
        adapter = new ContractHomeAdapter(getActivity(), contractList, listTab);
        recyclerView.setAdapter(adapter.getAdapter());
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ContractHomeBean.ListBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                if (ClickGuard.canClick()) {
                    Intent intent = new Intent(getContext(), ContractSignDetailActivity.class);
                    // position indexes contractList directly, which holds because the adapter was
                    // built on that same list. The detail screen receives the contract's id as
                    // processId and its applyId.
                    intent.putExtra("processId", contractList.get(position).getId());
                    intent.putExtra("applyId", contractList.get(position).getApplyId());
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Order matters: listTab is set first so setupAdapter and the answers of reload use the new
     * tab. Clearing first means the new adapter starts empty instead of showing the old tab's
     * rows.
     */
    private void showTab(String tab) {
        listTab = tab;
        contractList.clear();
        setupAdapter();
        reload();
    }

    /**
     * Dispatches taps by view id. The two title views both open the enterprise picker, the two
     * count blocks switch the list, and the rest open screens. The approval entries pass
     * MyTaskActivity an int tab, 0 or 1, unlike the string tabs of the contract list.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_headmiddle:
            case R.id.ic_down:
                switchEnterprise();
                break;
            case R.id.img_right:
                startActivity(new Intent(getActivity(), CaptureActivity.class));
                break;
            case R.id.ly_photo:
                startActivity(new Intent(getActivity(), ContractPicSignActivity.class));
                break;
            case R.id.ly_sdk:
                startActivity(new Intent(getActivity(), ChoiceSignetActivity.class));
                break;
            case R.id.ly_waitme:
                showTab("0");
                break;
            case R.id.ly_waitother:
                showTab("1");
                break;
            case R.id.ly_all:
                startActivity(new Intent(getActivity(), ContractSignFloderActivity.class));
                break;
            case R.id.ly_waitme_approve:
                startActivity(new Intent(getActivity(), MyTaskActivity.class).putExtra("tab", 0));
                break;
            case R.id.ly_waitother_approve:
                startActivity(new Intent(getActivity(), MyTaskActivity.class).putExtra("tab", 1));
                break;
            case R.id.ly_pact:
                startActivity(new Intent(getActivity(), ContractTemplateListActivity.class));
                break;
        }
    }

    /** Reloads when a contract changed ("ContractList") or was acted on ("ContractDetail"). */
    @Subscribe
    public void onEventUpdateData(UpdateDataEvent event) {
        // Names are compared with the constant first, so a null name simply does not match; any
        // other event is ignored.
        if ("ContractList".equals(event.getUpdateActivityName()) || "ContractDetail".equals(event.getUpdateActivityName())) {
            reload();
        }
    }
}
