/*
 * Shows one contract's detail screen. It loads the contract detail and the contract type tree over
 * HTTP, then fills the header, the sign process list, the strip of file images and the operation
 * buttons. Operations of type "1" become bottom buttons and the rest go into the more menu. Both
 * end in submitOperation, a comment screen, a person picker, a PDF download or the stamp screen. A
 * successful operation reloads the detail and posts an EventBus update for the contract list,
 * while a bound print service and a status broadcast receiver print a label carrying a QR code.
 */
package com.example.electronic.xixincontract.activity;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.ImagePagerSealBaoActivity;
import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.sealsignbao.util.DateUtils;
import com.example.electronic.sealsignbao.util.ImageLoader2;
import com.example.electronic.sealsignbao.util.PdfDownloader;
import com.example.electronic.sealsignbao.util.PickerDialogs;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.sealsignbao.view.ThemeDialogUtils;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.activity.BluetoothDeviceListActiviy;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.QrCodeUtils;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixincontract.adapter.ContractSignAdapter;
import com.example.electronic.xixincontract.bean.ButtonOperationBean;
import com.example.electronic.xixincontract.bean.ContractImageData;
import com.example.electronic.xixincontract.bean.ContractSignDetailBean;
import com.example.electronic.xixincontract.bean.ContractTypeJsonData;
import com.example.electronic.xixincontract.bean.RefreshDicValEvent;
import com.example.electronic.xixincontract.bean.ReturnTestBean;
import com.example.electronic.xixincontract.bean.UpdateDataEvent;
import com.example.electronic.xixincontract.bean.myenum.ContractButtonStatusEnum;
import com.example.electronic.xixincontract.view.ContractMoreDialog;
import com.example.xixinelectronic.R;
import com.gj.base.lib.util.CollectionUtils;
import com.google.zxing.WriterException;
import com.gprinter.command.EscCommand;
import com.gprinter.command.GpCom;
import com.gprinter.command.LabelCommand;
import com.gprinter.service.GpPrintService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ContractSignDetailActivity extends BaseActivity {


    /**
     * Set to this in init before the extras are checked, so it is set even when init returns
     * early.
     */
    public static ContractSignDetailActivity instance = null;
    @BindView(R.id.layout08)
    LinearLayout layout08;
    @BindView(R.id.tv_item_username)
    TextView tvItemUsername;
    @BindView(R.id.tv_item_time)
    TextView tvItemTime;
    @BindView(R.id.layout_title)
    RelativeLayout layoutTitle;

    @BindView(R.id.ry_btn)
    LinearLayout ryBtn;
    @BindView(R.id.listView)
    ListView listView;
    @BindView(com.gj.base.lib.R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.tv_file_name)
    TextView tv_file_name;
    @BindView(R.id.detail_gridlist)
    RecyclerView detailGridlist;

    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.img_right)
    ImageView imgRight;

    @BindView(R.id.tv_contract_type)
    TextView tv_contract_type;
    @BindView(R.id.tv_contract_num)
    TextView tv_contract_num;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_line)
    View view_line;
    /**
     * Created in init only after the extras pass. Its rows come from buildProcessList, and it is
     * given the handler below.
     */
    ContractSignAdapter contractAdapter;
    /**
     * Built in init. Its items are replaced with menuOperations each time the right title icon is
     * tapped.
     */
    ContractMoreDialog moreDialog;
    Bundle extras;

    /**
     * Starts as the "processId" extra and is replaced by the contract id on each successful detail
     * load, so later loads query by contractId instead of applyId.
     */
    private String contractId;
    /**
     * Required: init stops when it is empty, and submitOperation sends only this id besides the
     * token.
     */
    private String applyId;
    private String entId;
    /**
     * Handler enterprise id of an active process row with recordType "0". It is passed on as
     * "entId_active" to the comment and person picker screens.
     */
    private String entIdActive;
    private String taskId;
    /**
     * Server code that decides at the end of handleDetail whether the contract type picker is
     * enabled.
     */
    private String typeState;
    private String templateType;

    /**
     * Top level contract types. childLists holds, at the same index, the second level options for
     * each of them.
     */
    private List<ContractTypeJsonData.ChildListBean> childList = new ArrayList<>();
    private List<List<ContractTypeJsonData.ChildListBean>> childLists = new ArrayList<>();

    /**
     * isCommon and templateType come from the detail load and can be overwritten by
     * RefreshDicValEvent. Both are passed to the stamp screen.
     */
    private String isCommon;
    private String signObjectType;
    private ContractSignDetailBean contractDetail;
    /**
     * Operations from the last load that returned a list. refreshOperationButtons splits them into
     * bottom buttons and menuOperations.
     */
    private List<ButtonOperationBean> operationList;
    /**
     * The same list object is kept across loads: it is cleared and refilled, and buildProcessList
     * changes its rows in place.
     */
    private ArrayList<ContractSignDetailBean.ProcessListBean> processList;
    /**
     * One entry per file, at the same index as fileList. Entries can be null. It is handed to the
     * full screen image pager.
     */
    private ArrayList<String> imagePaths;
    /**
     * ImageAdapter reads this field at bind time, so the strip shows whatever list the last detail
     * load stored.
     */
    List<ContractImageData.FlowContractListBean> fileList;
    List<ButtonOperationBean> menuOperations;
    /**
     * Stays null until a detail load succeeds. The QR dialog encodes it.
     */
    private String contractNo;

    /**
     * Pixel size of the first file image that has a path, measured in loadFirstImageSize and sent
     * to the stamp screen as strings.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Handed to ImageLoader2 only so that the image size can be measured.
     */
    @BindView(R.id.img_getwh)
    ImageView img_getwh;

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_sign_detail;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The check comes first because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        BaseApplication app = BaseApplication.getInstance();
        app.registerActivity(this);
        instance = this;
        // Stays disabled until a detail load returns a typeState that allows editing.
        tv_contract_type.setEnabled(false);

        processList = new ArrayList<>();
        operationList = new ArrayList<>();
        menuOperations = new ArrayList<>();

        extras = getIntent().getExtras();

        if (null != extras) {
            contractId = extras.getString("processId");
            applyId = extras.getString("applyId");
            taskId = extras.getString("taskId");
            entId = extras.getString("entId");

            // Returning here skips everything below. No request runs, the more dialog is not built
            // and the print service is not bound, and onDestroy checks printerConnection for that
            // case.
            if (TextUtils.isEmpty(applyId)) {
                ToastManager.getInstance().show(mActivity, "申请编号为空");
                return;
            }
            imgRight.setImageResource(R.mipmap.ic_more_button);
            imgRight.setVisibility(View.VISIBLE);

            // When the caller gave no enterprise id, the current user's id from AuthUtils is used.
            if (TextUtils.isEmpty(entId)) {
                entId = AuthUtils.getEntId();
            }
        } else {
            ToastManager.getInstance().show(mActivity, "申请编号为空");
            return;
        }

        tvTitle.setText("合同详情");

        contractAdapter = new ContractSignAdapter(mActivity, handler);
        listView.setAdapter(contractAdapter);

        // Both requests run at the same time and report back on their own. A failed type tree load
        // finishes the screen even if the detail loaded.
        showLoading();
        loadContractDetail();
        loadContractTypes();

        moreDialog = new ContractMoreDialog(mActivity, new ContractMoreDialog.MoreDialogListener() {
            @Override
            public void onOperationClick(final String operationType) {
                // The order of checks matters. "xzpdf" and "zj" are matched before the enum
                // lookup, so they never reach the comment screen. "cx", "cq" and "cs" reach their
                // confirm dialogs only when the enum does not send them to the comment screen
                // first.
                if (ClickGuard.canClick()) {
                    if ("xzpdf".equals(operationType)) {
                        // Reads contractDetail, so it needs a finished detail load. The signed PDF
                        // path is used before the unsigned one, and with neither nothing is
                        // downloaded.
                        if (contractDetail.getContract().getUrlPdfPathSign() != null) {
                            PdfDownloader.download(contractDetail.getContract().getUrlPdfPathSign(), mActivity, contractDetail.getContract().getContractName() + "_contract.pdf", mActivity);
                        } else if (contractDetail.getContract().getUrlPdfPath() != null) {
                            PdfDownloader.download(contractDetail.getContract().getUrlPdfPath(), mActivity, contractDetail.getContract().getContractName() + "_contract.pdf", mActivity);
                        }
                    } else if ("zj".equals(operationType)) {
                        Intent intent = new Intent(mActivity, SelectPersonActivity.class);
                        // Type 5 is the value SelectPersonActivity receives for this operation,
                        // together with both enterprise ids.
                        intent.putExtra("type", 5);
                        intent.putExtra("applyId", applyId);
                        intent.putExtra("entId", entId);
                        intent.putExtra("entId_active", entIdActive);
                        startActivity(intent);
                    } else if (ContractButtonStatusEnum.getEnumByTypeCode(operationType).isIntentComment()) {
                        Intent intent = new Intent(mActivity, ContractCommentActivity.class);
                        intent.putExtra("contractId", contractId);
                        intent.putExtra("applyId", applyId);
                        intent.putExtra("type", operationType);
                        intent.putExtra("entId", entId);
                        intent.putExtra("entId_active", entIdActive);
                        startActivity(intent);
                    } else if ("cx".equals(operationType)) {
                        // Cancelling does nothing. Only the confirm button submits the operation.
                        ThemeDialogUtils.showDialog(mActivity, "提示", "撤销合同前建议通知其他签署人，避免造成不必要的麻烦或纠纷。", "再想想", "确定撤销", new ThemeDialogUtils.ButtonClickListener() {
                            @Override
                            public void negativeButton() {

                            }

                            @Override
                            public void positiveButton() {
                                submitOperation(operationType);
                            }
                        });
                    } else if ("cq".equals(operationType) || "cs".equals(operationType)) {
                        ThemeDialogUtils.showDialog(mActivity, "提示", "本次催促将以短信形式发送给对方，是否确认发送？", new ThemeDialogUtils.ButtonClickListener() {
                            @Override
                            public void negativeButton() {

                            }

                            @Override
                            public void positiveButton() {
                                submitOperation(operationType);
                            }
                        });
                    } else {
                        submitOperation(operationType);
                    }
                }
                // Runs whether or not ClickGuard allowed the click, so a rejected rapid tap still
                // closes the menu.
                moreDialog.dismissMenu();
            }
        });

        // The binding completes later in PrinterServiceConnection, so printerService is null until
        // then. The receiver registered next is unregistered in onDestroy together with the
        // unbind.
        bindPrintService();
        IntentFilter statusFilter = new IntentFilter("action.device.real.status");
        registerReceiver(printStatusReceiver, statusFilter);

    }

    /**
     * Called on each successful detail load. Each call sets a new horizontal layout manager and a
     * new ImageAdapter, and the adapter reads fileList when it binds.
     */
    public void initImageGrid() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        detailGridlist.setLayoutManager(manager);
        detailGridlist.setAdapter(new ImageAdapter());
        detailGridlist.setNestedScrollingEnabled(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showQrCodeDialog(String qrCodeContent) {
        // Inflates a new coder_cat layout on each call and hides its head image and name. Only the
        // QR image, the print button and the Bluetooth button are used.
        View qrViewItem = LayoutInflater.from(this).inflate(R.layout.coder_cat, null);
        ImageView imageView = qrViewItem.findViewById(R.id.ECoder_image);
        ImageView img_head = qrViewItem.findViewById(R.id.personal_head);
        TextView txt_title = qrViewItem.findViewById(R.id.personal_name);
        TextView tv_print = qrViewItem.findViewById(R.id.tv_print);
        TextView tv_bluetooth = qrViewItem.findViewById(R.id.tv_bluetooth);
        img_head.setVisibility(View.GONE);
        txt_title.setVisibility(View.GONE);
        // The QR bitmap is 300 by 300 pixels. A WriterException only leaves the image empty.
        int qrSize = 300;
        try {
            // Before the detail has loaded there is no contract number to encode.
            if (!TextUtils.isEmpty(qrCodeContent)) {
                Bitmap qrBmp = QrCodeUtils.createQrCode(qrCodeContent, qrSize, qrSize);
                imageView.setImageBitmap(qrBmp);
            }
        } catch (WriterException e1) {
            e1.printStackTrace();
        }

        tv_print.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // printLabel is not called from here. It runs from printStatusReceiver when a
                    // status broadcast with request code 253 arrives. 253 is the same number
                    // passed here, so the two must be changed together.
                    // Before the print service is bound there is no printer to ask either.
                    if (printerService != null && printerService.d(0) == 1) {
                        printerService.a(0, 1000, 253);
                    } else {
                        ToastManager.getInstance().show(mActivity, "请连接打印设备");
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        });

        tv_bluetooth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBluetoothList();
            }
        });

        // A new Dialog is built on every call, and no reference to it is kept here.
        Dialog dialog = new Dialog(this, R.style.myDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(qrViewItem);
        dialog.show();
    }


    public void openBluetoothList() {
        //判断设备是否支持蓝牙功能
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            ToastManager.getInstance().show(mActivity, "设备不支持蓝牙");
            return;
        } else {
            if (!adapter.isEnabled()) {
                //跳转到系统蓝牙开启Activity
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // After the user enables Bluetooth the device list does not open by itself, so the
                // button has to be tapped again.
                startActivityForResult(intent, 10);
                return;
            }
        }

        //打开蓝牙设备列表
        Intent intent = new Intent(mActivity, BluetoothDeviceListActiviy.class);
        // The device list receives the 20 slot flags under "connect.status".
        boolean[] state = getConnectedPrinterStatus();
        intent.putExtra("connect.status", state);
        startActivity(intent);

    }

    /**
     * 判断打印机所在adapter的位置是否已经连接
     * true为已连接
     * false为没有连接
     */
    public boolean[] getConnectedPrinterStatus() {
        // Covers printer slots 0 to 19. Slot i is true only when b(i) returns 3. A RemoteException,
        // or a print service not bound yet, leaves that slot false.
        boolean[] connectStatus = new boolean[20];
        for (int i = 0; i < 20; i++) {
            connectStatus[i] = false;
        }
        for (int i = 0; i < 20; i++) {
            try {
                if (printerService != null && printerService.b(i) == 3) {
                    connectStatus[i] = true;
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }

        return connectStatus;
    }

    /**
     * 要连接打印机，必须绑定服务
     */
    private void bindPrintService() {
        // A new connection object is made on each call. onDestroy uses it both to unbind and to
        // decide whether the receiver was registered.
        printerConnection = new PrinterServiceConnection();
        Intent intent = new Intent(this, GpPrintService.class);
        // BIND_AUTO_CREATE starts GpPrintService if it is not running, and onServiceConnected
        // arrives later.
        bindService(intent, printerConnection, Context.BIND_AUTO_CREATE);
    }


    /**
     * Runs only from printStatusReceiver, after a status of 0 for request code 253. It builds one
     * label with a QR code holding applyId and a fixed text line, then hands the Base64 text of
     * the command bytes to the print service.
     */
    void printLabel() {
        LabelCommand tsc = new LabelCommand();
        tsc.a(40, 30);
        tsc.a(2);
        tsc.a(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);
        tsc.b(0, 0);
        tsc.a(EscCommand.ENABLE.ON);
        tsc.a();

        // 二维码内容为申请编号
        tsc.a(210, 180, LabelCommand.EEC.LEVEL_L, 7, LabelCommand.ROTATION.ROTATION_180, " " + applyId);

        tsc.a(210, 210, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_180, LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "示例精准查询");
        tsc.c(1, 1);
        tsc.d(2, 100);
        tsc.a(LabelCommand.FOOT.F5, 255, 255);

        // Base64.DEFAULT breaks the encoded text into lines.
        String labelCommand = Base64.encodeToString(com.gprinter.command.a.a(tsc.b()), Base64.DEFAULT);
        try {
            int code = printerService.b(0, labelCommand);
            // code is used as an index into ERROR_CODE.values(). The service's return codes must
            // therefore match the order in which the enum is declared.
            GpCom.ERROR_CODE error = GpCom.ERROR_CODE.values()[code];
            // SUCCESS shows nothing. Any other code shows a toast with the text GpCom.a gives for
            // it.
            if (error != GpCom.ERROR_CODE.SUCCESS) {
                Toast.makeText(getApplicationContext(), GpCom.a(error), Toast.LENGTH_SHORT).show();
            }
        } catch (RemoteException e) {

            e.printStackTrace();
        }

    }

    @OnClick({R.id.ic_qrcode, R.id.img_back, R.id.img_right, R.id.tv_contract_type})
    public void listen(View view) {
        switch (view.getId()) {
            case R.id.ic_qrcode:
                // contractNo is null before the first successful detail load.
                showQrCodeDialog(contractNo);
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.img_right:
                // The list is set again on each open, so the menu always matches the last
                // refreshOperationButtons call.
                moreDialog.setOperationList(menuOperations);
                moreDialog.showMenu();
                break;
            case R.id.tv_contract_type:
                // The view is disabled unless typeState allows editing, and disabled views deliver
                // no clicks. The picker gets both type lists by reference, and they are empty
                // until loadContractTypes succeeds.
                PickerDialogs.showContractTypePicker(mActivity, tv_contract_type, "合同类型", childList, childLists);
                break;
        }
    }

    /**
     * Any message, whatever its what or data, rebuilds the rows with update true, which shows
     * every process row flat, and then resizes the list. It is handed to ContractSignAdapter in
     * init.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            contractAdapter.setProcessList(buildProcessList(true));
            fixListViewHeight(listView);
        }
    };

    /**
     * Called by the "qs" bottom button. The stamp screen opens only once the first image's size is
     * known.
     */
    private void startSignFlow() {

        //开始签署页面
        loadFirstImageSize();
    }

    public void loadFirstImageSize() {
        // Only the first file with a non-empty path is measured, because the break stops the loop
        // after its load starts. With no such file, a zero size or a failed load, the stamp screen
        // does not open.
        for (ContractImageData.FlowContractListBean fileBean : contractDetail.getFileList()) {
            if (!TextUtils.isEmpty(fileBean.getFilePath())) {
                ImageLoader2.loadBitmapWithSize(mActivity, fileBean.getFilePath(), img_getwh, new ImageLoader2.SizeCallback() {
                    @Override
                    public void onSizeReady(int width, int height) {
                        if (height > 0 && width > 0) {
                            imageWidth = width;
                            imageHeight = height;
                            openStampActivity();
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
                break;
            }
        }
    }

    private void openStampActivity() {
        ContractImageData contractImageData = new ContractImageData();
        contractImageData.setProcessId(contractId);
        contractImageData.setFlowContractList(getSignableFiles());

        // Registers this screen with BaseApplication again, as init did.
        BaseApplication.getInstance().registerActivity(this);
        Intent intent = new Intent(mActivity, ContractNewSignDetailStampActivity.class);
        // This local Bundle hides the extras field, which keeps the intent's original extras.
        Bundle extras = new Bundle();
        extras.putSerializable("picbean", contractImageData);
        extras.putString("sign_agin", "sign_agin");
        // Width and height are sent as decimal strings, such as "1240" and "1754".
        extras.putString("imageWidth", "" + imageWidth);
        extras.putString("imageHeight", "" + imageHeight);
        extras.putString("isCommon", isCommon);
        extras.putString("contractTemplateType", templateType);
        extras.putString("typeCode", signObjectType);
        intent.putExtras(extras);
        startActivity(intent);
    }

    /**
     * 获取需要签署的文件列表
     */
    private List<ContractImageData.FlowContractListBean> getSignableFiles() {
        // Keeps files that have a non-empty path and a business type of "6" or "4", in fileList
        // order. For types "4", "5" and "6" the result holds the first and the third.
        List<ContractImageData.FlowContractListBean> files = new ArrayList<>();
        for (ContractImageData.FlowContractListBean fileBean : contractDetail.getFileList()) {
            if (!TextUtils.isEmpty(fileBean.getFilePath())) {
                if ("6".equals(fileBean.getFileBusinessType())) {
                    files.add(fileBean);
                } else if ("4".equals(fileBean.getFileBusinessType())) {
                    files.add(fileBean);
                }
            }
        }

        return files;
    }


    /**
     * Sets the ListView height to the sum of its rows, so it shows every row without scrolling
     * inside itself. Each row is built by the adapter and measured with unspecified size. With 3
     * rows of 60 px and a 2 px divider: 180 + 2 * 2 = 184 px.
     */
    public static void fixListViewHeight(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) {
                View listViewItem = listAdapter.getView(i, null, listView);
                listViewItem.measure(0, 0);
                totalHeight += listViewItem.getMeasuredHeight();
            }
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            // count rows have count minus one dividers between them.
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
            listView.setLayoutParams(params);
        }
    }

    /**
     * Called from init, from the retry clicks, after submitOperation, and on an UpdateDataEvent
     * aimed at "ContractDetail".
     */
    public void loadContractDetail() {

        if (applyId == null) {
            return;
        }

        ApiRequest apiRequest = new ApiRequest("1.0.8", true);
        apiRequest.params.put("method", "com.shuige.flow.getcontractPageDetailNew");
        apiRequest.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        // Queries by contractId when one is known and by applyId otherwise, never by both.
        if (!TextUtils.isEmpty(contractId)) {
            apiRequest.params.put("contractId", contractId);
        } else {
            apiRequest.params.put("applyId", applyId);
        }
        // taskId goes out as an empty string when it is missing, so the key is always present.
        if (TextUtils.isEmpty(taskId)) {
            apiRequest.params.put("taskId", "");
        } else {
            apiRequest.params.put("taskId", taskId);
        }
        if (!TextUtils.isEmpty(entId)) {
            apiRequest.params.put("entId", entId);
        } else {
            apiRequest.params.put("entId", AuthUtils.getEntId());
        }

        new BaseTask<>(this, HttpUtil.get_Contract(this).getContractDetail(RequestEncoder.encode(apiRequest.params))).handleResponse(new BaseTask.ResponseListener<ContractSignDetailBean>() {
            @Override
            public void onSuccess(ContractSignDetailBean result) {
                handleDetail(result);
            }

            @Override
            public void onFail() {
                // On failure a network error view is shown, and clicking it shows loading and
                // sends the same request again.
                showNetWork(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showLoading();
                        loadContractDetail();
                    }
                });
            }

            public void handleDetail(ContractSignDetailBean contractDetail) {
                // restore() runs before any branch, on every response that reaches here.
                restore();
                // A null body closes the screen. A missing contract or file list shows an empty
                // view that retries on click.
                if (contractDetail == null) {
                    ToastManager.getInstance().show(mActivity, "数据错误");
                    finish();
                } else if (contractDetail.getContract() == null || contractDetail.getFileList() == null) {
                    showEmptyClick("没有数据", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showLoading();
                            loadContractDetail();
                        }
                    });
                } else {
                    // The parameter hides the field of the same name, so the field is assigned
                    // through the outer instance.
                    ContractSignDetailActivity.this.contractDetail = contractDetail;

                    // If several rows have activeFlag "1", signObjectType comes from the last of
                    // them. entIdActive is taken only from active rows with recordType "0". When
                    // no row matches, or there is no process list, the earlier values stay.
                    if (contractDetail.getSignProcessList() != null) {
                        for (ContractSignDetailBean.ProcessListBean process : contractDetail.getSignProcessList()) {
                            if ("1".equals(process.getActiveFlag())) {
                                signObjectType = process.getSignObjectType();
                                if ("0".equals(process.getRecordType())) {
                                    entIdActive = process.getHandleUserEntId();
                                }
                            }
                        }
                    }

                    typeState = contractDetail.getContract().getTypeState();
                    isCommon = contractDetail.getContract().getContractTemplateTypeCommonFlag();
                    templateType = contractDetail.getContract().getContractTemplateType();

                    tv_contract_type.setText(contractDetail.getContract().getContractTemplateTypeName());
                    tv_file_name.setText(contractDetail.getContract().getContractName());
                    tvItemUsername.setText("" + contractDetail.getContract().getUserName());
                    // The contract id fills the number text, contractId and contractNo, so the QR
                    // code and later requests use it.
                    tv_contract_num.setText(contractDetail.getContract().getId());

                    contractId = contractDetail.getContract().getId();
                    contractNo = contractDetail.getContract().getId();

                    if (contractDetail.getContract().getAddTime() != null) {
                        // The second argument to DateUtils.formatTime is the current time
                        // formatted as "yyyy-MM-dd HH:mm".
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                        tvItemTime.setText(DateUtils.formatTime(contractDetail.getContract().getAddTime(), simpleDateFormat.format(new Date())));
                    }

                    fileList = contractDetail.getFileList();
                    imagePaths = new ArrayList<>();
                    // Uses the file path if there is one, and the thumbnail otherwise. A file with
                    // neither keeps its place as null, so positions match the image grid.
                    for (ContractImageData.FlowContractListBean fileBean : contractDetail.getFileList()) {
                        if (fileBean.getFilePath() != null) {
                            imagePaths.add(fileBean.getFilePath());
                        } else {
                            imagePaths.add(fileBean.getFileThumbnails());
                        }
                    }

                    // When the response has no operation list, the previous buttons and menu stay
                    // as they were.
                    if (contractDetail.getOperationList() != null) {
                        operationList.clear();
                        operationList.addAll(contractDetail.getOperationList());
                        refreshOperationButtons();
                    }

                    if (contractDetail.getSignProcessList() != null) {
                        processList.clear();
                        processList.addAll(contractDetail.getSignProcessList());
                        // A fresh load uses update false, which folds hidden rows behind an
                        // expander row.
                        contractAdapter.setProcessList(buildProcessList(false));
                        fixListViewHeight(listView);
                    }

                    initImageGrid();

                    // "0" and "2" enable the type picker, and "1" and "3" disable it. Any other
                    // value leaves it as it was, and right after init that is disabled.
                    if ("0".equals(typeState)) {
                        tv_contract_type.setEnabled(true);
                    } else if ("1".equals(typeState)) {
                        tv_contract_type.setEnabled(false);
                    } else if ("2".equals(typeState)) {
                        tv_contract_type.setEnabled(true);
                    } else if ("3".equals(typeState)) {
                        tv_contract_type.setEnabled(false);
                    }

                }
            }
        });
    }

    /**
     * Called once, from init. An empty tree or a failed request closes the screen.
     */
    private void loadContractTypes() {

        final ApiRequest request = new ApiRequest("1.0.8", true);
        request.setMethod("com.shuige.flow.contractTypeTree");
        request.params.put("method", request.getMethod());
        request.params.put("token", UserPrefs.getInstance(mActivity).getToken());

        new BaseTask<>(mActivity, HttpUtil.get_Contract(mActivity).getContractTypeTree(RequestEncoder.encode(request.params))).handleResponse(new BaseTask.ResponseListener<ContractTypeJsonData>() {
            @Override
            public void onSuccess(ContractTypeJsonData result) {
                handleTypes(result);
            }

            public void handleTypes(ContractTypeJsonData response) {
                if (CollectionUtils.isEmpty(response.getChildList())) {
                    ToastManager.getInstance().show(mActivity, "获取合同类型失败");
                    finish();
                } else {
                    setContractTypes(response.getChildList());
                }
            }

            @Override
            public void onFail() {
                ToastManager.getInstance().show(mActivity, "获取合同类型失败");
                finish();
            }
        });
    }

    /**
     * childList keeps the server list itself, and childLists gets one new list per parent, at the
     * same index. A parent with no children gets a single blank entry with id 0. A parent with
     * children A and B gets a blank entry with id -1 first, then copies of A and B. childLists is
     * only appended to, which works because this runs once per screen.
     */
    private void setContractTypes(List<ContractTypeJsonData.ChildListBean> list) {

        childList = list;
        if (CollectionUtils.isNotEmpty(list)) {
            for (int i = 0; i < list.size(); i++) {
                ArrayList<ContractTypeJsonData.ChildListBean> children = new ArrayList<>();
                if (CollectionUtils.isEmpty(list.get(i).getChildList())) {
                    ContractTypeJsonData.ChildListBean child = new ContractTypeJsonData.ChildListBean();
                    child.setDicName("");
                    child.setId(0);
                    child.setIsCommon("");
                    child.setProcessCount("");
                    children.add(child);
                } else {
                    for (int m = 0; m < list.get(i).getChildList().size(); m++) {
                        ContractTypeJsonData.ChildListBean child = new ContractTypeJsonData.ChildListBean();
                        child.setDicName(list.get(i).getChildList().get(m).getDicName());
                        child.setId(list.get(i).getChildList().get(m).getId());
                        child.setIsCommon(list.get(i).getChildList().get(m).getIsCommon());
                        child.setProcessCount(list.get(i).getChildList().get(m).getProcessCount());
                        children.add(child);
                    }

                    ContractTypeJsonData.ChildListBean child = new ContractTypeJsonData.ChildListBean();
                    child.setDicName("");
                    child.setId(-1);
                    child.setIsCommon("");
                    child.setProcessCount("");
                    children.add(0, child);
                }
                childLists.add(children);
            }
        }
    }

    /**
     * Rebuilds the bottom bar and menuOperations from operationList and keeps their order. Each
     * operation with type "1" adds an equal width button (width 0, weight 1), and every other
     * operation goes to the menu. The divider shows only when at least one button was added, and
     * the right icon only when the menu has items.
     */
    private void refreshOperationButtons() {
        ryBtn.removeAllViews();
        menuOperations.clear();
        view_line.setVisibility(View.GONE);
        for (final ButtonOperationBean operation : operationList) {
            if ("1".equals(operation.getOperationType())) {
                view_line.setVisibility(View.VISIBLE);
                View view = mInflater.inflate(R.layout.item_buttom_button_show, null);
                TextView textView = view.findViewById(R.id.tv_name);
                textView.setText("" + operation.getOperationName());
                LinearLayout container = view.findViewById(com.gj.base.lib.R.id.container);
                textView.setText(operation.getOperationName());
                container.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ClickGuard.canClick()) {
                            // "qs" and "wcqs" are checked before the enum, so they never go to the
                            // comment screen. "wcqs" submits only after confirmation.
                            if ("qs".equals(operation.getOperationCode())) {
                                startSignFlow();
                            } else if ("wcqs".equals(operation.getOperationCode())) {
                                ThemeDialogUtils.showDialog(mActivity, "提示", "确认完成后，合同将正式签署完成，具有相应的法律效力。", "再想想", "确认签署完成", new ThemeDialogUtils.ButtonClickListener() {
                                    @Override
                                    public void negativeButton() {

                                    }

                                    @Override
                                    public void positiveButton() {
                                        submitOperation(operation.getOperationCode());
                                    }
                                });
                            } else if (ContractButtonStatusEnum.getEnumByTypeCode(operation.getOperationCode()).isIntentComment()) {
                                Intent intent = new Intent(mActivity, ContractCommentActivity.class);
                                intent.putExtra("contractId", contractId);
                                intent.putExtra("applyId", applyId);
                                intent.putExtra("type", operation.getOperationCode());
                                intent.putExtra("entId", entId);
                                intent.putExtra("entId_active", entIdActive);
                                startActivity(intent);
                            } else {
                                submitOperation(operation.getOperationCode());
                            }
                        }
                    }
                });
                ryBtn.addView(view);
            } else {
                menuOperations.add(operation);
            }
        }
        if (menuOperations.size() <= 0) {
            imgRight.setVisibility(View.GONE);
        } else {
            imgRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开大图浏览
     */
    protected void openImagePager(int position, ArrayList<String> paths) {
        // paths can hold null entries for files that had neither a path nor a thumbnail.
        Intent intent = new Intent(this, ImagePagerSealBaoActivity.class);
        intent.putExtra("image_urls", paths);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }

    @Override
    public View getReplaceView() {
        return scrollView;
    }

    /**
     * The server method comes from ContractButtonStatusEnum for the code, and only the token and
     * applyId are sent. On success, whatever the response holds, the progress dialog closes, the
     * list screen is told to update and the detail is reloaded, which rebuilds the buttons. On
     * failure only the dialog closes.
     */
    private void submitOperation(String operation) {
        if (applyId != null) {
            showDialogProgress("");
            ApiRequest request = new ApiRequest("1.0.8", true);
            request.params.put("method", ContractButtonStatusEnum.getMethodByTypeCode(operation));
            request.params.put("token", UserPrefs.getInstance(mActivity).getToken());
            request.params.put("applyId", applyId);

            new BaseTask<>(this, HttpUtil.get_Contract(this).contractOperation(RequestEncoder.encode(request.params))).handleResponse(new BaseTask.ResponseListener<ReturnTestBean>() {
                @Override
                public void onSuccess(ReturnTestBean result) {
                    handleResult(result);
                }

                public void handleResult(ReturnTestBean response) {
                    dismissDialog();
                    postUpdateEvent();
                    // Unlike the other reload paths, no showLoading is called here.
                    loadContractDetail();
                }

                @Override
                public void onFail() {
                    dismissDialog();
                }
            });
        } else {
            ToastManager.getInstance().show(mActivity, "申请编号为空，请返回重试!");
        }
    }

    /**
     * Aimed at "ContractList". onEventUpdateData here reacts only to "ContractDetail", so this
     * post does not reload this screen.
     */
    private void postUpdateEvent() {
        EventBus.getDefault().post(new UpdateDataEvent("update", "ContractList", ""));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
        // 打印服务和状态广播只在初始化成功时注册
        if (printerConnection != null) {
            unregisterReceiver(printStatusReceiver);
            unbindService(printerConnection);
        }
    }

    @Subscribe
    public void onEventUpdateData(UpdateDataEvent event) {
        if (event != null) {
            if ("ContractDetail".equals(event.getUpdateActivityName())) {
                if (!TextUtils.isEmpty(applyId)) {
                    showLoading();
                    loadContractDetail();
                }
            }
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshDicValEvent event) {
        if (event != null) {
            templateType = event.getId() + "";
            isCommon = event.getIsCommon();
        }
    }

    /**
     * Builds the rows for the sign process list. With update true it returns processList itself,
     * with every row reset to noProcess true and close false, so all rows show flat. With update
     * false it returns a new list of only the visible rows. A row is visible when its handleType
     * is "0" or "2" and its recordType is not "1". Every other row is hidden. The first hidden row
     * after a visible row turns the one before it into an expander. For example, rows of (handleType 0,
     * record 0), (0, 1), (1, any), (2, 0) give two visible rows, the first and the last, and the
     * first one becomes the expander. Rows are changed in place, so their flags carry over between
     * calls.
     */
    private ArrayList<ContractSignDetailBean.ProcessListBean> buildProcessList(boolean update) {
        ArrayList<ContractSignDetailBean.ProcessListBean> localList;
        if (update) {
            // Every row is reset in place, and the same list object is returned rather than a
            // copy.
            for (int i = 0; i < processList.size(); i++) {
                processList.get(i).setNoProcess(true);
                processList.get(i).setClose(false);
            }
            localList = processList;
        } else {
            localList = new ArrayList<>();
            // hiddenRows is never cleared. Once one row is hidden, later hidden rows no longer
            // mark an expander, so for rows visible, hidden, visible, hidden only the first row
            // becomes one.
            ArrayList<ContractSignDetailBean.ProcessListBean> hiddenRows = new ArrayList<>();

            for (int i = 0; i < processList.size(); i++) {
                processList.get(i).setNoProcess(true);
                processList.get(i).setClose(false);
                if ("0".equals(processList.get(i).getHandleType()) || "2".equals(processList.get(i).getHandleType())) {
                    if ("1".equals(processList.get(i).getRecordType())) {

                        // Only the first hidden row marks the expander. Later hidden rows just
                        // collect behind it. Hidden rows before any visible row have none.
                        if (hiddenRows.size() <= 0) {
                            // A hidden row skipped here is not added to hiddenRows, so the next
                            // hidden row that follows a visible row still marks it.
                            if (localList.isEmpty()) {
                                continue;
                            }
                            //把上一个设置为可以点击
                            localList.get(localList.size() - 1).setProcessStatus("点击展开内部流程");
                            localList.get(localList.size() - 1).setNoProcess(false);
                            localList.get(localList.size() - 1).setClose(true);

                        }

                        hiddenRows.add(processList.get(i));
                    } else {
                        localList.add(processList.get(i));
                    }
                } else {
                    // Rows whose handleType is neither "0" nor "2" follow the same marking rule as
                    // the hidden rows above.
                    if (hiddenRows.size() <= 0) {
                        if (localList.isEmpty()) {
                            continue;
                        }
                        localList.get(localList.size() - 1).setProcessStatus("点击展开内部流程");
                        localList.get(localList.size() - 1).setNoProcess(false);
                        localList.get(localList.size() - 1).setClose(true);
                    }
                    hiddenRows.add(processList.get(i));
                }

            }
        }
        return localList;
    }


    /**
     * Set when the service connects and cleared when it disconnects. showQrCodeDialog and
     * getConnectedPrinterStatus check it for null first.
     */
    private com.gprinter.a.a printerService = null;
    private PrinterServiceConnection printerConnection = null;

    /**
     * service connection
     */
    class PrinterServiceConnection implements ServiceConnection {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            printerService = null;
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

            // This is the only place printerService becomes non-null, and it runs only after
            // bindPrintService has been called.
            printerService = com.gprinter.a.a.a_2.a(service);
        }
    }


    /**
     * Only broadcasts carrying request code 253 are handled, and a missing code reads as -1 and is
     * ignored. A missing status reads as 16, which is not 0, so it shows the connect-printer toast
     * instead of printing.
     */
    private BroadcastReceiver printStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Log.d("TAG", action);
            if (action.equals("action.device.real.status")) {
                int requestCode = intent.getIntExtra("printer.request_code", -1);
                if (requestCode == 253) {
                    int status = intent.getIntExtra("action.printer.real.status", 16);
                    if (status == 0) {
                        printLabel();
                    } else {
                        Toast.makeText(mActivity, "请连接打印机", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }
    };


    /**
     * Has one item per fileList entry, and 0 items when the list is null or empty. Each item loads
     * the file path, or else the thumbnail, and with neither nothing is loaded into it.
     */
    class ImageAdapter extends RecyclerView.Adapter {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createImageHolder(parent, viewType);
        }

        public ImageHolder createImageHolder(ViewGroup parent, int type) {
            return new ImageHolder(LayoutInflater.from(mActivity).inflate(R.layout.sign_detail_img_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            bindImageHolder((ImageHolder) holder, position);
        }

        public void bindImageHolder(ImageHolder holder, int position) {
            if (fileList.get(position).getFilePath() != null) {
                ImageLoader2.loadImage(mActivity, fileList.get(position).getFilePath(), holder.imageView);
            } else if (fileList.get(position).getFileThumbnails() != null) {
                ImageLoader2.loadImage(mActivity, fileList.get(position).getFileThumbnails(), holder.imageView);
            }
        }


        @Override
        public int getItemCount() {
            if (fileList == null || fileList.size() == 0) {
                return 0;
            } else {
                return fileList.size();
            }
        }


        class ImageHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            ImageView imageView;

            public ImageHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.sign_item_img);
                // The whole item view takes the tap, not just the image.
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // The adapter position indexes imagePaths, which handleDetail built in fileList
                // order, so the pager opens at the tapped file.
                openImagePager(getPosition(), imagePaths);
            }
        }

    }


}
