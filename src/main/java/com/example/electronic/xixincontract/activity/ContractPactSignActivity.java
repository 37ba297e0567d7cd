/*
 * Loads a contract draft by id from the server and shows its name, type and page count. It keeps
 * an editable list of signers in memory. That one signers list is shared three ways: the adapter
 * draws it, BaseApplication.signContacts exposes it to the contact picker, and send serializes it
 * to JSON. Signers come in through the picker's result in onActivityResult and leave through the
 * delete icon in each row. init registers the activity with BaseApplication, so a successful send
 * can finish every registered screen at once.
 */
package com.example.electronic.xixincontract.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.bean.ContractData;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.adapter.base.RecyclerViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import me.itangqi.greendao.SignContacts;

import org.greenrobot.eventbus.EventBus;

/**
 * A new contract (or a draft, extra isCaoGao) before it goes out: its name, type and pages, and
 * its signers, who are added through ContractAddContactsActivity and removed here. Sending puts
 * the contract in the signers' hands and closes the screens that made it.
 */
public class ContractPactSignActivity extends BaseActivity {
    /**
     * Request code for the contact picker; onActivityResult matches on it.
     */
    private static final int REQUEST_ADD_SIGNER = 1;

    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.tv_file_name)
    TextView tv_file_name;
    @BindView(R.id.tv_contract_type)
    TextView tv_contract_type;
    @BindView(R.id.tv_page_count)
    TextView tv_page_count;
    @BindView(R.id.rv_signers)
    RecyclerView rv_signers;

    /**
     * Comes from contractId, or from isCaoGao when that is empty. The same id is used for both the
     * draft load and the send.
     */
    private String contractId;
    /**
     * One list instance lasts the whole screen, held by both the adapter and
     * BaseApplication.signContacts. It is therefore cleared and refilled, never replaced.
     */
    private List<SignContacts> signers = new ArrayList<>();
    private SignerAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_pact_sign;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        BaseApplication.getInstance().registerActivity(this);
        tvHeadmiddle.setText("发起签署");
        icHeadleft.setImageResource(R.mipmap.ic_back);
        contractId = getIntent().getStringExtra("contractId");
        // TextUtils.isEmpty covers both null and the empty string. For example, with contractId
        // absent and isCaoGao set to "42", contractId becomes "42".
        if (TextUtils.isEmpty(contractId)) {
            contractId = getIntent().getStringExtra("isCaoGao");
        }
        // Intent values fill the header at once; loadContract overwrites them with the server's
        // values on success.
        tv_file_name.setText(getIntent().getStringExtra("fileName"));
        tv_contract_type.setText(getIntent().getStringExtra("contractType"));
        // ContractAddContactsActivity checks new signers against this list.
        BaseApplication.signContacts = signers;
        // The adapter gets the signers list itself, so calling notifyDataSetChanged after any
        // change to the list is enough to redraw.
        adapter = new SignerAdapter(mActivity, signers);
        rv_signers.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_signers.setAdapter(adapter);
        loadContract();
    }

    private void loadContract() {
        // The progress dialog stays up until one of the two callbacks dismisses it.
        showDialogProgress(loadingStr);
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.getContractDraft");
        // Concatenating with the empty string turns a null id into the text "null" rather than a
        // null map value.
        request.params.put("contractId", "" + contractId);
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        new BaseTask<ContractData>(mActivity, HttpUtil.get_Contract(mActivity).getContractDraft(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<ContractData>() {
                    @Override
                    public void onSuccess(ContractData data) {
                        dismissDialog();
                        tv_file_name.setText(data.getFileName());
                        tv_contract_type.setText(data.getTypeName());
                        // The count is the size of the files list, so a draft with three files
                        // shows 3.
                        tv_page_count.setText("共" + data.getFiles().size() + "页");
                        // Clearing and refilling keeps the shared instance intact for the picker
                        // and the adapter. Signers from the server replace any that were added
                        // before the load finished.
                        signers.clear();
                        signers.addAll(data.getSigners());
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        // A failed load closes the screen, since there is no draft to edit or
                        // send.
                        finish();
                    }
                });
    }

    @OnClick({R.id.layout_return, R.id.tv_add_signer, R.id.tv_send})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.tv_add_signer:
                Intent intent = new Intent(mActivity, ContractAddContactsActivity.class);
                // The picker gets typeCode "1" for an enterprise login and "0" otherwise.
                intent.putExtra("typeCode", AuthUtils.isEnterpriseLogin() ? "1" : "0");
                startActivityForResult(intent, REQUEST_ADD_SIGNER);
                break;
            case R.id.tv_send:
                // An empty signer list never reaches the server; the toast is shown instead.
                if (signers.isEmpty()) {
                    ToastManager.getInstance().show(mActivity, "请添加签署人");
                } else if (ClickGuard.canClick()) {
                    send();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ContractAddContactsActivity answers with result code 0, so only the extra tells a new
        // signer from a plain return.
        if (requestCode == REQUEST_ADD_SIGNER && data != null && data.getSerializableExtra("signcontacts") != null) {
            // The returned contact is appended as it is; this method does no duplicate check of
            // its own.
            signers.add((SignContacts) data.getSerializableExtra("signcontacts"));
            adapter.notifyDataSetChanged();
        }
    }

    private void send() {
        showDialogProgress("正在发送...");
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.sendSignProcess");
        request.params.put("contractId", "" + contractId);
        // The whole list, including signers loaded from the draft, goes as one JSON array string
        // that Gson builds from the SignContacts fields.
        request.params.put("signers", new Gson().toJson(signers));
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        new BaseTask<String>(mActivity, HttpUtil.get_Contract(mActivity).sendSignProcess(RequestEncoder.encode(request.params)))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        dismissDialog();
                        ToastManager.getInstance().show(mActivity, "发送成功");
                        // The event is posted before the screens close, so any subscriber still
                        // registered receives it.
                        EventBus.getDefault().post(new UpdateDataEvent("update", "ContractList", ""));
                        // This finishes every activity registered with BaseApplication, including
                        // this one, which init registered.
                        BaseApplication.getInstance().finishAllActivities();
                    }

                    @Override
                    public void onFail() {
                        // On failure the screen and the signer list stay as they were, so sending
                        // can be tried again.
                        dismissDialog();
                    }
                });
    }

    /**
     * The class is non-static so each row's delete click can reach the activity's signers list.
     */
    class SignerAdapter extends BaseRecyclerAdapter<SignContacts> {

        SignerAdapter(Context context, List<SignContacts> list) {
            super(context, R.layout.sign_contacts_item, list);
        }

        @Override
        protected void convert(RecyclerViewHolder holder, final SignContacts contact, int position) {
            holder.setText(R.id.tv_name, contact.getUserName());
            holder.setText(R.id.tv_phone, contact.getUserPhone());
            // An entId of "-1" shows the fixed personal label; any other id shows the company
            // name.
            holder.setText(R.id.tv_company, "-1".equals(contact.getEntId()) ? "个人" : contact.getEntName());
            // The status text is hidden in every row of this screen.
            holder.setVisible(R.id.tv_status, View.GONE);
            holder.setImageResource(R.id.iv_head, R.mipmap.ic_head_default);
            holder.setImageResource(R.id.iv_dele, R.mipmap.ic_sign_delete);
            holder.setOnClickListener(R.id.iv_dele, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // remove(Object) drops the first element equal to this contact, then every row
                    // redraws. The removal also shows through BaseApplication.signContacts, which
                    // holds the same list.
                    signers.remove(contact);
                    notifyDataSetChanged();
                }
            });
        }
    }
}
