/*
 * Runs a camera QR scanner screen and routes each decoded text to a handler chosen by the text's
 * shape. CameraManager and CaptureActivityHandler drive the preview and decoding, and handleDecode
 * receives their results; it also receives text decoded from a gallery picture in
 * onActivityResult. handleDecode sorts text by the isModel extra, by Gson parse results, by marker
 * substrings, by '&' parts and by length. It then sends a signed request through ApiRequest,
 * RequestEncoder and BaseTask, or passes the code to the WebView page's isInput function. Response
 * handlers share progressDialog and usually finish the activity, and the page can call back
 * through JsBridge.
 */
package obrino.library.zxing.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.api.UserGatewayService;
import com.example.electronic.xixin.baen.BaseResponse;
import com.example.electronic.xixin.baen.QrCodeBean;
import com.example.electronic.xixin.baen.QueryCompanyBean;
import com.example.electronic.xixin.baen.ScanBean;
import com.example.electronic.xixin.baen.ScanPersonageinfo;
import com.example.electronic.xixin.baen.SpanBean;
import com.example.electronic.xixin.baen.ZmInfo;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.xixin.uitl.QrContentChecker;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.view.ConfirmDialog;
import com.example.xixinelectronic.R;
import com.gj.base.lib.converter.JsonConverterFactory;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obrino.library.zxing.camera.CameraManager;
import obrino.library.zxing.decode.CaptureActivityHandler;
import obrino.library.zxing.decode.InactivityTimer;
import obrino.library.zxing.decode.BitmapLuminanceSource;
import obrino.library.zxing.view.ViewfinderView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Opens the camera to scan QR codes and handles the decoded content.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    /**
     * Header views are filled in by ButterKnife.bind in onCreate and are null before that call, so
     * nothing may touch them earlier.
     */
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.text_right)
    TextView textRight;
    @BindView(R.id.ic_headpic)
    CircleImageView icHeadpic;
    @BindView(R.id.layout_return)
    LinearLayout layoutReturn;
    @BindView(R.id.ic_headright)
    ImageView icHeadright;
    @BindView(R.id.ic_cup)
    ImageView icCup;
    @BindView(R.id.layou_cup)
    LinearLayout layouCup;
    /**
     * Bound by ButterKnife and assigned again by findViewById in onCreate; getViewfinderView and
     * drawViewfinder hand it out.
     */
    @BindView(R.id.viewfinder_view)
    ViewfinderView viewfinderView;
    /**
     * Hosts the page at UrlConfig.xidQrcodeUrl. loadInputPage makes it visible, and onKeyDown
     * walks its history on Back.
     */
    @BindView(R.id.webView)
    WebView webView;
    /**
     * Created in initCamera only while null, then quit and cleared in onPause, so every resume
     * builds a fresh handler; getHandler returns null while paused or when the camera failed to
     * open.
     */
    private CaptureActivityHandler captureHandler;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume reads it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    private boolean hasSurface;
    /**
     * decodeFormats and characterSet are reset to null in every onResume and passed unchanged to
     * CaptureActivityHandler.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Created in onCreate, told of activity on every decode, and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    private boolean playBeep;
    private boolean vibrate;
    private int scanMode = 0;

    /**
     * userName, phone and address come from the extras "name", "phone" and "addr", with "" in
     * place of a missing value; loadInputPage sends all three only when userName is not "".
     */
    private String userName="";
    private String phone;
    private String address;
    /**
     * Read from the "ismodel" extra. When true, handleDecode only looks for stamp-model codes and
     * skips all JSON and text routing.
     */
    private boolean isModel=false;
    /**
     * Read from the "applyid" extra. scanSignet and scanSignetByQr send and sign it unless it is
     * null or "1", and scanDxtSignet sends it as userId.
     */
    private String applyId;
    private Bundle extras;
    /**
     * sealName and sealCode come from the "sealname" and "sealcode" extras. A non-empty sealCode
     * sends text without exactly one '&' to scanDxtSignet, and sealName appears in that call's
     * success toast.
     */
    private String sealName;
    private String sealCode;
    /**
     * Shared by all network calls and page loads: each shows it and each of its handlers dismisses
     * it.
     */
    Dialog progressDialog;
    /**
     * Configured in onCreate as not cancelable; its confirm button dismisses it and finishes the
     * activity. scanSignetByQr shows it for state "-1".
     */
    ConfirmDialog tipDialog;
    /**
     * Holds the last decoded text parsed as ScanBean, or null when parsing failed.
     * scanSignetByQr's result handler reads it to report a login for type "004".
     */
    ScanBean scanBean;
    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        // Rewinding to 0 leaves the prepared player ready, so playBeepAndVibrate can call start
        // again on the next scan without preparing anew.
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };


    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must follow setContentView and come before the header views are used
        // below.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.capture);
        ButterKnife.bind(this);

        scanBean =null;
        // 初始化 CameraManager
        CameraManager.init(getApplication());


        viewfinderView = findViewById(R.id.viewfinder_view);

        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        progressDialog = DialogUtil.createLoadingDialog(this);
        // The dialog is built once here and reused by every scan result that needs a message.
        tipDialog = new ConfirmDialog(this,getLayoutInflater());
        tipDialog.setCancelable(false);
        tipDialog.setTitle("友情提示");
        tipDialog.setOnConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
                finish();
            }
        });
        tvHeadmiddle.setText("扫一扫");
        icHeadleft.setImageResource(R.mipmap.ic_back);
        // Both extras blocks read the same Bundle: the first takes the seal-request values, the
        // second the user details used by the web page.
        if (getIntent().getExtras()!=null){
             applyId =  (String) getIntent().getExtras().get("applyid");
             sealName = (String) getIntent().getExtras().get("sealname");
             sealCode = (String) getIntent().getExtras().get("sealcode");
        }

        extras = getIntent().getExtras();
        if(extras!=null){
            userName = extras.getString("name");
            phone = extras.getString("phone");
            address = extras.getString("addr");
            isModel = extras.getBoolean("ismodel");
            // These replacements keep the three strings non-null, so loadInputPage can compare
            // userName with "" directly.
            if(userName == null){
                userName = "";
            }
            if(phone == null){
                phone = "";
            }
            if (address == null){
                address = "";
            }
        }

        // Loading the page now means webView.getUrl is normally set by the time loadInputPage
        // checks it.
        initWebView();
    }

    @OnClick(R.id.layout_return)
    public void onclick(View view){
        // The only click bound here is the back layout, which closes the scanner.
        switch (view.getId()){
            case R.id.layout_return:
                finish();
                break;
         }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // After a pause without surface loss the surface still exists, so the camera opens at
        // once; otherwise surfaceCreated opens it once the surface is ready.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        // The beep is allowed only in normal ringer mode, so silent or vibrate mode disables it
        // until the next resume.
        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is created only once, because initBeepSound skips the work while mediaPlayer
        // is non-null.
        initBeepSound();
        vibrate = true;

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Decoding is stopped synchronously before closeDriver releases the camera, and the field
        // is cleared so initCamera builds a new handler on resume.
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        CameraManager.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        // Releases the timer, WebView and beep player that were created in onCreate and onResume.
        inactivityTimer.shutdown();
        webView.destroy();
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    /**
     * Handler scan result
     */
    public void handleDecode(Result result, Bitmap barcode) {
        // Called with the camera bitmap by the decode side and with a null bitmap from
        // onActivityResult; the bitmap is not read, only result.getText().
        inactivityTimer.onActivity();
        playBeepAndVibrate();

        String text = result.getText();

        // Empty text goes straight to scanSignetByQr with an empty qrString.
        if (text.equals("")){
            scanSignetByQr(text);
        }else if(text.split(",").length <= 6) {
           if (isModel){
               // The key is the last '/' segment. For example, "x/开票信息?/12345678" gives key
               // "12345678", which is sent to queryStampInfo whatever its length or content.
               if (text.contains("开票信息?")) {
                   String[] arr = text.split("/");
                   if (arr.length >1){
                       String key = arr[arr.length-1] ;
                       Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
                       Matcher m = p.matcher(key);
                       if (key.length() == 8 && ! m.find()){
                           queryStampInfo(key);
                       }else {
                           queryStampInfo(key);
                       }
                   }
               }else if (text.length() == 18 || text.length() == 19 ) {
                   Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");//包含中文
                   Matcher m = p.matcher(text);
                   if (!m.find()){//没有中文
                   }
               }
           }else {
               // Gson throws on text that is not JSON; the catch leaves scanBean null, so plain
               // text falls through to the payment check.
               try {
                   scanBean = new Gson().fromJson(text, ScanBean.class);
               }catch (Exception e){
                   scanBean = null;
               }
               // A JSON object whose type is "004" is sent whole to scanSignetByQr, and that
               // call's result handler then reports a login.
               if (scanBean != null && "004".equals(scanBean.getType())) {
                   scanSignetByQr(text);
               } else {
                   //支付二维码
                   QrCodeBean qrCodeBean = null;
                   try {
                       qrCodeBean = new Gson().fromJson(text, QrCodeBean.class);
                   } catch (Exception e) {

                   }
                   // Text whose zfqk field is "0" or "1" counts as a payment code, and nothing
                   // more is done with it here; every other text continues through the checks
                   // below.
                   if (qrCodeBean == null || (!"0".equals(qrCodeBean.getZfqk()) && !"1".equals(qrCodeBean.getZfqk()))) {

                       // Text accepted by QrContentChecker is dropped here, before any marker or
                       // request checks.
                       if (QrContentChecker.matches(text)) {
                           return;
                       }

                       // The key is the last '/' segment. An 8-character key with no character in
                       // U+4E00–U+9FA5, such as "AB12CD34", goes to the enterprise lookup; any
                       // other key, such as "张三", goes to the person lookup with what = 1.
                       if (text.contains("开票信息?")) {
                           String[] arr = text.split("/");
                           if (arr.length > 1) {
                               String key = arr[arr.length - 1];
                               Pattern p = Pattern.compile("[\\u4E00-\\u9FA5]");
                               Matcher m = p.matcher(key);
                               if (key.length() == 8 && !m.find()) {
                                   queryEnterpriseByCard(key);
                               } else {
                                   queryPersonInfo(key, 1);
                               }
                               return;
                           }
                       } else if (text.contains("个人信息?")) {
                           String[] arr = text.split("/");
                           if (arr.length > 1) {
                               String key = arr[arr.length - 1];
                               queryPersonInfo(key, 2);
                               return;
                           }
                       }
                       // Text that contains "http" anywhere gets no further handling.
                       if (!text.contains("http")) {
                           String[] parts = text.split("&");
                           // Exactly one '&' gives serial and code: "SN001&QRDATA" calls
                           // scanSignet("SN001", "QRDATA"), while "a&b&c" has three parts and
                           // falls to the sealCode check.
                           if (parts.length == 2) {//序列号&二维码
                               scanSignet(parts[0], parts[1]);
                           } else if (sealCode != null && !"".equals(sealCode)) {//dxt 盖章二维码
                               scanDxtSignet(applyId, sealName, sealCode, text);
                           } else {
                               // A text of 18 or 19 characters is handed to the web page; any
                               // other length becomes a seal-authorisation request.
                               if (text.length() == 18 || text.length() == 19) {//18 或 19 位编号
                                   loadInputPage(text);
                               } else {
                                   scanSignetByQr(text);
                               }
                           }
                       }
                   }
               }
           }
        }
    }

    public void queryStampInfo(String cardNo){
        // A new Retrofit instance is built against UrlConfig.yhxyApiBase on each call. Unlike the
        // other requests, this one neither shows progressDialog nor finishes the activity.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(UrlConfig.yhxyApiBase)
                .addConverterFactory(JsonConverterFactory.create())
                .build();
        UserGatewayService userGatewayService = retrofit.create(UserGatewayService.class);
        // The seal kind is the one the caller gave (sealcode); without one every model is asked for.
        Call<ZmInfo> modelCall = userGatewayService.querySignetModel(cardNo, sealCode);
        modelCall.enqueue(new Callback<ZmInfo>() {
            @Override
            public void onResponse(Call<ZmInfo> call, Response<ZmInfo> response) {
                if (response.body() == null) {
                    Toast.makeText(CaptureActivity.this,"没有查询到章模信息",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The server message, when present, is shown first, so a failing code can queue
                // two toasts in a row.
                if (response.body().getMsg()!=null)
                    Toast.makeText(CaptureActivity.this,response.body().getMsg(),Toast.LENGTH_SHORT).show();
                // A code other than "OK", or a missing or empty element list, counts as no stamp
                // model found.
                if (!"OK".equals(response.body().getCode()) || response.body().getData() == null || response.body().getData().getElements() == null || response.body().getData().getElements().size() == 0) {
                    Toast.makeText(CaptureActivity.this, "没有查询到章模信息", Toast.LENGTH_SHORT).show();
                    return;
                }
            }

            @Override
            public void onFailure(Call<ZmInfo> call, Throwable t) {
                Toast.makeText(CaptureActivity.this, getString(R.string.toastmsg), Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * Sends a serial number and code from an "a&b" scan. The token from UserPrefs goes into both
     * the params and the signature, with the same values.
     */
    public void scanSignet(String serialNum,String qrCode){

        progressDialog.show();
        ApiRequest signetScanRequest = new ApiRequest();

        signetScanRequest.params.put("method", "com.shuige.signet.scanning");
        signetScanRequest.params.put("token", UserPrefs.getInstance(CaptureActivity.this).getToken());
        signetScanRequest.params.put("serialNum", serialNum);
        signetScanRequest.params.put("qrCode", qrCode);
        String sign;
        // Every applyId other than "1" and null is sent and signed (a null value cannot be sent: the
        // call would fail). applyId must go into both the params and the signature or into
        // neither, or the two will not agree.
        if (applyId != null && !"1".equals(applyId)) {
            signetScanRequest.params.put("applyId", applyId);
            sign = RequestEncoder.signWithApplyId(applyId, "com.shuige.signet.scanning", UserPrefs.getInstance(CaptureActivity.this).getToken(), signetScanRequest.getAppKey(), signetScanRequest.getVersion(), signetScanRequest.getTimestamp(), serialNum, qrCode);
        } else {
            sign = RequestEncoder.sign("com.shuige.signet.scanning", UserPrefs.getInstance(CaptureActivity.this).getToken(), signetScanRequest.getAppKey(), signetScanRequest.getVersion(), signetScanRequest.getTimestamp(), serialNum, qrCode);
        }
        signetScanRequest.params.put("sign", sign);

        // BaseTask runs the call that HttpUtil built and passes the decoded data to onSuccess as
        // an Object, which is cast back here.
        BaseTask<SpanBean.DataBean> signetTask = new BaseTask<>(this, HttpUtil.getmInstance(this).signetScanning(signetScanRequest.params));
        signetTask.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                SpanBean.DataBean dataBean = (SpanBean.DataBean)data;
                handleSignetResult(dataBean);
            }

            @Override
            public void onFail() {
                // When the activity is already finishing, the dialog is left alone; otherwise it
                // is dismissed and the scanner is closed.
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    CaptureActivity.this.finish();
                }
            }

            public void handleSignetResult(SpanBean.DataBean dataBean){
                progressDialog.dismiss();
                // A missing name or a zero id counts as an invalid result and just closes the
                // screen.
                if (dataBean == null || dataBean.getSignetName() == null || dataBean.getSignetId() == 0) {
                    CaptureActivity.this.finish();
                    return;
                }
                // State "0" also shows the seal name with the authorised message; every path
                // through this method ends in finish.
                if (dataBean.getState().equals("0")) {
                    Toast.makeText(CaptureActivity.this, dataBean.getSignetName() + "已授权成功,请立即盖章", Toast.LENGTH_SHORT).show();
                    CaptureActivity.this.finish();
                } else if (dataBean.getState().equals("1")) {
                } else if (dataBean.getState().equals("2")) {
                }
                CaptureActivity.this.finish();
            }
        });

    }

    /**
     * dxt 盖章二维码
     * @param userId 申请 id
     * @param sealName 印章名称
     * @param serialNum 印章编号
     * @param qrCode 二维码内容
     */
    public void scanDxtSignet(String userId,String sealName, String serialNum,String qrCode){

        // userId carries applyId and serialNum carries sealCode. No token is sent, and "sign"
        // stays empty as the existing note says.
        progressDialog.show();
        ApiRequest signetScanRequest = new ApiRequest();

        signetScanRequest.params.put("method", "com.shuige.dxt.signet.scanning");
        signetScanRequest.params.put("userId", userId);
        signetScanRequest.params.put("serialNum", serialNum);
        signetScanRequest.params.put("qrCode", qrCode);
        //该接口不签名
        signetScanRequest.params.put("sign", "");

        BaseTask<BaseResponse> signetTask = new BaseTask<>(this, HttpUtil.getmInstance(this).dxtSignetScanning(signetScanRequest.params));
        signetTask.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                BaseResponse baseResponse = (BaseResponse) data;
                handleDxtResult(baseResponse);
            }

            @Override
            public void onFail() {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    CaptureActivity.this.finish();
                }
            }

            // The response body is not read. Any success reports that the seal from sealName is
            // ready to use.
            public void handleDxtResult(BaseResponse data){
                progressDialog.dismiss();

                Toast.makeText(CaptureActivity.this, "扫描成功,请立即使用" + sealName + "进行盖章", Toast.LENGTH_SHORT).show();
                Intent i = getIntent();
                if (i!=null) {
                    // The caller gets RESULT_CANCELED with extra "state" = "0", so it must read
                    // the extra rather than the result code to detect success.
                    i.putExtra("state","0");
                    setResult(RESULT_CANCELED, i);
                }
                CaptureActivity.this.finish();
            }
        });
    }


    /**
     * 按二维码内容请求盖章授权
     *
     * @param qrString 二维码内容
     */
    public void scanSignetByQr(String qrString) {
        progressDialog.show();
        ApiRequest signetScanRequest = new ApiRequest();
        // The method is stored on the request and read back through getMethod, so the params and
        // the signature use the same string.
        signetScanRequest.setMethod("com.shuige.signet.scanning");
        signetScanRequest.params.put("method", signetScanRequest.getMethod());
        signetScanRequest.params.put("token", UserPrefs.getInstance(CaptureActivity.this).getToken());
        signetScanRequest.params.put("qrString", qrString);
        String sign;
        // This matches scanSignet: applyId "1" or null is left out of both the params and the signature.
        if (applyId != null && !"1".equals(applyId)) {
            signetScanRequest.params.put("applyId", applyId);
            // The qr string and applyId are passed to the signer in the same pair that goes into
            // the params.
            sign  = RequestEncoder.signWithExtra(signetScanRequest.getMethod(), UserPrefs.getInstance(CaptureActivity.this).getToken(), signetScanRequest.getAppKey(), signetScanRequest.getVersion(), signetScanRequest.getTimestamp(),qrString,applyId);
        } else {
            sign = RequestEncoder.sign(signetScanRequest.getMethod(), UserPrefs.getInstance(CaptureActivity.this).getToken(), signetScanRequest.getAppKey(), signetScanRequest.getVersion(), signetScanRequest.getTimestamp(), qrString);
        }
        signetScanRequest.params.put("sign", sign);
        BaseTask<SpanBean.DataBean> signetTask = new BaseTask<>(this, HttpUtil.getmInstance(this).signetScanning(signetScanRequest.params));
        signetTask.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                SpanBean.DataBean dataBean = (SpanBean.DataBean)data;
                handleSignetResult(dataBean);
            }

            public void handleSignetResult(SpanBean.DataBean dataBean){
                progressDialog.dismiss();
                // A "004" login scan ends here with a login toast, whatever dataBean holds.
                if (scanBean != null && "004".equals(scanBean.getType())){
                    Toast.makeText(CaptureActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
                    CaptureActivity.this.finish();
                    return;
                }
                if (dataBean != null) {

                    if (dataBean.getSignetName() != null && dataBean.getSignetId() != 0){

                        // State "3" with a valid seal shows the server message or a default
                        // no-permission text, then closes.
                        if ("0".equals(dataBean.getState())) {
                            Toast.makeText(CaptureActivity.this, dataBean.getSignetName() + "已授权成功,请立即盖章", Toast.LENGTH_SHORT).show();
                            CaptureActivity.this.finish();
                        } else if ("1".equals(dataBean.getState())) {

                        } else if ("2".equals(dataBean.getState())) {
                        } else if ("3".equals(dataBean.getState())) {
                            if (dataBean.getMsg() != null) {
                                Toast.makeText(CaptureActivity.this, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CaptureActivity.this, "你暂无该印章的使用权限，请联系管理员！", Toast.LENGTH_SHORT).show();
                            }
                            CaptureActivity.this.finish();
                        }

                    }else if("3".equals(dataBean.getState())) {
                        Toast.makeText(CaptureActivity.this, dataBean.getMsg(), Toast.LENGTH_SHORT).show();
                        CaptureActivity.this.finish();
                    }
                    // This check runs after the branches above and on its own. State "-1" shows
                    // tipDialog, and its confirm button closes the scanner.
                    if("-1".equals(dataBean.getState())) {
                        //未能识别的二维码
                        if (dataBean.getQrString() != null) {
                            tipDialog.setMessage("已识别的二维码内容," + dataBean.getQrString());
                        } else {
                            tipDialog.setMessage("未能识别该二维码内容");
                        }
                        tipDialog.show();
                    }
                }
            }

            @Override
            public void onFail() {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    CaptureActivity.this.finish();
                }
            }
        });
    }

    /**
     * what records which marker led here: 1 for an invoice key that failed the enterprise test, 2
     * for a personal-info key.
     */
    public void queryPersonInfo(String qrString,int what){
        progressDialog.show();
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setMethod("com.shuige.user.getByQrUrl");
        // This signer overload gets no token, and the key is signed as the single extra value that
        // is sent as "jobNo".
        String sign = RequestEncoder.sign(apiRequest.getMethod(), apiRequest.getAppKey(), apiRequest.getVersion(), apiRequest.getTimestamp(), qrString);
        apiRequest.params.put("method", apiRequest.getMethod());
        apiRequest.params.put("jobNo", qrString);
        apiRequest.params.put("sign", sign);
        BaseTask<ScanPersonageinfo.DataBean> personTask = new BaseTask<>(this, HttpUtil.getmInstance(this).getUserByQrUrl(apiRequest.params));
        personTask.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                ScanPersonageinfo.DataBean dataBean = (ScanPersonageinfo.DataBean) data;
                handlePersonInfo(dataBean);
            }

            @Override
            public void onFail() {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    CaptureActivity.this.finish();
                }
            }

            public void handlePersonInfo(ScanPersonageinfo.DataBean dataBean){
                progressDialog.dismiss();
                if (dataBean != null) {
                    if (what != 1){
                        if (what == 2){
                        }
                    }

                }
            }
        });

    }

    /**
     * Looks up an enterprise by an 8-character card number from an invoice-marker scan; no token
     * is sent or signed.
     */
    public void queryEnterpriseByCard(String cardNo){
        progressDialog.show();
        ApiRequest apiRequest = new ApiRequest();
        apiRequest.setMethod("com.lifesea.business.Enterprise.getByCardNo");
        String sign = RequestEncoder.signWithExtra(apiRequest.getMethod(), apiRequest.getAppKey(), apiRequest.getVersion(), apiRequest.getTimestamp(), cardNo);
        apiRequest.params.put("method", apiRequest.getMethod());
        apiRequest.params.put("cardNo", cardNo);
        apiRequest.params.put("sign", sign);
        BaseTask<QueryCompanyBean.DataBean> enterpriseTask = new BaseTask<>(this, HttpUtil.getmInstance(this).getEnterpriseByCardNo(apiRequest.params));
        enterpriseTask.handleResponse(new BaseTask.ResponseListener() {
            @Override
            public void onSuccess(Object data) {
                QueryCompanyBean.DataBean dataBean = (QueryCompanyBean.DataBean) data;
                handleEnterpriseInfo(dataBean);
            }

            @Override
            public void onFail() {
                if (!isFinishing()) {
                    progressDialog.dismiss();
                    CaptureActivity.this.finish();
                }
            }

            public void handleEnterpriseInfo(QueryCompanyBean.DataBean dataBean){
                progressDialog.dismiss();

                // A null bean or a missing or empty enterprise name counts as no result; only the
                // dialog is dismissed.
                if (dataBean != null && dataBean.getEntName() != null && !"".equals(dataBean.getEntName())) {
                }
            }
        });

    }



    public void pickPictureFromAblum(View view) {
        // Request code 1 is the only one onActivityResult handles.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    Result result;
                    // The picked URI is resolved to a file path through the MediaStore DATA
                    // column. An empty cursor leaves imagePath null, and decodeQrFromFile then
                    // returns null.
                    Uri uri = data.getData();
                    String[] proj = {MediaStore.Images.Media.DATA};
                    Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
                    String imagePath = null;
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(proj[0]);
                        imagePath = cursor.getString(columnIndex);// 图片在的路径
                    }
                    if (cursor != null) {
                        cursor.close();
                    }

                    result = decodeQrFromFile(imagePath);
                    if (result == null) {
                        Toast.makeText(getApplicationContext(), "解析错误，请选择正确的二维码图片", Toast.LENGTH_LONG).show();
                        break;
                    }

                    String resultString = result.getText();
                    // Empty decoded text shows a failure toast and reaches the finish below.
                    if (resultString.equals("")) {
                        Toast.makeText(CaptureActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
                    } else {
                        // The decoded text goes back to the caller under "result" with RESULT_OK,
                        // and is handled as a code seen by the camera; each branch closes the
                        // screen where it is done.
                        Intent resultIntent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("result", resultString);
                        resultIntent.putExtras(bundle);
                        CaptureActivity.this.setResult(RESULT_OK, resultIntent);
                        handleDecode(result, null);
                        // This break skips the finish below, leaving handleDecode's branches to
                        // decide whether to close the screen.
                        break;
                    }
                    CaptureActivity.this.finish();
                }
                break;
        }
        // super runs for every request code, including after the breaks above.
        super.onActivityResult(requestCode, resultCode, data);

    }


    private Result decodeQrFromFile(String imagePath) {
        Result result = null;
        // A null or empty path, or a file that is no picture, returns null.
        if (TextUtils.isEmpty(imagePath)) {
            return null;
        }
        Map<DecodeHintType, String> hints = new Hashtable<>();
        // The UTF-8 hint tells the reader how to decode byte-mode text in the code.
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        Bitmap sourceBitmap = BitmapFactory.decodeFile(imagePath);
        if (sourceBitmap == null) {
            return null;
        }
        // The full-size bitmap is wrapped as luminance data and binarised by HybridBinarizer;
        // QRCodeReader reads QR codes only, not other barcode formats.
        BitmapLuminanceSource source = new BitmapLuminanceSource(sourceBitmap);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
        QRCodeReader qrCodeReader = new QRCodeReader();
        // Each ZXing failure shows the same toast and leaves result null.
        try {
            result = qrCodeReader.decode(bitmap, hints);
        } catch (NotFoundException e) {
            Toast.makeText(CaptureActivity.this, "解析错误，请选择正确的二维码图片", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (ChecksumException e) {
            Toast.makeText(CaptureActivity.this, "解析错误，请选择正确的二维码图片", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (FormatException e) {
            Toast.makeText(CaptureActivity.this, "解析错误，请选择正确的二维码图片", Toast.LENGTH_LONG).show();
            e.printStackTrace();
        }
        return result;
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        // If the driver fails to open, the method returns before a handler exists, so no decoding
        // starts and getHandler stays null.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The null check stops a second handler from being built when the camera is opened again
        // without a pause between.
        if (captureHandler == null) {
            captureHandler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag guards against opening the camera twice if the callback comes more than once.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onResume wait for surfaceCreated instead of opening the
        // camera on a surface that is gone.
        hasSurface = false;

    }

    public ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    /**
     * Returns null while paused or before the camera has opened.
     */
    public Handler getHandler() {
        return captureHandler;
    }

    public void drawViewfinder() {
        viewfinderView.drawViewfinder();

    }

    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            // Routing the volume keys to the music stream lets them adjust the beep while this
            // screen is in front.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepCompletionListener);

            // The descriptor is closed once the player has its data source. An IOException leaves
            // mediaPlayer null, so playBeepAndVibrate plays no sound.
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(0.1f, 0.1f);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    private void playBeepAndVibrate() {
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        // vibrate is set true on every resume, so each decode vibrates for 200 ms.
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        //设置支持javascript脚本
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);//设置是否支持Plugin
        webSettings.setAllowFileAccess(true); //设置支持文件
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportZoom(true);//缩放
        //加载需要显示的网页

        webView.loadUrl(UrlConfig.xidQrcodeUrl);


        //网页端通过 JSInterface 调用 JsBridge 的方法
        webView.addJavascriptInterface(new JsBridge(), "JSInterface");

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // tel: links open an app for the number; pages with the same origin load in this
                // WebView; other URLs go to an external app, and a missing handler is ignored.
                // Returning true stops the WebView from loading any URL by itself.
                if (url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }else if (isAppPage(url)) {
                    webView.loadUrl(url);
                }else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return true;
            }
            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Page loads share progressDialog with the network calls; finishing or failing a
                // load dismisses it.
                progressDialog.show();
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                progressDialog.dismiss();
            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                super.onReceivedError(webView, errorCode, description, failingUrl);
                progressDialog.dismiss();


            }
        });

        // Setting a WebChromeClient lets the page's alert() calls show the default dialog.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
                return super.onJsAlert(webView, url, message, result);
            }
        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and closes the scanner only when there is none;
        // other keys return false and keep their default handling.
        if (webView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
            webView.goBack();
            return true;
        }else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }

        return false;
    }

    /*
    调用网页的 isInput 并显示网页
     */
    public void loadInputPage(String code){
        // Nothing is sent unless the current page has the scanner page's origin, so the token only
        // goes to that page; a page that has not loaded yet has a null URL and is skipped too.
        if (!isAppPage(webView.getUrl())) {
            return;
        }
        // The page's isInput must accept both forms: (code, name, phone, address, token) when a
        // user name was given, and (code, token) otherwise. Every value is escaped first.
        if(!"".equals(userName)){
            webView.loadUrl("javascript:isInput('" + escapeJs(code) + "','" + escapeJs(userName) + "','" + escapeJs(phone) + "','" + escapeJs(address) + "','"+ escapeJs(UserPrefs.getInstance(CaptureActivity.this).getToken()) +"')");
        }else {
            webView.loadUrl("javascript:isInput('" + escapeJs(code) + "','" + escapeJs(UserPrefs.getInstance(CaptureActivity.this).getToken()) +"')");
        }
        webView.setVisibility(View.VISIBLE);
    }

    // 判断地址是否与扫码网页同源（协议、主机、端口一致）
    private boolean isAppPage(String url) {
        if (url == null) {
            return false;
        }
        Uri base = Uri.parse(UrlConfig.xidQrcodeUrl);
        Uri target = Uri.parse(url);
        return base.getScheme() != null && base.getScheme().equalsIgnoreCase(target.getScheme())
                && base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    // 转义引号、反斜杠和换行，使内容只作为 JS 字符串使用
    private String escapeJs(String value) {
        // Backslashes are replaced first so the backslashes added for quotes are not doubled
        // again; for example, O'Neil becomes O\'Neil. String.valueOf turns a null value into the
        // text "null".
        return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

     //java和js交互的类
     final class JsBridge {

        //关闭H5界面
        @JavascriptInterface
        public void closeH5(){
             // Lets the page close the whole scanner activity.
             finish();
        }

        /**
         *  重新打开扫一扫界面
         */
        @JavascriptInterface
        public void openScanQRcode(){
            // The new scanner starts from an intent without extras, so applyId, the seal values,
            // isModel and the user details fall back to their defaults there.
            Intent intent = new Intent(CaptureActivity.this,CaptureActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void openEntInfo(String entId){
        }
    }



}
