/*
 * Shows a contract template as HTML in a WebView and, on the right-hand button, reads the edited
 * text back from the page and submits it to create a signing process. init checks three intent
 * extras and then calls loadTemplate, which displays a cached HTML file if one exists and fetches
 * the template from the server in either case. When a fetched HTML body is accepted, a background
 * task writes it to that file and then displays it. The page text comes back either through
 * evaluateJavascript or through the androidGetContent bridge, is unescaped by decodeUnicode and
 * sent by saveContract, and a successful save opens the signing screen.
 */
package com.example.electronic.xixincontract.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.constant.AppPaths;
import com.example.electronic.sealsignbao.constant.BundleKeys;
import com.example.electronic.sealsignbao.bean.SignWordDetail;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.http.RServices;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.util.ContractFileUtil;
import com.example.electronic.xixincontract.bean.ContractData;
import com.example.xixinelectronic.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ContractTemplateInfoWebActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.tv_right)
    TextView tv_right;
    //模版名字
    private String templateName;
    //模版id
    private String templateId;
    //存储在数据中的生成的id
    private String keyId;
    /**
     * Created in init and used only to parse the showTemplate response body.
     */
    private Gson gson;

    /**
     * Path of the cached template file, set by loadTemplate; fetchTemplate and DownloadHtmlTask
     * both read it, so loadTemplate must set it before either runs.
     */
    String htmlPath;

    @Override
    public int getLayoutId() {
        return R.layout.activity_system_contract_info;
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        BaseApplication.getInstance().registerActivity(mActivity);
        gson = new GsonBuilder().create();
        BaseApplication.getInstance().registerActivity(this);
        templateName=getIntent().getStringExtra("TEMPLATE_NAME");
        templateId=getIntent().getStringExtra("TEMPLATE_ID");
        keyId=getIntent().getStringExtra("KEY_ID");
        // All three extras are required; if any is null or empty the user sees a toast and the
        // screen finishes, and the return keeps the WebView from being set up or loaded.
        if(TextUtils.isEmpty(templateName) || TextUtils.isEmpty(templateId) || TextUtils.isEmpty(keyId)){
            ToastManager.getInstance().show(mActivity,"模版不存在，请重新选择");
            finish();
            return;
        }
        tv_title.setText(templateName);
        tv_right.setText("下一步");
        initWebViewSetting();
        loadTemplate();
    }

    /**
     * Sets only JavaScript, viewport and zoom options; the clients and the JS bridge are attached
     * later, in showLocalHtml.
     */
    private void initWebViewSetting() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // 设置webview推荐使用的窗口
        webSettings.setUseWideViewPort(true);
        // 设置webview加载的页面的模式
        webSettings.setLoadWithOverviewMode(true);
        // 启动缩放功能
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
    }

    @OnClick({R.id.img_back,R.id.tv_right})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.tv_right:
                // The submission starts only when ClickGuard.canClick returns true.
                if(ClickGuard.canClick()){
                    if (Build.VERSION.SDK_INT >= 19) {
                        // From API 19 the return value of the page's getSection() arrives here as
                        // a JSON-encoded string and goes through decodeUnicode to saveContract.
                        webView.evaluateJavascript("getSection()",
                                new ValueCallback<String>() {
                                    @Override
                                    public void onReceiveValue(String value) {
                                        handleSection(value);
                                    }

                                    public void handleSection(String value) {
                                        saveContract(decodeUnicode(value));
                                    }
                                });
                    } else {
                        // Below API 19, loadUrl discards the return value, so content reaches
                        // saveContract only if the page itself calls jsMethod on the
                        // androidGetContent bridge.
                        webView.loadUrl("javascript:getSection()");
                    }
                }
                break;
        }
    }

    private void loadTemplate() {
        // Example: templateName "Lease" and templateId "12" give "Lease_12.html" inside
        // AppPaths.BASE_DIR plus AppPaths.TEMPLATE_DIR.
        String fileName = templateName + "_" + templateId;
        htmlPath=AppPaths.BASE_DIR+AppPaths.TEMPLATE_DIR+"/"+fileName+".html";

        // With a cached file the page appears at once while fetchTemplate still requests the
        // server copy; without one, nothing is shown until fetched HTML has been saved and loaded.
        if(ContractFileUtil.fileExists(htmlPath)){
            showLocalHtml(htmlPath);
            fetchTemplate();
        }else{
            fetchTemplate();
        }
    }

    private void showLocalHtml(String url) {
        // The clients and the bridge are attached again on every call, so showing the file after a
        // download repeats the same setup.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view,
                                                    String url) {
                // Returning true keeps the WebView from navigating to any URL containing
                // "/mproduct-"; every other URL loads inside the WebView.
                if(url.contains("/mproduct-")){
                    return true;
                }else{
                    return false;
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling makes the WebView abort a load that reports a certificate error
                // instead of proceeding.
                handler.cancel();
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // Returning null lets the WebView fetch every resource itself.
                return null;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                super.onPageFinished(view, url);

            }

        });
        //添加js交互接口类
        webView.addJavascriptInterface(new JsBridge(), "androidGetContent");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        //显示WebView html 内容
        webView.loadUrl("file:///"+url);
    }

    /**
     *
     * js交互 实例
     */
    private class JsBridge {
        @JavascriptInterface
        public void jsMethod(String value) {
            saveContract(decodeUnicode(value));
        }
    }

    private void fetchTemplate(){
        // The method name, template id and session token are encoded by RequestEncoder and sent
        // through showTemplate, and the response arrives as a raw JSON string.
        ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.showTemplate");
        request.params.put("templateId", templateId);
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());

        RServices.get_Contract(mActivity).showTemplate(RequestEncoder.encodeParams(request.params))
                .enqueue(new Callback<String>() {
                    @Override
                    public void onResponse(Call<String> call, Response<String> response) {
                        dismissDialog();
                        // A null body only dismisses the dialog, so the screen keeps whatever it
                        // already shows.
                        if(response.body() != null){
                            SignWordDetail entity=gson.fromJson(response.body(), SignWordDetail.class);
                            if(entity!=null){
                                // Codes "0" and "OK" both count as success; any other code shows
                                // the server message and closes the screen.
                                if(!"0".equals(entity.getCode())&&!"OK".equals(entity.getCode())){
                                    ToastManager.getInstance().show(mActivity,entity.getMsg());
                                    finish();
                                }else {
                                    if(entity.getData()!=null){
                                        if(entity.getData().getHtmlValue()!=null){
                                            // Newlines and tabs are stripped before the check and
                                            // the save, so the cached file holds this stripped
                                            // form.
                                            String html=entity.getData().getHtmlValue().replace("\n", "").replace("\t", "");
                                            // Saving, and the redisplay that follows it, happens
                                            // only when ContractFileUtil.shouldSave returns true
                                            // for this HTML and path; otherwise the page already
                                            // shown stays.
                                            if(ContractFileUtil.shouldSave(html,htmlPath)){
                                                //存一份到本地文件
                                                downloadTask = new DownloadHtmlTask(html);
                                                downloadTask.execute();
                                            }
                                        }else{
                                            // Missing HTML or missing data shows the network-error
                                            // view, whose retry shows loading again and calls
                                            // fetchTemplate again.
                                            showNetWork(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    showLoading();
                                                    fetchTemplate();
                                                }
                                            });
                                        }
                                    }else{
                                        showNetWork(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                showLoading();
                                                fetchTemplate();
                                            }
                                        });
                                    }
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<String> call, Throwable t) {
                        dismissDialog();
                        // A transport failure gets the same retry view as an empty response.
                        showNetWork(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLoading();
                                fetchTemplate();
                            }
                        });
                    }
                });
    }

    /**
     * Holds the most recent save task; each accepted fetch replaces it with a new one.
     */
    DownloadHtmlTask downloadTask;
    /**
     * Writes the fetched HTML to htmlPath off the main thread, then shows that file in the WebView
     * back on the main thread.
     */
    private class DownloadHtmlTask extends AsyncTask<Void, Integer, String> {

        private String html;

        public DownloadHtmlTask(String html) {
            this.html=html;
        }
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the write starts, so the progress dialog is visible
            // for the whole save.
            showDialogProgress(loadingStr);
        }

        //后台执行 不能直接操作UI
        @Override
        protected String doInBackground(Void... params) {
            //写html文件
            ContractFileUtil.saveHtml(html,htmlPath);
            // The returned text is only passed on to onDownloadFinished, which does not read it.
            return "下载完成";
        }

        //执行结束后
        @Override
        protected void onPostExecute(String result) {
            onDownloadFinished(result);
        }
        //进度发生改变时
        @Override
        protected void onProgressUpdate(Integer... values) {
            onProgress(values);
        }
        @Override
        protected void onCancelled() {
        }

        //进度改变
        protected void onProgress(Integer... values) {
        }

        /**
         * Runs on the main thread once the file is written: dismisses the dialog, calls showEmpty,
         * then loads the saved file through showLocalHtml.
         */
        protected void onDownloadFinished(String result) {
            dismissDialog();
            showEmpty("没有本地文件");
            showLocalHtml(htmlPath);
        }

    }


    /**
     * content must be non-null and non-empty, because its first character is cut off below.
     */
    private void saveContract(String content) {
        showDialogProgress("正在保存...");
        final ApiRequest request = new ApiRequest("1.0.8", true);
        request.params.put("method", "com.shuige.flow.createDocSignProcess");
        request.params.put("contractTemplateId", keyId);
        request.params.put("fileName", templateName);
        // isUserLogin is sent only when AuthUtils.isGuestMode() is false; guest requests leave the
        // key out.
        if (!AuthUtils.isGuestMode()) {
            request.params.put("isUserLogin","yes");
        }
        // Drops the first character; for a value returned by evaluateJavascript, this is the
        // opening quote of the JSON string.
        request.params.put("contractTemplateContent", content.substring(1,content.length()));
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());

        BaseTask<ContractData> task = new BaseTask<>(
                mActivity,
                HttpUtil.get_Contract(mActivity).createDocSignProcess(RequestEncoder.encodeParams(request.params)));
        task.handleResponse(new BaseTask.ResponseListener<ContractData>() {
            @Override
            public void onSuccess(ContractData data) {
                // With non-null data the signing activity opens with the new contractId, the
                // template name as fileName and SIGN_STATE "state_ht"; null data leaves the user
                // on this screen.
                restore();
                dismissDialog();
                if(data!=null){
                    Intent intent = new Intent(mActivity, ContractPactSignActivity.class);
                    Bundle bundle=new Bundle();
                    bundle.putString("contractId",data.getContractId());
                    bundle.putString("fileName",templateName);
                    bundle.putString(BundleKeys.SIGN_STATE, "state_ht");
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail() {
                // A failure only dismisses the dialog, so the user stays here and can press the
                // button again.
                dismissDialog();
            }
        });
    }

    public static String decodeUnicode(String unicode) {
        if (unicode == null || "".equals(unicode)) {
            return null;
        }
        StringBuilder string = new StringBuilder();
        //1.找到首个\\u下标
        int hex = -1;
        int i = 0;
        // Each pass copies the plain text from i up to the escape, then decodes the four hex
        // digits after it. The check hex + 5 < length makes sure those digits exist; otherwise the
        // loop stops and the short escape is dropped. Non-hex digits make parseInt throw
        // NumberFormatException.
        while ((hex = unicode.indexOf("\\u", i)) != -1) {
            //2.添加非unicode字符，如果有的话
            string.append(unicode, i, hex);
            //3.找到当前的unicode字符位置，判断是否越界
            if (hex + 5 < unicode.length()) {
                //4.将4位的16进制形式转换为10进制后，获取到字符
                char ch = (char) Integer.parseInt(unicode.substring(hex + 2, hex + 6), 16);
                string.append(ch);
                i = hex + 6;
            } else {
                break;
            }
        }
        // The suffix is appended in every case, while text after the last complete escape is never
        // copied, so input with no escapes, such as "<p>x", returns just "/html>".
        string.append("/html>");
        return string.toString();
    }
}
