/*
 * Reads "applyId" and "type" from the intent and titles the screen with the operation's name from
 * ContractButtonStatusEnum. On submit it sends the trimmed comment to the contract operation whose
 * method that enum gives for the type. The params are signed by RequestEncoder.encode and sent
 * through BaseTask. On success it shows a toast, posts an UpdateDataEvent and closes.
 */
package com.example.electronic.xixincontract.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.bean.ReturnTestBean;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.electronic.xixincontract.bean.myenum.ContractButtonStatusEnum;
import com.example.xixinelectronic.R;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the comment of an operation that needs one ("type" is its code), then submits the
 * operation with it; on success the detail and the lists reload.
 */
public class ContractCommentActivity extends AppCompatActivity {

    private String applyId;
    private String type;
    private EditText etComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_comment);
        applyId = getIntent().getStringExtra("applyId");
        type = getIntent().getStringExtra("type");
        ((TextView) findViewById(R.id.tv_title)).setText(ContractButtonStatusEnum.getEnumByTypeCode(type).getName());
        etComment = findViewById(R.id.et_comment);
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        // The text is trimmed first, so a comment of only spaces counts as empty and gets a toast
        // before any request is made.
        String comment = etComment.getText().toString().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastManager.getInstance().show(this, "请填写意见");
            return;
        }
        // Whatever params ApiRequest puts in its map are signed and sent together with the four
        // added below.
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", ContractButtonStatusEnum.getMethodByTypeCode(type));
        request.params.put("token", UserPrefs.getInstance(this).getToken());
        request.params.put("applyId", applyId);
        request.params.put("comment", comment);
        // encode sorts these params by key, adds a sign over all of them and returns a new map;
        // request.params itself never gets the sign.
        new BaseTask<>(this, HttpUtil.get_Contract(this).contractOperation(RequestEncoder.encode(request.params))).handleResponse(new BaseTask.ResponseListener<ReturnTestBean>() {
            @Override
            public void onSuccess(ReturnTestBean response) {
                ToastManager.getInstance().show(ContractCommentActivity.this, "提交成功");
                // Subscribers to UpdateDataEvent on the default bus are how the detail and the
                // lists reload once this screen closes.
                EventBus.getDefault().post(new UpdateDataEvent("update", "ContractDetail", ""));
                finish();
            }

            // Nothing happens on failure: the screen stays open with the typed comment, so the
            // user can submit again.
            @Override
            public void onFail() {
            }
        });
    }
}
