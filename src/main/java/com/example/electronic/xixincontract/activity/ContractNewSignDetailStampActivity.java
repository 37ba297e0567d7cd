/*
 * Lets the user place signet images on the pages of a contract shown in a vertical pager, and then
 * submit where they sit for signing. init sizes the pager to fit the screen and inflates one page
 * view per contract image, wiring tag callbacks into each. It then builds three popups (signet
 * picker, move/delete menu, approver chooser) and fetches certificates and signets. Tapping a
 * signet either adds a new tag on the current page or replaces the image of the tag being edited;
 * signIndex and BaseApplication.selectedIndex decide which tag answers clicks. Submission
 * serialises every tag into a JSON array; personal signing (typeCode "0") submits directly or
 * after face verification, while other types pass through flow and approver selection joined by
 * request codes 10003 to 10006.
 */
package com.example.electronic.xixincontract.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.bean.UserSignCerBean;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.sealsignbao.util.DensityUtil;
import com.example.electronic.sealsignbao.util.DisplayUtil;
import com.example.electronic.sealsignbao.util.ImageLoader2;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.sealsignbao.realname.FacePublicVerifyActivity;
import com.example.electronic.sealsignbao.view.SignDialogHit;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.sealsignbao.view.VerticalViewPager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AvatarLoader;
import com.example.electronic.xixin.uitl.DimenUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.view.MyGridLayoutManger;
import com.example.electronic.xixincontract.bean.ApproveBean;
import com.example.electronic.xixincontract.bean.ContractImageData;
import com.example.electronic.xixincontract.bean.FlowRolesBean;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.electronic.xixincontract.bean.UserSignCerBaseBean;
import com.example.electronic.xixincontract.bean.UserSignCertificateBean;
import com.example.electronic.xixincontract.view.ContractPictureTagLayout;
import com.example.electronic.xixincontract.view.ContractPictureTagView;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.CommonAdapter;
import com.gj.base.lib.adapter.base.ViewHolder;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 *  合同签约
 */
