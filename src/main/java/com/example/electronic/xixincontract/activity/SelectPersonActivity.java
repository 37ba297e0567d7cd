/*
 * Lets the user pick a person from the enterprise employee list, which can be searched and is
 * indexed by pinyin initial. For transfer type 5, it then hands the contract task over to that
 * person. init reads taskId, applyId, entId and the type from the intent, sets the title by type,
 * wires the search field and the letter sidebar, and calls loadEmployees. The result of that
 * request is converted, sorted with PinyinComparator and shown through ContactAdapter, which also
 * receives taskId and the type. confirmTransfer asks for confirmation, and transferTo sends the
 * request, posts an UpdateDataEvent and closes. A failed load shows a tap-to-retry view that
 * reloads through the handler after a delay.
 */
package com.example.electronic.xixincontract.activity;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.activity.BaseActivity;
import com.example.electronic.xixin.adapter.ContactAdapter;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.baen.QueryEmpListBean;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UitlEditText;
import com.example.electronic.xixin.uitl.UserInfoCache;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.view.ConfirmDialog;
import com.example.electronic.xixin.view.PinyinComparator;
import com.example.electronic.xixin.view.PinyinConverter;
import com.example.electronic.xixin.view.SideBar;
import com.example.electronic.xixincontract.bean.ReturnTestBean;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.xixinelectronic.R;
import com.umeng.analytics.MobclickAgent;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SelectPersonActivity extends BaseActivity {

    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.ic_headpic)
    CircleImageView icHeadpic;
    @BindView(R.id.ic_headright)
    ImageView icHeadright;
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.lv_contact)
    ListView lvContact;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.dialog)
    TextView dialog;
    @BindView(R.id.add_etSearch)
    UitlEditText addEtSearch;
    @BindView(R.id.ic_annul)
    ImageView icAnnul;
    @BindView(R.id.ry_search)
    RelativeLayout rySearch;
    @BindView(R.id.img_no_content)
    ImageView imgNoContent;
    @BindView(R.id.img_refresh)
    ImageView imgRefresh;
    @BindView(R.id.tv_no_content)
    TextView tvNoContent;
    @BindView(R.id.rel_no_content)
    RelativeLayout relNoContent;
    @BindView(R.id.layout_frame)
    FrameLayout layoutFrame;
    @BindView(R.id.rel_to_organiz)
    RelativeLayout relToOrganiz;
    @BindView(R.id.ly_con)
    LinearLayout lyCon;
    @BindView(R.id.ly_body)
    LinearLayout lyBody;
    private ContactAdapter contactAdapter;
    private Dialog loadingDialog;
    private List<QueryEmpListBean.DataBean> employeeList;
    private String entId;
    /**
     * Public and static; reset to "" in onPause.
     */
    public static String lastSelectedId = "";

    /**
     * Set to the newest screen in init. onDestroy clears it only while it still refers to that
     * screen, so other code can reach the open instance through it.
     */
    public static SelectPersonActivity instance = null;


    private AnimationDrawable refreshAnimation;

    String taskId;
    String applyId;
    /**
     * Comes from the "type" extra, default -1. Types 1 and 3 choose a transferee, 2 a copy
     * recipient, 4 a sealing transferee, and 5 a transferee for the contract transfer request.
     */
    int transferType;
    ConfirmDialog confirmDialog;

    /**
     * Created on the main thread, so messages are handled there. The retry sends message 5 here,
     * delayed, and a message still pending when the screen is destroyed is dropped.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5:
                    loadEmployees();
                    break;
            }
        }
    };

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        instance = this;
        //传递taskId
        taskId = getIntent().getStringExtra("taskId");
        applyId = getIntent().getStringExtra("applyId");
        entId = getIntent().getStringExtra("entId");
        // Any value other than 1 to 5 keeps the layout's title and skips the id checks.
        transferType = getIntent().getIntExtra("type", -1);


        icHeadleft.setImageResource(R.mipmap.ic_back);
        loadingDialog = DialogUtil.createLoadingDialog(this);
        employeeList = new ArrayList<>();

        if (transferType == 1) {
            tvHeadmiddle.setText("选择转交人");
        } else if (transferType == 2) {  //抄送人列表
            tvHeadmiddle.setText("选择抄送人");
        } else if (transferType == 3) {  //转交人
            // finish() only schedules closing; init still goes on to set the title, wire the views
            // and start loadEmployees.
            if (TextUtils.isEmpty(taskId)) {
                ToastManager.getInstance().show(SelectPersonActivity.this, "无效流程，请重新选择");
                finish();
            }
            tvHeadmiddle.setText("选择转交人");
        } else if (transferType == 4) {  //盖章转交人
            if (TextUtils.isEmpty(applyId)) {
                ToastManager.getInstance().show(SelectPersonActivity.this, "无效流程，请重新选择");
                finish();
            }
            tvHeadmiddle.setText("选择盖章转交人");
        } else if (transferType == 5) {
            if (TextUtils.isEmpty(applyId)) {
                ToastManager.getInstance().show(SelectPersonActivity.this, "无效流程，请重新选择");
                finish();
            }
            tvHeadmiddle.setText("选择转交人");
        }
        confirmDialog = new ConfirmDialog(this, getLayoutInflater());
        setupSearch();
        setupSideBar();
        loadEmployees();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_person;
    }

    /**
     * Handles the clear-search icon, the return bar and the no-content area; any other bound id
     * matches no case and does nothing.
     */
    @OnClick({2131296670, 2131296847, 2131296525, 2131296504, 2131296846})
    public void click(View view) {
        switch (view.getId()) {
            case R.id.ic_annul:
                // Clearing the text fires onTextChanged, which resets the filter and hides this
                // icon.
                addEtSearch.setText("");
                addEtSearch.setHint("搜索");
                break;
            case R.id.layout_return:
                finish();
                break;
            case R.id.rel_no_content:
                // Only the failure text set by onFail allows a retry; after an empty list the text
                // is "暂无内容", so a tap does nothing.
                if (tvNoContent.getText().toString().equals("加载失败，点击屏幕重试")) {
                    imgNoContent.setVisibility(View.GONE);
                    imgRefresh.setVisibility(View.VISIBLE);
                    // Clearing the text makes further taps during the 2000 ms wait fail the check
                    // above, so only one retry is queued.
                    tvNoContent.setText("");
                    refreshAnimation = (AnimationDrawable) imgRefresh.getBackground();
                    refreshAnimation.start();
                    // Shows the refresh animation for 2000 ms, then requests again.
                    handler.sendEmptyMessageDelayed(5, 2000);

                }

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause for analytics session tracking.
        MobclickAgent.onResume(this);
    }

    //搜索
    private void setupSearch() {
        //侧边栏提示文字
        sidrbar.setTextView(dialog);
        //筛选条件
        addEtSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Filters the adapter with the field's full current text. contactAdapter is first
                // created by a non-empty load.
                contactAdapter.getFilter().filter(addEtSearch.getText().toString());
                if (s.length() == 0) {
                    // The clear icon is shown only while the field has text.
                    icAnnul.setVisibility(View.GONE);
                } else {
                    icAnnul.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //侧边栏
    private void setupSideBar() {
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String string) {
                //该字母首次出现的位置
                int position = contactAdapter.getPositionForSection(string.charAt(0));
                if (position != -1) {
                    lvContact.setSelection(position + 1);
                }
            }
        });
    }

    //转换成首字母
    private List<QueryEmpListBean.DataBean> convertEmployees(List<QueryEmpListBean.DataBean> dataList) {
        // Builds new DataBean copies that keep only name, id, mobile, department, sex, email and
        // picture, plus a first letter, and collects the distinct letters for the sidebar.
        List<QueryEmpListBean.DataBean> finalList = new ArrayList<>();
        List<String> indexs = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            QueryEmpListBean.DataBean employee = new QueryEmpListBean.DataBean();
            // A null or empty name is shown as "@".
            if (dataList.get(i).getUserName() == null || "".equals(dataList.get(i).getUserName())) {
                employee.setUserName("@");
            } else {
                employee.setUserName(dataList.get(i).getUserName());
            }
            employee.setUserId(dataList.get(i).getUserId());
            employee.setMobile(dataList.get(i).getMobile());
            employee.setDeptName(dataList.get(i).getDeptName());
            employee.setSex(dataList.get(i).getSex());
            employee.setUserEmail(dataList.get(i).getUserEmail());
            employee.setUserPic(dataList.get(i).getUserPic());

            // The letter is taken from the original name, not the "@" placeholder: the first
            // character of its converted form, in upper case.
            String letter = PinyinConverter.convert(dataList.get(i).getUserName()).substring(0, 1).toUpperCase();
            // A first character outside A-Z gets "@" and is left out of the sidebar index.
            // Example: converted names starting with 'z', 'l', 'w' and 'l' give indexs Z, L, W,
            // which sorts to L, W, Z for setIndexText.
            if (letter.matches("[A-Z]")) {
                employee.setFirstLetter(letter.toUpperCase());
                if (!indexs.contains(letter)) {
                    indexs.add(letter);
                }
            } else {
                employee.setFirstLetter("@");
            }
            finalList.add(employee);
        }
        Collections.sort(indexs);
        sidrbar.setIndexText(indexs);
        return finalList;
    }


    //加载通讯录
    public void loadEmployees() {
        loadingDialog.show();
        ApiRequest request = new ApiRequest();
        request.setMethod("com.shuige.business.getEmpList");
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        request.params.put("method", request.getMethod());
        request.params.put("entId", AuthUtils.getEntId());
        String sign = RequestEncoder.sign(AuthUtils.getEntId(), request.getMethod(), request.getVersion(), request.getTimestamp(), UserPrefs.getInstance(this).getToken(), request.getAppKey());
        request.params.put("sign", sign);
        new BaseTask<>(this,
                HttpUtil.getmInstance(this).getEmpList
                        (request.params))
                .handleResponse(new BaseTask.ResponseListener<List<QueryEmpListBean.DataBean>>() {
                    @Override
                    public void onSuccess(List<QueryEmpListBean.DataBean> employees) {
                        // When lvContact is null, the whole success path is skipped, including
                        // dismissing the dialog.
                        if (lvContact != null) {
                            // An empty list hides the list containers and shows "暂无内容" with no
                            // retry. A non-empty list is converted, sorted and given to a new
                            // ContactAdapter each time.
                            if (employees.size() == 0) {
                                layoutFrame.setVisibility(View.GONE);
                                lyCon.setVisibility(View.GONE);
                                relNoContent.setVisibility(View.VISIBLE);
                                imgRefresh.setVisibility(View.GONE);
                                imgNoContent.setVisibility(View.VISIBLE);
                                imgNoContent.setImageResource(com.gj.base.lib.R.mipmap.img_no_content);
                                tvNoContent.setText("暂无内容");
                            } else {
                                layoutFrame.setVisibility(View.VISIBLE);
                                lyCon.setVisibility(View.VISIBLE);
                                lvContact.setVisibility(View.VISIBLE);
                                relNoContent.setVisibility(View.GONE);
                                employeeList = convertEmployees(employees);
                                // Sorting comes after conversion, so every entry already has a
                                // first letter, "@" included.
                                Collections.sort(employeeList, new PinyinComparator());
                                contactAdapter = new ContactAdapter(SelectPersonActivity.this, employeeList, taskId, transferType);
                                lvContact.setAdapter(contactAdapter);
                                lvContact.setTextFilterEnabled(true);
                            }
                            loadingDialog.dismiss();
                        }
                    }

                    @Override
                    public void onFail() {
                        // Dismissed before the null check, so the dialog closes even when the
                        // views are gone.
                        loadingDialog.dismiss();
                        if (lvContact != null) {
                            layoutFrame.setVisibility(View.GONE);
                            lvContact.setVisibility(View.GONE);
                            relNoContent.setVisibility(View.VISIBLE);
                            imgRefresh.setVisibility(View.GONE);
                            imgNoContent.setVisibility(View.VISIBLE);
                            imgNoContent.setImageResource(R.mipmap.img_refresh_1);
                            // The no-content click checks for this exact text before it retries.
                            tvNoContent.setText("加载失败，点击屏幕重试");
                        }
                    }
                });
    }

    /**
     * 确认转交
     *
     * @param userId
     */
    public void confirmTransfer(final String userId) {
        confirmDialog.setTitle("");
        confirmDialog.setMessage(Html.fromHtml("确定转交给该用户？"));
        confirmDialog.setCancelable(true);
        confirmDialog.setConfirmText("确定");
        confirmDialog.setCancelText("取消");
        confirmDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (transferType == 3) {

                } else if (transferType == 4) {
                    if (userId.equals(UserInfoCache.getUserInfo(SelectPersonActivity.this).getData().getUserId())) {
                        showToast("不能转交给当前用户");
                    }
                } else if (transferType == 5) {
                    if (userId.equals(UserInfoCache.getUserInfo(SelectPersonActivity.this).getData().getUserId())) {
                        showToast("不能转交给当前用户");
                    } else {
                        //转交为
                        transferTo(userId);
                    }
                }
                // Runs after every branch, so the dialog also closes when the current-user toast
                // is shown.
                confirmDialog.dismiss();


            }
        });
        confirmDialog.setOnCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    /**
     * @param userId 合同转交
     */
    private void transferTo(String userId) {
        loadingDialog.show();
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.contractTaskTransfer");
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        request.params.put("toUserId", userId);
        request.params.put("applyId", applyId);
        request.params.put("entId", entId);
        new BaseTask<ReturnTestBean>(this, HttpUtil.get_Contract(this).contractTaskTransfer(RequestEncoder.encode(request.params))).handleResponse(new BaseTask.ResponseListener<ReturnTestBean>() {
            @Override
            public void onSuccess(ReturnTestBean data) {
                loadingDialog.dismiss();
                ToastManager.getInstance().show(SelectPersonActivity.this, "转交成功");
                EventBus.getDefault().post(new UpdateDataEvent("update", "ContractDetail", ""));
                finish();

            }

            @Override
            public void onFail() {
                loadingDialog.dismiss();
                ToastManager.getInstance().show(SelectPersonActivity.this, "转交失败");

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a retry still waiting in the handler, so loadEmployees does not run after destroy.
        handler.removeMessages(5);
        // A newer screen may already have replaced the static field, so it is cleared only while
        // it still points here.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // Clears the shared static selection each time the screen leaves the foreground.
        lastSelectedId = "";
    }


}