public class ContractNewSignDetailStampActivity extends BaseActivity {
    @BindView(R.id.img_back)
    ImageView img_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_right)
    TextView tv_right;
    @BindView(R.id.ly_buttom)
    LinearLayout ly_buttom;

    @BindView(R.id.view_page)
    VerticalViewPager view_page;

    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.btn_add)
    Button btn_add;

    //加载动画
    Dialog loadingDialog;
    //签署成功提示
    Dialog successDialog;
    //底部图片选择弹框
    RecyclerView userSignRecycler;
    RecyclerView approverRecycler;
    private PopupWindow signetPopup;
    private PopupWindow deletePopup;
    private PopupWindow approverPopup;
    /**
     * Set each time a signet is tapped in the picker; it becomes the first "&"-separated part of
     * the tag id that buildPositionJson splits again.
     */
    private String selectedSignetId = "";
    /**
     * Read from the "picbean" extra; supplies processId, contractId and the file path of each page
     * image.
     */
    private ContractImageData imageData;
    /**
     * One inflated page per contract image, in image order; the list index is the pager position
     * and the "idx" written into the position JSON.
     */
    List<View> pageViews;
    /**
     * Same list object that SignStampAdapter displays, so filling it and calling
     * notifyDataSetChanged is enough to refresh the picker.
     */
    private List<UserSignCertificateBean.ListBean> signetList;
    /**
     * Kept in step with the pager by onPageSelected and the up/next buttons; new tags are added
     * to, and deleted from, this page only.
     */
    int currentPage = 0;
    ContractPagerAdapter pagerAdapter;
    private String processId;
    /**
     * Overwritten for every tag in buildPositionJson, so it ends up holding the third id part of
     * the last tag serialised.
     */
    String lastSignetId;
    /**
     * Set from the chosen flow in onActivityResult (request 10003) and sent by submitSign only
     * when typeCode is not "0".
     */
    String flowId;
    private String contractTemplateType;
    private String isCommon;
    Bundle extras;
    String contractId;
    /**
     * The tag last double-clicked; the delete button removes exactly this view from the current
     * page.
     */
    private ContractPictureTagView selectedTagView;
    /**
     * false when the pager is sized from the available height, true when sized from the screen
     * width.
     */
    boolean fitWidth = true;
    SignStampAdapter signStampAdapter;
    private List<FlowRolesBean.ElementsBean> flowList = null;

    private List<FlowRolesBean.ElementsBean.RoleOModelsBean> approverList;
    private ApproverListAdapter approverAdapter;
    //签署人签章位置
    private int signIndex;
    /**
     * Filled by loadCertificates with one tab per entry in the same order, so a tab position
     * indexes straight into this list.
     */
    List<UserSignCerBean> certificates;
    TabLayout certTabLayout;
    private List<FlowRolesBean.ElementsBean.RoleOModelsBean> flowRoles = null;

    // 签署的业务类型
    private String typeCode = "1";
    //签署证书类型
    String providerType = null;
    /**
     * Position of the approver whose avatar was tapped; the 10004 result writes the chosen person
     * into approverList at this index.
     */
    private int selectedApproverPos = -1;
    private ApproveBean.ElementsBean selectedApprover = null;
    TextView flowNameText;

    /**
     * Each new tag appends the same tagViewMap object, so the list's size works as a count of tags
     * added minus tags deleted, which drives the add button label.
     */
    List<Map<String,ContractPictureTagView>> tagViewHistory;
    /**
     * Maps String.valueOf(signIndex) to the tag created for it; the delete path removes the entry
     * keyed by BaseApplication.selectedIndex.
     */
    Map<String,ContractPictureTagView> tagViewMap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_new_signdetail_stamp;
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // May be null; every later read of extras is guarded, and the defaults for size and
        // typeCode apply then.
        extras = getIntent().getExtras();
        tagViewHistory = new ArrayList<>();
        approverList = new ArrayList<FlowRolesBean.ElementsBean.RoleOModelsBean>();
        tagViewMap = new HashMap<>();
        certificates = new ArrayList<>();
        flowList = new ArrayList<FlowRolesBean.ElementsBean>();
        flowRoles = new ArrayList<FlowRolesBean.ElementsBean.RoleOModelsBean>();
        // -1 so that the first increment in SignStampAdapter yields index 0.
        signIndex = -1;

        // Static shared with the page tag views; reset here so no tag from an earlier screen
        // counts as selected for double-click.
        BaseApplication.selectedIndex = -1;
        //登记当前页面
        BaseApplication.getInstance().registerActivity(this);
        //计算图片可显示区域
        int imageHeight;
        int imageWidth;
        float scaleFactor;

        // The 44dp title bar is taken off the screen height, leaving the area the page image may
        // occupy.
        int appTitleHeight = DensityUtil.dp2px(mActivity, 44);

        int availableHeight = DisplayUtil.getScreenHeight(this) - appTitleHeight;
        int availableWidth = DisplayUtil.getScreenWidth(this);

        ViewGroup.LayoutParams imgParam = view_page.getLayoutParams();
        // Width and height come as strings; both must be non-empty or the fallback size is used,
        // and Integer.parseInt throws if either is not a number.
        if(extras != null && !TextUtils.isEmpty(extras.getString("imageWidth")) && !TextUtils.isEmpty(extras.getString("imageHeight"))) {
            imageWidth = Integer.parseInt(extras.getString("imageWidth"));
            imageHeight = Integer.parseInt(extras.getString("imageHeight"));
            // Zero or negative sizes would make the ratio below meaningless or a division by zero,
            // so they also fall back.
            if(imageWidth <= 0 || imageHeight <= 0) {
                imageWidth = 793;
                imageHeight = 1123;
            }
        }else{
            imageWidth = 793;
            imageHeight = 1123;
        }
        //计算图片缩放比例
        scaleFactor = 1.0f*imageWidth/imageHeight;
        //判断图片按高度计算缩放系数还是按宽度计算缩放系数
        if(1.0f*availableWidth/availableHeight >= scaleFactor){
            fitWidth = false;
            ///如果按照高度计算缩放，最终图片的显示高度
            BaseApplication.displayScale = 1.0f * availableHeight / imageHeight;
            imgParam.height = availableHeight;
            // Adding 1 before the int cast rounds the derived side up, so the pager is never a
            // pixel short. Example: height 1800 with the 793 x 1123 fallback gives 1800 * 793 /
            // 1123 ≈ 1271.06, so the width is 1272 and displayScale ≈ 1.603.
            imgParam.width = (int)(1.0f + availableHeight*scaleFactor);
            view_page.setLayoutParams(imgParam);
        }else{
            fitWidth = true;
            ///如果按照宽度计算缩放，最终图片的显示高度
            BaseApplication.displayScale = 1.0f * availableWidth / imageWidth;
            // Example: width 1080 with the 793 x 1123 fallback gives displayScale 1080 / 793 ≈ 1.362 and
            // height (int)(1 + 1529.4) = 1530.
            imgParam.height = (int)(1.0f + availableWidth/scaleFactor);
            imgParam.width = availableWidth;
            view_page.setLayoutParams(imgParam);
        }

        signetList = new ArrayList<UserSignCertificateBean.ListBean>();
        pageViews = new ArrayList<View>();

        tv_title.setText("合同签署");
        tv_right.setText("签章");
        // The confirm button only appears while a tag is being added or edited; the add button
        // takes its place otherwise.
        btn_ok.setVisibility(View.GONE);
        btn_add.setText("添加签章");
        btn_add.setVisibility(View.VISIBLE);


        // Shown only around submitSign; the list loads use showLoading and dismissDialog instead.
        loadingDialog = DialogUtil.createLoadingDialog(ContractNewSignDetailStampActivity.this); // 得到加载对话框

        if (extras != null) {
            isCommon = extras.getString("isCommon");
            typeCode = extras.getString("typeCode");
            contractTemplateType = extras.getString("contractTemplateType");
            // Assumed present whenever extras exist; processId and contractId are read from it
            // right away.
            imageData = (ContractImageData) extras.getSerializable("picbean");
            processId = imageData.getProcessId();
            contractId = imageData.getContractId();
            if (imageData.getFlowContractList() != null) {
                // Offscreen limit equals the page count, so the pager keeps every page attached
                // and tags on pages not on screen survive paging.
                view_page.setOffscreenPageLimit(imageData.getFlowContractList().size());
                for (int i = 0; i < imageData.getFlowContractList().size(); i++) {
                    // Inflated without a parent; ContractPagerAdapter attaches it to the pager
                    // later.
                    View pageView = mInflater.inflate(R.layout.layout_item_contract, null);
                    ContractPictureTagLayout pictureLayout = pageView.findViewById(R.id.pic_layout);
                    if("sign_agin".equals(extras.get("sign_agin"))){
                        if(imageData.getFlowContractList().get(i).getFilePath() != null){
                            pictureLayout.addImage(imageData.getFlowContractList().get(i).getFilePath());
                        }else{
                            pictureLayout.addImage(imageData.getFlowContractList().get(i).getFilePath());
                        }
                    }else {
                        pictureLayout.addImage(imageData.getFlowContractList().get(i).getFilePath());
                    }
                    // Each page layout reports tag events back here; the three callbacks switch
                    // the buttons, reopen the picker, or open the move/delete menu.
                    pictureLayout.setMoveLayoutResult(new ContractPictureTagLayout.ContractPictureTagListener() {
                        @Override
                        public void onSelected(ContractPictureTagView tagView) {
                            // 缩放时允许提交
                            btn_ok.setVisibility(View.VISIBLE);
                            btn_add.setVisibility(View.GONE);
                        }

                        @Override
                        public void onClicked(ContractPictureTagView tagView) {
                            //非当前选中区域直接返回
                            if(tagView.getSignIndex() != signIndex)
                                return;

                            //当前区域起弹出窗口的作用
                            setWindowAlpha(0.5F);
                            signetPopup.showAsDropDown(ly_buttom);
                        }

                        @Override
                        public void onDoubleClicked(ContractPictureTagView tagView) {
                            //非当前选中框直接返回
                            if(tagView.getSignIndex() != BaseApplication.selectedIndex)
                                return;

                            selectedTagView = tagView;

                            // Tags within 200 of the page top get the menu at their own screen
                            // position; lower tags get it 60dp higher so it sits above the tag.
                            if(tagView.getTopY() < 200) {
                                int[] location = new int[2];
                                tagView.getLocationOnScreen(location);
                                deletePopup.showAsDropDown(tagView);
                                deletePopup.showAtLocation(tagView,Gravity.NO_GRAVITY,location[0],location[1]);
                            }else {
                                int[] location = new int[2];
                                tagView.getLocationOnScreen(location);
                                ///位置上移60dp
                                deletePopup.showAtLocation(tagView, Gravity.NO_GRAVITY, location[0],location[1]-DensityUtil.dp2px(ContractNewSignDetailStampActivity.this.mActivity,60));
                            }
                            //刷新签章列表
                            signStampAdapter.notifyDataSetChanged();
                        }
                    });
                    pageViews.add(pageView);
                }
            }
        }
        // The success dialog text differs: personal signing reports completion, other types report
        // that approval was requested.
        if (typeCode.equals("0")) {
            successDialog = SignDialogHit.createLoadingDialog(ContractNewSignDetailStampActivity.this, R.mipmap.ic_sign_suss, "已签署完成");
        } else {
            successDialog = SignDialogHit.createLoadingDialog(ContractNewSignDetailStampActivity.this, R.mipmap.ic_sign_suss, "已发送审批");
        }
        // Popups must exist before the two loads start, because their callbacks fill certTabLayout
        // and signStampAdapter created here.
        initSignPopup();
        initDeletePopup();
        initApproverPopup();
        setupViewPager();
        loadCertificates();
        loadSignetList();
    }

    /**
     * The adapter serves views from pageViews; the listener keeps currentPage equal to the page
     * the user swiped to.
     */
    private void setupViewPager(){
        pagerAdapter = new ContractPagerAdapter(this);
        view_page.setAdapter(pagerAdapter);
        view_page.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                currentPage = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @OnClick({R.id.img_back, R.id.tv_right, R.id.btn_add, R.id.btn_ok, R.id.ly_up, R.id.ly_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                //返回并关闭
                finish();
                break;
            case R.id.ly_up://向上翻页

                // Clamps at the first page so setCurrentItem is never given a negative index from
                // here.
                if(currentPage > 0){
                    currentPage--;
                }else{
                    currentPage = 0;
                }

                view_page.setCurrentItem(currentPage);

                break;
            case R.id.ly_next://向下翻页
                // Clamps at the last page. Example: with 3 pages, currentPage 2 stays 2; with no
                // pages it becomes -1, which the add branch below rejects.
                if(currentPage < pageViews.size() - 1){
                    currentPage++;
                }else{
                    currentPage = pageViews.size() - 1;
                }
                view_page.setCurrentItem(currentPage);
                break;
            case R.id.btn_add:

                if(currentPage < 0){
                    return;
                }

                // The picker is only offered when at least one certificate was loaded, since the
                // certificate tab supplies providerType for the tag id.
                if(certificates.size() > 0) {
                    setWindowAlpha(0.5F);
                    signetPopup.showAsDropDown(ly_buttom);
                    signStampAdapter.notifyDataSetChanged();
                }else{
                    ToastManager.getInstance().show(mActivity, "当前用户无可签署证书");
                }

                break;
            case R.id.btn_ok:
                // Debounces repeated taps on confirm.
                if( !ClickGuard.canClick()) {
                return;
                 }

                // 点击确认后恢复到初始状态
                if (signIndex >= 0) {
                    btn_add.setText("继续添加");
                } else { //点击删除后不存在signIndex。重新恢复到添加
                    btn_add.setText("添加签章");
                }
                btn_add.setVisibility(View.VISIBLE);
                btn_ok.setVisibility(View.GONE);

                // Resets the state of every page layout so no tag stays in edit mode after
                // confirming.
                clearAllTags();

                pagerAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_right:
                if(!ClickGuard.canClick()) {
                    return;
                }


                // With no tags buildPositionJson returns "]" (the trailing-char delete removes the
                // "[" itself), length 1, so any placed tag passes this check and an empty page set
                // shows the toast.
                if (buildPositionJson().length() > 10) {
                    // No signets loaded means nothing happens; no certificates triggers a reload
                    // instead of submitting.
                    if (signetList.size() > 0) {
                        if (certificates.size() > 0) {
                            buildPositionJson();
                            //判断当前是个人签约还是企业签约
                            if (typeCode.equals("0")) {
                                //判断是否已上传人脸  如果人脸已上传则需要人脸核验
                                if (UserPrefs.getInstance(ContractNewSignDetailStampActivity.this).getSignFaceStatus() < 1) {
                                    submitSign();
                                } else {
                                    //人脸核验
                                    Intent intent = new Intent(mActivity, FacePublicVerifyActivity.class);
                                    intent.putExtra("verify", true);
                                    intent.putExtra("uplou_face", false);
                                    startActivityForResult(intent, 10005);
                                }

                            } else {
                                //加载审批流程
                                if (!TextUtils.isEmpty(contractId)) {
                                    loadFlows(contractId, "", true);
                                } else {
                                    loadFlows("", processId, false);
                                }
                            }
                        } else {
                            loadCertificates();
                        }
                    }


                } else {
                    ToastManager.getInstance().show(mActivity, "请选择印章");
                }

                break;
        }
    }

    /**
     * Walks every page, not just the current one, so only the tag being added or replaced is left
     * active.
     */
    private void clearAllTags(){
        for(int i = 0; i < pageViews.size(); i++) {
            ((ContractPictureTagLayout) pageViews.get(i).findViewById(R.id.pic_layout)).resetStatus();
        }
    }
    /**
     * Fetches the signets for processId and appends them to signetList, refreshing the picker; the
     * empty-result toast wording depends on typeCode.
     */
    public void loadSignetList() {
        showLoading();
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.getElecSignetList");
        request.params.put("contractId", processId);
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());

        new BaseTask<UserSignCertificateBean>(this, HttpUtil.get_Contract(this).getElecSignetList(
                RequestEncoder.encode(request.params)
        )).handleResponse(new BaseTask.ResponseListener<UserSignCertificateBean>() {
            @Override
            public void onSuccess(UserSignCertificateBean signets) {
                handleResult(signets);
            }

            public void handleResult(UserSignCertificateBean signets) {
                // The loading dialog is closed before inspecting the result, on both success and
                // failure.
                dismissDialog();
                if (signets != null && signets.getList() != null) {
                    signetList.addAll(signets.getList());
                    signStampAdapter.notifyDataSetChanged();
                    if(typeCode.equals("1")){
                        if(signetList.size() <= 0) {
                            ToastManager.getInstance().show(mActivity, "该合同类型未添加企业签章");
                        }
                    }else {
                        if(signetList.size() <= 0) {
                            ToastManager.getInstance().show(mActivity, "当前用户无可签署印章");
                        }
                    }
                } else {
                    ToastManager.getInstance().show(mActivity, "获取签名失败,请重试");
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
                restore();
            }
        });
    }

    /**
     * 获取证书列表
     */
    public void loadCertificates() {
        showLoading();
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.getCertificateList");
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());

        new BaseTask<UserSignCerBaseBean>(this, HttpUtil.get_Contract(this).getCertificateList(
                RequestEncoder.encode(request.params)
        )).handleResponse(new BaseTask.ResponseListener<UserSignCerBaseBean>() {
            @Override
            public void onSuccess(UserSignCerBaseBean certs) {
                handleResult(certs);
            }

            public void handleResult(UserSignCerBaseBean certs) {
                dismissDialog();
                if (certs != null && certs.getList() != null) {
                    certificates.clear();
                    // Clearing both the list and the tabs first keeps tab positions aligned with
                    // list indices when this runs again from the tv_right branch.
                    certTabLayout.removeAllTabs();
                    if (certs.getList().size() > 0) {
                        certificates.addAll(certs.getList());
                        if(certificates.size() > 0){
                            providerType = certificates.get(0).getProviderType();
                        }
                        for (int i = 0; i < certificates.size(); i++) {
                            // Only the first tab is added as selected.
                            certTabLayout.addTab(certTabLayout.newTab().setText(certificates.get(i).getCaName()), i == 0);
                        }

                    } else {
                        ToastManager.getInstance().show(mActivity, "当前企业无可签署证书");
                    }
                } else {
                    ToastManager.getInstance().show(mActivity, "当前企业无可签署证书");
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    //获取签署流程
    public void loadFlows(String contractID, String processID, boolean isContractID) {
        showDialogProgress("");
        // Emptied before the request so a failed or empty response leaves no stale flows behind.
        flowList.clear();
        ApiRequest request = new ApiRequest("1.0.8", true);

        request.params.put("method", "com.shuige.flow.getcontractSigningFlow");
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        // Optional parameters are only sent when the matching extras were present.
        if (isCommon != null) {
            request.params.put("isCommonType", isCommon);
        }

        if (contractTemplateType != null) {
            request.params.put("contractTemplateBussinessType", contractTemplateType);
        }

        if (isContractID) {
            request.params.put("contractId", contractID);

        } else {
            request.params.put("contractId", processID);
        }

        new BaseTask<List<FlowRolesBean.ElementsBean>>(this, HttpUtil.get_Contract(this).getContractSigningFlow(
                RequestEncoder.encode(request.params)
        )).handleResponse(new BaseTask.ResponseListener<List<FlowRolesBean.ElementsBean>>() {
            @Override
            public void onSuccess(List<FlowRolesBean.ElementsBean> flows) {
                handleResult(flows);
            }

            public void handleResult(List<FlowRolesBean.ElementsBean> flows) {
                dismissDialog();

                //暂无审批流程
                if (flows == null) {
                    ToastManager.getInstance().show(mActivity, "暂无审批流程");
                } else if (flows.size() > 0) {
                    // The response list replaces flowList; onActivityResult indexes it by the
                    // returned pos, and the approver popup's cancel button resends it.
                    flowList = flows;
                    Intent intent = new Intent(mActivity, ContractFlowDialogActivity.class);
                    intent.putExtra("databean", (Serializable) flowList);
                    startActivityForResult(intent, 10003);
                } else {
                    ToastManager.getInstance().show(mActivity, "暂无审批流程");
                }
            }

            @Override
            public void onFail() {
                dismissDialog();
            }
        });
    }

    /**
     * Every request from this screen, including those started in the adapters, slides in with the
     * same transition.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    /**
     * Serialises every tag on every page into a JSON array. Each tag id is
     * "signetId&providerType&id"; a page-0 tag with id "s1&p2&9" yields
     * {"idx":"0",...,"signetId":"s1","certarfactId":"p2","id":"9",...}. Every value is written as
     * a quoted string, and an id with fewer than three parts throws on the split below.
     */
    private String buildPositionJson() {
        StringBuffer strJson = new StringBuffer();
        strJson.append("[");

        for(int i = 0; i < pageViews.size(); i++){
            ContractPictureTagLayout pictureLayout = pageViews.get(i).findViewById(R.id.pic_layout);
            List<ContractPictureTagView> tagViews = pictureLayout.getAllPictureTagView();

            for(ContractPictureTagView tagView : tagViews){
                int viewWidth = tagView.getWidth();
                String signetId = "";
                String certarfactId = "";
                String setId = "";

                String[] temps = tagView.getImgId().split("&");
                signetId = temps[0];
                certarfactId = temps[1];
                setId = temps[2];

                // top is shifted by half of the tag width minus 35dp, left by half the full width.
                // Example: width 200 at 3x density gives skew 200 - 105 = 95, so top gains 47
                // before scaling, left gains 100.
                strJson.append("{\"idx\":\"" + i +
                        "\",\"top\":\"" + (toPosition(tagView.getTopY(), viewWidth - DimenUtil.dip2px(mActivity, 35))) + "\",\"left\":\"" + toPosition(tagView.getLeftX(),viewWidth) + "\",\"signetId\":\""
                        + signetId + "\",\"certarfactId\":\"" + certarfactId + "\",\"id\":\"" + setId + "\",\"signetWidth\":\"" + tagView.getSignetWidth() + "\",\"signetHeight\":\"" + tagView.getSignetHeight() + "\",\"isQfz\":\"" + tagView.getIsQfz() + "\"}");
                // Each object is followed by a comma; the delete after the loop removes the final
                // one.
                strJson.append(",");
                lastSignetId = setId;
            }
        }
        strJson.deleteCharAt(strJson.length()-1);
        strJson.append("]");

        return strJson.toString();
    }
    /**
     * Maps an on-screen coordinate back to image pixels: shift by half the skew, divide by the
     * display scale, then add one. Example: position 100, skewing 40 and displayScale 0.5 give 120 / 0.5
     * = 240, returned as 241. The compound division truncates back to int. A non-positive displayScale
     * leaves the shifted value unscaled.
     */
    private int toPosition(int position, int skewing){
        // Integer division halves the skew, dropping any odd remainder: 95 gives 47.
        position += (skewing/2);
        if(BaseApplication.displayScale > 0.0)
            position /= BaseApplication.displayScale;

        return position + 1;
    }

    /**
     * Sends the tag positions (and for non-personal signing the flow and approver ids) to the
     * signing endpoint, then shows success and closes all screens one second later.
     */
    public void submitSign() {

        StringBuffer sb = new StringBuffer();
        // Builds a comma-joined id list; userIds 12 and 34 give "12,34," and the trailing comma is
        // cut when the parameter is added.
        for (int k = 0; k < approverList.size(); k++) {
            sb.append(approverList.get(k).getUserId() + ",");
        }
        String position = buildPositionJson();

        // Shown here and dismissed in both callbacks, success and failure.
        loadingDialog.show();
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.signingFlow");
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        // The contract is identified by processId here, unlike the flow and approver requests
        // which prefer contractId.
        request.params.put("contractId", processId);
        //typeCode为0，个人签名
        if (!typeCode.equals("0")) {
            request.params.put("flowId", flowId);
            request.params.put("approverIds", sb.deleteCharAt(sb.length() - 1).toString());
        }
        request.params.put("position", position);
        if (isCommon != null) {
            request.params.put("isCommonType", isCommon);
        }
        if (contractTemplateType != null) {
            request.params.put("contractTemplateBussinessType", contractTemplateType);
        }

        new BaseTask<String>(this, HttpUtil.get_Contract(this).signingFlow(
                RequestEncoder.encode(request.params)
        )).handleResponse(new BaseTask.ResponseListener<String>() {
            @Override
            public void onSuccess(String response) {
                handleResult(response);
            }

            // The success dialog stays visible for one second, then the Timer thread posts to
            // finishHandler, which does the UI work on the main thread.
            public void handleResult(String response) {
                loadingDialog.dismiss();
                successDialog.show();
                postUpdateEvent();
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        finishHandler.sendEmptyMessage(0);
                    }
                }, 1000);
            }

            @Override
            public void onFail() {
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Created as a field of the activity, so it is bound to the main looper and handleMessage may
     * touch views and finish activities; it closes every activity registered in init.
     */
    Handler finishHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (successDialog != null & successDialog.isShowing()) {
                successDialog.dismiss();
            }
            BaseApplication.getInstance().finishAllActivities();
            finish();
        }

    };

    @Override
    public View getReplaceView() {
        return null;
    }


    /**
     * Dims the whole activity window behind a popup; each popup's dismiss listener sets it back to
     * 1.0.
     */
    public void setWindowAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutParams = mActivity.getWindow().getAttributes();
        layoutParams.alpha = bgAlpha;
        mActivity.getWindow().setAttributes(layoutParams);
    }


    /**
     * Builds the bottom signet picker: a certificate tab row above a horizontal list of signet
     * images backed by signetList.
     */
    private void initSignPopup() {
        View contentView = mInflater.inflate(R.layout.pop_contract_usersign_list, null, true);
        userSignRecycler = contentView.findViewById(R.id.rv_list);
        certTabLayout = contentView.findViewById(R.id.tablayout);
        certTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The picker is full width and 146dp tall.
        signetPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dp2px(mActivity, 146), true);
        signetPopup.setContentView(contentView); // 设置弹出窗体显示视图
        signetPopup.setOutsideTouchable(true);
        signetPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x999999);
        signetPopup.setBackgroundDrawable(dw);

        RecyclerView.RecycledViewPool pool = userSignRecycler.getRecycledViewPool();
        // Allows up to 10 recycled views of view type 0 in the picker list.
        pool.setMaxRecycledViews(0, 10);
        signStampAdapter = new SignStampAdapter(mActivity, signetList);
        LinearLayoutManager layout = new LinearLayoutManager(this);
        layout.setOrientation(LinearLayoutManager.HORIZONTAL);
        userSignRecycler.setRecycledViewPool(pool);
        userSignRecycler.setLayoutManager(layout);
        userSignRecycler.setAdapter(signStampAdapter);
        signetPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0F);
            }
        });
        // Changing the tab only affects tags created afterwards; ids already built keep the
        // providerType they were made with.
        certTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Valid because tabs are added in the same order as certificates.
                providerType = certificates.get(tab.getPosition()).getProviderType();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    //申请审批流程
    private void initApproverPopup() {
        View contentView = mInflater.inflate(R.layout.pop_contract_usersign_lc, null, true);
        approverRecycler = contentView.findViewById(R.id.approver_list);
        TextView cancelBtn = contentView.findViewById(R.id.iv_cancel);
        TextView confirmBtn = contentView.findViewById(R.id.tv_finish);
        flowNameText = contentView.findViewById(R.id.tv_name);

        approverPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        approverPopup.setContentView(contentView); // 设置弹出窗体显示视图
        approverPopup.setOutsideTouchable(true);
        approverPopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x999999);
        approverPopup.setBackgroundDrawable(dw);

        RecyclerView.RecycledViewPool pool = approverRecycler.getRecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        approverRecycler.setLayoutManager(new MyGridLayoutManger(this, 4));
        approverAdapter = new ApproverListAdapter(mActivity, approverList);
        approverRecycler.setAdapter(approverAdapter);
        approverRecycler.setRecycledViewPool(pool);

        approverPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                setWindowAlpha(1.0F);
            }
        });

        // Cancelling goes back one step by reopening the flow chooser with the same flowList under
        // request 10003.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                approverPopup.dismiss();

                Intent intent = new Intent(mActivity, ContractFlowDialogActivity.class);
                intent.putExtra("databean", (Serializable) flowList);
                startActivityForResult(intent, 10003);
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击按钮限制重复操作
                if (!ClickGuard.canClick()) {
                    return;
                } else {
                    // An empty approver list makes confirm do nothing.
                    if(approverList.size() > 0){
                        // Every role slot must have a chosen user before submitting.
                        if(allApproversFilled()) {
                            //判断是否已上传人脸  如果人脸已上传则需要人脸核验
                            if (UserPrefs.getInstance(ContractNewSignDetailStampActivity.this).getSignFaceStatus() < 1) {
                                submitSign();
                            } else {
                                //人脸核验
                                Intent intent = new Intent(mActivity, FacePublicVerifyActivity.class);
                                intent.putExtra("verify", true);
                                intent.putExtra("uplou_face", false);
                                startActivityForResult(intent, 10006);
                            }

                            // The popup closes both when submitting directly and when face
                            // verification is started (its result comes back as 10006).
                            approverPopup.dismiss();
                        }else{
                            ToastManager.getInstance().show(mActivity, "请填写完整");
                        }
                    }
                }
            }
        });
    }

    /**
     * 是否所有审批人信息已补全
     * @return
     */
    private boolean allApproversFilled(){
        boolean result = true;
        for(FlowRolesBean.ElementsBean.RoleOModelsBean item : approverList){
            result = item.getUserId() <= 0 ? false : result;
        }

        return result;
    }

    //删除弹出
    private void initDeletePopup() {
        View contentView = mInflater.inflate(R.layout.pop_usersign_del, null, true);
        TextView moveButton = contentView.findViewById(R.id.tv_move);
        TextView deleteButton = contentView.findViewById(R.id.tv_delete);

        deletePopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        deletePopup.setContentView(contentView); // 设置弹出窗体显示视图
        deletePopup.setOutsideTouchable(true);
        deletePopup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0x999999);
        deletePopup.setBackgroundDrawable(dw);

        // deleteButton removes the selected tag from the current page and pops the last history
        // entry. moveButton below switches the page layout to move mode.
        // Any exception in either closes the activity.
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    // Removal always targets the current page, where the double-clicked tag is
                    // expected to be.
                    ContractPictureTagLayout pageLayout = pageViews.get(currentPage).findViewById(R.id.pic_layout);
                    pageLayout.removePictureTagView(selectedTagView);
                    if(tagViewHistory.size() > 0){
                        // One history entry is dropped per delete, so the size keeps counting live
                        // tags.
                        tagViewHistory.remove(tagViewHistory.size() - 1);
                    }
                    // Keyed by the shared selectedIndex, the same value SignStampAdapter used when
                    // storing the tag.
                    tagViewMap.remove("" + BaseApplication.selectedIndex);
                    deletePopup.dismiss();

                    //按钮的显示方式
                    if(tagViewHistory.size() > 0){
                        btn_add.setText("继续添加");
                        btn_add.setVisibility(View.VISIBLE);
                        btn_ok.setVisibility(View.GONE);
                    }else{
                        btn_add.setText("新建签章");
                        btn_add.setVisibility(View.VISIBLE);
                        btn_ok.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    deletePopup.dismiss();
                    finish();//关闭
                }
            }
        });
        moveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    ((ContractPictureTagLayout) pageViews.get(currentPage).findViewById(R.id.pic_layout)).setMoveView();
                    deletePopup.dismiss();
                }
                catch (Exception e)
                {
                    deletePopup.dismiss();
                    finish();
                }
            }
        });

    }



    /**
     * Joins the multi-step flows: 10004 fills an approver slot, 10003 with result code 5 opens the
     * approver popup for the chosen flow, and 10005/10006 submit after face verification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10004 && resultCode == RESULT_OK) {
            selectedApprover = (ApproveBean.ElementsBean) data.getSerializableExtra("elementsBean");
            if (selectedApprover == null) return;

            // Writes into the slot recorded when its avatar was tapped; that index is set by
            // ApproverListAdapter before the selector starts.
            approverList.get(selectedApproverPos).setRoleUserId(selectedApprover.getRoleUserId());

            approverList.get(selectedApproverPos).setUserId(selectedApprover.getUserId());

            // A null name or picture keeps the slot's current value, so the placeholder or earlier
            // choice stays visible.
            if (selectedApprover.getUserName() != null) {
                approverList.get(selectedApproverPos).setUserName(selectedApprover.getUserName());
            }
            if (selectedApprover.getUserPic() != null) {
                approverList.get(selectedApproverPos).setUserPicPath(selectedApprover.getUserPic());
            }
            approverAdapter.notifyDataSetChanged();
        } else if (requestCode == 10003 && resultCode == 5) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                int pos = bundle.getInt("pos");

                //更新序列号更新审批人
                if (flowList.size() > pos) {
                    //判断审批数量
                    if (flowList.get(pos).getRoleList() != null && flowList.get(pos).getRoleList().size() > 0) {
                        // flowId is kept as a string for the submitSign parameter.
                        flowId = flowList.get(pos).getFlowId() + "";
                        // The approver list is replaced wholesale by the chosen flow's roles, so
                        // any earlier selection index no longer applies.
                        selectedApproverPos = -1;
                        approverList.clear();
                        approverList.addAll(flowList.get(pos).getRoleList());
                        approverAdapter.notifyDataSetChanged();
                        flowNameText.setText(flowList.get(pos).getFlowName());

                        // The popup is anchored to the decor view so it appears at the bottom of
                        // the screen regardless of which view is focused.
                        View rootView = getWindow().getDecorView();
                        approverPopup.showAtLocation(rootView,
                                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    } else {
                        ToastManager.getInstance().show(mActivity, "暂无审批流程");
                    }
                }
            }
        } else if(requestCode == 10005 && data != null){
            boolean verifyResult = data.getBooleanExtra("result_intent", false);
            if(verifyResult){
                submitSign();//人脸通过后提交签署
            }else{
                ToastManager.getInstance().show(mActivity, "人脸验证未通过");
            }
        } else if(requestCode == 10006 && data != null){
            boolean verifyResult = data.getBooleanExtra("result_intent", false);
            if(verifyResult){
                submitSign();//人脸通过后提交签署
            }else{
                ToastManager.getInstance().show(mActivity, "人脸验证未通过");
            }
        }
    }


    //审批流程图片适配
    public class ApproverListAdapter extends CommonAdapter<FlowRolesBean.ElementsBean.RoleOModelsBean> {
        private List<FlowRolesBean.ElementsBean.RoleOModelsBean> approvers = null;

        public ApproverListAdapter(Context context, List<FlowRolesBean.ElementsBean.RoleOModelsBean> data) {
            super(context, R.layout.item_approver, data);
            this.approvers = data;
        }

        @Override
        protected void convert(ViewHolder holder, FlowRolesBean.ElementsBean.RoleOModelsBean item, final int position) {
            holder.setText(R.id.tv_person_post, item.getRoleName());
            holder.setImageResource(R.id.img_arrows, R.mipmap.approve_approver_arrow);
            CircleImageView userImage = (CircleImageView) holder.getView(R.id.img_person);
            // The arrow points to the next role, so the last role hides it.
            if (position == approvers.size() - 1) {
                //当条目为最后一个item时隐藏画线右箭头
                holder.setVisible(R.id.img_arrows, View.INVISIBLE);
            } else {
                holder.setVisible(R.id.img_arrows, View.VISIBLE);
            }

            if (item.getUserPicPath() != null) {
                AvatarLoader.load(userImage, item.getUserPicPath(), successDialog, R.mipmap.ic_loginhead);
            } else {
                userImage.setImageResource(R.mipmap.ic_loginhead);
            }

            if (item.getUserName() != null) {
                holder.setText(R.id.tv_person_name, item.getUserName());
            } else {
                holder.setText(R.id.tv_person_name, "选择");
            }

            // Records the position before starting the selector so the 10004 result knows which
            // slot to fill; contractId is preferred, processId used when it is empty.
            holder.setOnClickListener(R.id.img_person, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedApproverPos = position;
                    //头像点击选择审批人
                    Intent intent = new Intent(mActivity, ContractSelectApproverActivity.class);
                    intent.putExtra("roleid", "" + approvers.get(position).getRoleId());
                    if (!TextUtils.isEmpty(contractId)) {
                        intent.putExtra("contract_id", contractId);
                    } else {
                        intent.putExtra("contract_id", processId);
                    }

                    startActivityForResult(intent, 10004);
                }
            });

        }
    }


    /**
     * 适配器
     *
     */
    public class ContractPagerAdapter extends PagerAdapter {

        public ContractPagerAdapter(Context context) {
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the page view but keeps it in pageViews, so its tags persist if the page is
            // instantiated again.
            container.removeView(pageViews.get(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

        @Override
        public int getCount() {
            // 获取需要显示的视图数目
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Works because instantiateItem returns the page view itself as the key object.
            return view == object;
        }
    }

    /**
     * Lists the loaded signet images in the picker; tapping one either replaces the image of the
     * tag under edit or adds a new tag on the current page.
     */
    class SignStampAdapter extends CommonAdapter<UserSignCertificateBean.ListBean> {

        public SignStampAdapter(Context context, List<UserSignCertificateBean.ListBean> listDatas) {
            super(context, R.layout.sign_stamp_item, listDatas);
        }

        @Override
        protected void convert(ViewHolder holder, final UserSignCertificateBean.ListBean item, final int position) {

            ImageView imageView = (ImageView) holder.getView(R.id.sign_item_img);
            // Reads from signetList by position, which is the same list the adapter was built
            // with.
            ImageLoader2.loadImage(mActivity, signetList.get(position).getSignetIamge(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //正在编辑签章时，替换当前签章的图片
                    if (btn_ok.getVisibility() == View.VISIBLE) {
                        // Keeps the current tag as the one that answers double-click after the
                        // replacement.
                        BaseApplication.selectedIndex = signIndex;
                        clearAllTags();

                        //移动生成de新图片显示在当前view_page中
                        selectedSignetId = item.getSignetId();
                        ((ContractPictureTagLayout) pageViews.get(currentPage).findViewById(R.id.pic_layout)).setTouchViewImage(
                                item.getSignetIamge(),
                                item.getSignetWidth(),
                                item.getSignetHeight(),
                                selectedSignetId + "&" + providerType + "&" + item.getId()
                        );

                        signetPopup.dismiss();
                    } else {
                        // Incremented before use, so the first added tag gets 0, the second 1, and
                        // so on.
                        signIndex++;
                        BaseApplication.selectedIndex = signIndex;
                        clearAllTags();

                        //移动生成de新图片显示在当前view_page中
                        selectedSignetId = item.getSignetId();
                        ContractPictureTagLayout pictureTagLayout = pageViews.get(currentPage).findViewById(R.id.pic_layout);
                        // Adds a tag on the current page carrying the combined id and its
                        // signIndex; the next call gives it the signet image and size.
                        pictureTagLayout.addPictureTagView(
                                500,
                                500,
                                selectedSignetId + "&" + providerType + "&" + item.getId(),
                                signIndex
                        );

                        pictureTagLayout.setTouchViewImage(
                                item.getSignetIamge(),
                                item.getSignetWidth(),
                                item.getSignetHeight(),
                                selectedSignetId + "&" + providerType + "&" + item.getId()
                        );

                        //将选中的view保存到history中
                        tagViewMap.put(""+signIndex, pictureTagLayout.getPictureTagView());
                        tagViewHistory.add(tagViewMap);


                        // Enters edit mode so the next picker tap replaces this tag's image until
                        // the user confirms.
                        btn_ok.setVisibility(View.VISIBLE);
                        btn_add.setVisibility(View.GONE);

                        signetPopup.dismiss();
                    }
                }
            });

        }
    }




    // 当签署成功以后，发布消息到EventBus
    private void postUpdateEvent() {
        EventBus.getDefault().post(new UpdateDataEvent("update", "ContractList", ""));
    }

}
