/*
 * Lets the user pick photos, compress them, upload each one and then submit the uploaded photos as
 * a picture-signed contract. `imageBeans` is the shared list behind the grid: compressed files are
 * inserted just before the trailing add cell, and each upload writes its returned url and progress
 * back into its bean. Background threads and upload callbacks update beans, then post messages to
 * `handler`, which refreshes the adapter. Contract types are fetched once in `init` into
 * `childTypes` and `childTypeGroups` for the picker, and the chosen type arrives through
 * `RefreshDicValEvent`. On "next", all non-add-cell beans must hold urls, which are joined with
 * commas and sent to the server before moving to `ContractPactSignActivity`.
 */
package com.example.electronic.xixincontract.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.electronic.sealsignbao.ImagePagerSealBaoActivity;
import com.example.electronic.sealsignbao.adapter.ImageGridAdapter;
import com.example.electronic.sealsignbao.base.BaseActivity;
import com.example.electronic.sealsignbao.bean.ImageBean;
import com.example.electronic.sealsignbao.config.AppPaths;
import com.example.electronic.sealsignbao.constant.BundleKeys;
import com.example.electronic.sealsignbao.util.ClickGuard;
import com.example.electronic.sealsignbao.util.PickerDialogs;
import com.example.electronic.sealsignbao.util.ToastManager;
import com.example.electronic.sealsignbao.view.ThemeDialogUtils;
import com.example.electronic.xixin.BaseApplication;
import com.example.electronic.xixin.api.request.ApiRequest;
import com.example.electronic.xixin.http.BaseTask;
import com.example.electronic.xixin.http.HttpUtil;
import com.example.electronic.xixin.uitl.AppCleanUtil;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.DialogUtil;
import com.example.electronic.xixin.uitl.RequestEncoder;
import com.example.electronic.xixin.uitl.UserPrefs;
import com.example.electronic.xixin.view.PhotoPopupWindow;
import com.example.electronic.xixincontract.bean.ContractData;
import com.example.electronic.xixincontract.bean.ContractTypeJsonData;
import com.example.electronic.xixincontract.bean.RefreshDicValEvent;
import com.example.xixinelectronic.R;
import com.gj.base.lib.adapter.BaseRecyclerAdapter;
import com.gj.base.lib.util.AppSettingsUtils;
import com.gj.base.lib.util.CollectionUtils;
import com.gj.base.lib.util.StringUtils;
import com.gj.base.lib.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPicker;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import top.zibin.luban.Luban;

public class ContractPicSignActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;    //图片展示
    @BindView(R.id.ic_headleft)
    ImageView icHeadleft;
    @BindView(R.id.tv_headmiddle)
    TextView tvHeadmiddle;
    @BindView(R.id.tv_file_name)
    TextView tv_file_name;
    @BindView(R.id.tv_contract_type)
    TextView tv_contract_type;

    /**
     * Adapter over `imageBeans`; every change to that list or to a bean's progress needs a
     * `notifyDataSetChanged`, normally sent through `handler`.
     */
    private ImageGridAdapter imageAdapter;
    private Dialog loadingDialog;
    /**
     * Created in `init` and bound to the looper of the thread running `init`, so worker-thread
     * `sendEmptyMessage` calls end up refreshing the adapter on that thread.
     */
    private Handler handler;
    /**
     * Message code posted after a server upload stores its url.
     */
    private final int uploadDoneWhat = 10000;
    /**
     * Message code posted on each step of the simulated progress loop in `uploadImage`.
     */
    private final int uploadProgressWhat = 10002;
    /**
     * Set by `uploadPendingImage` and `collectUploadedUrls`; the submit step in `onClick` reads it
     * right after `uploadPendingImage`, so that method's scan decides whether submission goes
     * ahead.
     */
    private boolean allUploaded = true;
    private int currentIndex = 0;
    /**
     * Rebuilt on every `openImagePager` call and passed to the pager as its image list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * `templateId`, `isCommon` and `processCount` are filled from `RefreshDicValEvent` and sent
     * with the contract in `submitContract`.
     */
    private int templateId;
    private String isCommon;
    private String filePathsJoined;
    MultipartBody multipartBody = null;
    /**
     * Grid data; the last element is always the add cell, so loops that handle photos stop at
     * `size() - 1`.
     */
    ArrayList<ImageBean> imageBeans;
    ArrayList<String> selectedPhotos;
    private PhotoPopupWindow photoPopup;
    /**
     * Defaults to "1" so the enterprise approval check passes until an event reports "0", meaning
     * no approval process is set.
     */
    private String processCount = "1";

    @Override
    public int getLayoutId() {
        return R.layout.activity_contract_pic_sign;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(mActivity)) {
            EventBus.getDefault().register(mActivity);
        }
        // From here on, `mActivity` is used as the context and EventBus subscriber, and it must be
        // registered before `RefreshDicValEvent` can reach `onEventMainThread`.
        BaseApplication.getInstance().registerActivity(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        tvHeadmiddle.setText("照片上传");
        icHeadleft.setImageResource(R.mipmap.ic_back);
        loadingDialog = DialogUtil.createLoadingDialog(mActivity);
        imageBeans = new ArrayList<ImageBean>();
        selectedPhotos = new ArrayList<>();
        //添加最后一张添加凭证的图片
        ImageBean addCell = new ImageBean();
        // Seeds the list with the empty add cell. Item clicks at the last position open the photo
        // popup instead of an image.
        imageBeans.add(imageBeans.size(), addCell);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Three-column grid; with the 30-image cap this holds at most 31 cells including the add
        // cell.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ImageGridAdapter(mActivity, imageBeans);
        recyclerView.setAdapter(imageAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        // Starts the contract type request; if it fails or returns an empty list, the activity
        // finishes.
        loadContractTypes();
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted by `compressImages` when compression completes; it closes the
                    // compression progress dialog.
                    case 1:
                        Log.d("+++", "" + imageBeans.size());
                        dismissDialog();
                        imageAdapter.notifyDataSetChanged();
                        break;
                    case uploadDoneWhat:
                        imageAdapter.notifyDataSetChanged();
                        break;
                    case uploadProgressWhat:
                        imageAdapter.notifyDataSetChanged();
                        break;
                }
                return true;
            }
        });
        imageAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener<ImageBean>() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The last position is the add cell. Any other bean whose progress is below 100
                // starts a new upload when tapped; a finished one opens in the pager.
                if (imageBeans.size() == (position + 1)) {
                    showPhotoPopup();
                } else {
                    if (imageBeans.get(position).getUrlProgress() < 100) {
                        File file = new File(imageBeans.get(position).getPath());
                        uploadImage(file, position);
                    } else {
                        openImagePager(position);
                    }
                }

            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // 233 is the request code given to `PhotoPicker.start` in `popupListener`, so only
            // picker results go on to compression.
            if (requestCode == 233) {
                if (data != null) {
                    selectedPhotos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                    // Logs the first selected path, which relies on the picker returning at least
                    // one path.
                    Log.d("------xxx111-----", selectedPhotos.get(0).toString());
                    compressImages(selectedPhotos);
                }
            }
        }
    }


    /**
     * Returns nothing; it opens the pager at `position`, which indexes `imageBeans`, so it lines
     * up with `imageUrls` only while every earlier bean has a url or a path.
     */
    protected void openImagePager(int position) {
        imageUrls.clear();
        //构建新的list
        for (ImageBean imageBean : imageBeans) {
            // Prefers the server url and falls back to the local compressed path. Beans with
            // neither are skipped.
            if (!TextUtils.isEmpty(imageBean.url)) {
                imageUrls.add(imageBean.url);
            } else {
                if (!TextUtils.isEmpty(imageBean.getPath())) {
                    imageUrls.add(imageBean.getPath());

                }
            }
        }
        Intent intent = new Intent(this, ImagePagerSealBaoActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", position);
        startActivity(intent);
    }


    /**
     * Builds the compression target folder from `AppPaths`, creates it if needed, and returns it
     * with a trailing slash for Luban's `setTargetDir`.
     */
    private String getSaveDir() {

        String baseDir = AppPaths.ROOT_DIR + AppPaths.COMPRESS_DIR + "/";
        File file = new File(baseDir);
        file.mkdirs();
        return baseDir;
    }

    /**
     * Runs two things in parallel: a thread that animates progress, and the real upload through
     * `uploadMultipart`. Progress reaches 100 either by the animation or when the upload succeeds.
     */
    public void uploadImage(File file, int position) {
        new Thread(new Runnable() {  //模拟上传进度
            @Override
            public void run() {
                // Stepping by 2 from 0 reaches exactly 100 after 50 steps, about 10 seconds at 200
                // ms per step. If a successful upload has already set the bean to 100, the next
                // check forces `progress` to 100 and the thread ends.
                int progress = 0;
                while (true) {
                    if (imageBeans.get(position).getUrlProgress() == 100) {
                        progress = 100;  //直接给他百分百
                    }
                    if (progress == 100) {
                        return;
                    }
                    progress += 2;
                    imageBeans.get(position).setUrlProgress(progress);
                    handler.sendEmptyMessage(uploadProgressWhat);
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();


        // The real upload starts at once on the caller's thread; its result is stored into
        // `imageBeans.get(position)`.
        uploadMultipart(buildMultipart(file), position);
    }


    /**
     * Shows nothing while the activity is finishing. Its positive button retries through
     * `uploadPendingImage`, which re-sends only the first bean that still has no url.
     */
    private void showUploadFailDialog() {
        if (!mActivity.isFinishing()) {
            ThemeDialogUtils.showDialog(mActivity,
                    "上传失败",
                    "当前网络比较差,请切换到网络较好的地点重新上传",
                    new ThemeDialogUtils.ButtonClickListener() {
                        @Override
                        public void negativeButton() {
                        }

                        @Override
                        public void positiveButton() {
                            // Retries one pending image per tap, not all failed ones.
                            uploadPendingImage();
                        }
                    }, true);
        }

    }


    private void compressImages(final List<String> imgPaths) {
        // Compression runs on the io scheduler. onComplete posts message 1, which dismisses this
        // progress dialog; onError dismisses it at once.
        showDialogProgress("正在压缩图片...");
        // `Flowable.just` emits the whole path list as one item, so `map` and `onNext` each run
        // once per pick.
        Flowable.just(imgPaths)
                .observeOn(Schedulers.io())
                .map(new Function<List<String>, List<File>>() {
                    @Override
                    public List<File> apply(List<String> strings) throws Exception {
                        // Luban's `get()` compresses synchronously inside this io-thread `map` and
                        // returns the output files.
                        return Luban.with(mActivity).load(strings)  //传入要压缩的图片集合
                                .ignoreBy(100)  //压缩阈值 100kb
                                .setTargetDir(getSaveDir())  //压缩保存文件夹
                                .get();  //开启压缩
                    }
                })
                // 回到主线程处理压缩结果
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.subscribers.DisposableSubscriber<List<File>>() {
                    @Override
                    public void onNext(List<File> files) {
                        addImages(files);

                    }

                    @Override
                    public void onError(Throwable t) {
                        // Any compression error closes the dialog here, because `onComplete` will
                        // not run to post message 1.
                        dismissDialog();
                        ToastManager.getInstance().show(mActivity, "图片压缩失败");
                    }

                    @Override
                    public void onComplete() {
                        Message msg = new Message();
                        msg.what = 1;
                        handler.sendMessage(msg);
                        // 列表刷新
                        imageAdapter.notifyDataSetChanged();


                    }
                    //压缩完成后加入列表并上传
                    private void addImages(List<File> files) {
                        for (File file : files) {   //对压缩的图压进行上传
                            ImageBean imageBean = new ImageBean();
                            imageBean.setPath(file.getPath());
                            imageBean.setUrlProgress(0);
                            File fIn = new File(imageBean.getPath());
                            // The insert index equals `size() - 1` before insertion, which is
                            // where the new bean lands ahead of the add cell. For example, with
                            // only the add cell (size 1) the bean goes to index 0 and the add cell
                            // moves to 1.
                            int position = imageBeans.size() - 1;
                            imageBeans.add(imageBeans.size() - 1, imageBean);
                            // Uploading here, as each file is added, gives every compressed photo
                            // an upload without waiting for a tap.
                            uploadImage(fIn, position);
                        }
                    }
                });
    }


    /**
     * Builds a new popup on each add-cell tap and anchors it at the bottom of the base layout's
     * container view; `popupListener` dismisses it.
     */
    private void showPhotoPopup() {
        photoPopup = new PhotoPopupWindow(mActivity, popupListener);
        photoPopup.showAtLocation(
                (View) mActivity.findViewById(com.gj.base.lib.R.id.container),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }


    @Override
    protected void onResume() {
        super.onResume();
        multipartBody = null;
    }

    @Override
    protected void onDestroy() {
        // Tears down what `init` set up: the EventBus registration, then each bean's bitmap is
        // recycled and cleared.
        super.onDestroy();
        EventBus.getDefault().unregister(mActivity);
        AppCleanUtil.clear();
        for (ImageBean bean : imageBeans) {
            if (bean.getBitmap() != null) {
                bean.getBitmap().recycle();
                bean.setBitmap(null);
            }
        }
    }

    @Override
    public View getReplaceView() {
        return null;
    }

    @OnClick({R.id.tv_contract_type, R.id.tv_next, R.id.layout_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_return:
                finish();
                break;
            case R.id.tv_contract_type:
                PickerDialogs.showContractTypePicker(mActivity, tv_contract_type, "合同类型", childTypes, childTypeGroups);
                break;
            case R.id.tv_next:
                // The validation chain below runs only when `ClickGuard.canClick()` returns true.
                // Checks run in order and only the first failing one shows a toast.
                if (ClickGuard.canClick()) {
                    if (TextUtils.isEmpty(tv_file_name.getText().toString())) {
                        ToastManager.getInstance().show(mActivity, "请输入文件名");
                    } else if (TextUtils.isEmpty(tv_contract_type.getText().toString())) {
                        ToastManager.getInstance().show(mActivity, "请选择合同类型");
                    } else if (StringUtils.isInvalidFileName(tv_file_name.getText().toString())) {
                        ToastManager.getInstance().show(mActivity, "请输入正确格式的文件名称");
                    } else if (AuthUtils.isEnterpriseLogin() && processCount.equals("0")) {
                        ToastManager.getInstance().show(mActivity, "该合同还未设置审批流程，请联系系统管理员");
                    } else if (imageBeans.size() > 1) {
                        // Builds `filePathsJoined` from the urls present now, then
                        // `uploadPendingImage` re-checks for beans without urls. If any exist, it
                        // starts one upload and submission waits for another tap.
                        collectUploadedUrls();
                        uploadPendingImage();
                        if (allUploaded) {
                            submitContract(filePathsJoined);
                        }
                    } else {
                        ToastManager.getInstance().show(mActivity, "请上传所需签发文件");
                    }
                }
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshDicValEvent event) {
        if (event != null) {
            templateId = event.getId();
            isCommon = event.getIsCommon();
            if (event.getProcessCount() != null) {
                processCount = event.getProcessCount();// 0 表示未设置审批流程
            }
        }
    }

    /**
     * `filePath` is the comma-joined url list built by `collectUploadedUrls`; `fileName` and the
     * type ids are read from the view and fields at call time.
     */
    private void submitContract(String filePath) {
        showDialogProgress(saveStr);
        ApiRequest req = new ApiRequest("1.0.8", true);
        req.setMethod("com.shuige.flow.photoSignProcess");
        req.params.put("method", req.getMethod());
        req.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        req.params.put("fileName", tv_file_name.getText().toString());
        // filePath 为多个Url地址，以逗号分隔
        req.params.put("filePath", filePath);
        req.params.put("isCommonType", isCommon);
        req.params.put("contractTemplateBussinessType", templateId + "");
        // `isUserLogin` is sent only for non-enterprise logins.
        if (!AuthUtils.isEnterpriseLogin()) {
            req.params.put("isUserLogin", "yes");
        }

        new BaseTask<ContractData>(mActivity, HttpUtil.get_Contract(mActivity).savePhotoSignProcess(RequestEncoder.encode(req.params)))
                .handleResponse(new BaseTask.ResponseListener<ContractData>() {
                    @Override
                    public void onSuccess(ContractData data) {
                        handleContractData(data);
                    }

                    // The progress dialog is dismissed in both outcomes. Navigation happens only
                    // when the server returned data, passing the new contract id and `state_pic`
                    // as the sign state.
                    private void handleContractData(ContractData data) {
                        dismissDialog();
                        if (data != null) {
                            Intent intent = new Intent(mActivity, ContractPactSignActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("contractId", data.getContractId());
                            bundle.putString("fileName", tv_file_name.getText().toString());
                            bundle.putString("contractType", tv_contract_type.getText().toString());
                            bundle.putString(BundleKeys.SIGN_STATE, "state_pic");
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }

                    @Override
                    public void onFail() {
                        ToastManager.getInstance().show(mActivity, "提交失败");
                        dismissDialog();
                    }
                });
    }

    private List<ContractTypeJsonData.ChildListBean> childTypes = new ArrayList<>();
    private List<List<ContractTypeJsonData.ChildListBean>> childTypeGroups = new ArrayList<>();

    /**
     * Called once from `init`; its result fills `childTypes` and `childTypeGroups`, which the type
     * picker reads on tap.
     */
    private void loadContractTypes() {
        showDialogProgress(loadingStr);
        ApiRequest req = new ApiRequest("1.0.8", true);
        req.setMethod("com.shuige.flow.contractTypeTree");
        req.params.put("method", req.getMethod());
        req.params.put("token", UserPrefs.getInstance(mActivity).getToken());
        new BaseTask<ContractTypeJsonData>(mActivity, HttpUtil.get_Contract(mActivity).getContractTypeTree(RequestEncoder.encode(req.params)))
                .handleResponse(new BaseTask.ResponseListener<ContractTypeJsonData>() {
                    @Override
                    public void onSuccess(ContractTypeJsonData data) {
                        handleContractTypes(data);
                    }

                    private void handleContractTypes(ContractTypeJsonData data) {
                        dismissDialog();
                        // An empty type list is treated like a failed request: toast, then
                        // `finish()`, since no type could be chosen.
                        if (CollectionUtils.isEmpty(data.getChildList())) {
                            ToastManager.getInstance().show(mActivity, "获取合同类型失败");
                            finish();
                        } else {
                            buildContractTypes(data.getChildList());
                        }
                    }

                    @Override
                    public void onFail() {
                        dismissDialog();
                        ToastManager.getInstance().show(mActivity, "获取合同类型失败");
                        finish();
                    }
                });
    }

    /*首页一级分类分别存放在childTypes中，
     * 即首页tv_contract_type点击弹出单选的一级分类
     *并且组成一个childTypeGroups 用于返回二级分类*/
    private void buildContractTypes(List<ContractTypeJsonData.ChildListBean> childTypesServer) {
        // Keeps the server's top-level list as is, and `childTypeGroups` gets one entry per
        // top-level type in the same order, so index i in one matches index i in the other.
        childTypes = childTypesServer;
        if (CollectionUtils.isNotEmpty(childTypes)) {
            for (int i = 0; i < childTypes.size(); i++) {
                // 构建第二层Group
                ArrayList<ContractTypeJsonData.ChildListBean> secondChildGroup = new ArrayList<>();
                // A type with no children gets a single blank placeholder with id 0, so its group
                // is never empty.
                if (CollectionUtils.isEmpty(childTypes.get(i).getChildList())) {
                    ContractTypeJsonData.ChildListBean defChild = new ContractTypeJsonData.ChildListBean();
                    defChild.setDicName("");
                    defChild.setId(0);
                    defChild.setIsCommon("");
                    defChild.setProcessCount("");
                    secondChildGroup.add(defChild);
                } else {
                    // Copies only name, id, isCommon and processCount of each child into new
                    // beans.
                    for (int j = 0; j < childTypes.get(i).getChildList().size(); j++) {
                        ContractTypeJsonData.ChildListBean child = new ContractTypeJsonData.ChildListBean();
                        child.setDicName(childTypes.get(i).getChildList().get(j).getDicName());
                        child.setId(childTypes.get(i).getChildList().get(j).getId());
                        child.setIsCommon(childTypes.get(i).getChildList().get(j).getIsCommon());
                        child.setProcessCount(childTypes.get(i).getChildList().get(j).getProcessCount());
                        secondChildGroup.add(child);
                    }
                    ContractTypeJsonData.ChildListBean defChild = new ContractTypeJsonData.ChildListBean();
                    defChild.setDicName("");
                    defChild.setId(-1);
                    defChild.setIsCommon("");
                    defChild.setProcessCount("");
                    // Prepends a blank placeholder with id -1. For example, children A and B give
                    // the group [blank(-1), A, B].
                    secondChildGroup.add(0, defChild);
                }
                childTypeGroups.add(secondChildGroup);
            }
        }
    }

    /**
     * Handles taps inside the photo popup. The popup is dismissed first, and only the photo item
     * triggers the permission request and picker.
     */
    private View.OnClickListener popupListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            RxPermissions rxPermissions = new RxPermissions(mActivity);
            photoPopup.dismiss();
            switch (view.getId()) {
                case R.id.item_popupwindows_Photo:
                    //相片选择
                    rxPermissions
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    handlePermission(granted);
                                }

                                private void handlePermission(Boolean granted) throws Exception {
                                    if (granted) {
                                        // At most 6 photos per pick, and at most 30 images in
                                        // total. The size counts the add cell, so once size
                                        // passes 24 the pick is cut to 31 - size. For example,
                                        // size 26 (25 images) allows 5 more.
                                        int count = 6;
                                        if (imageBeans.size() > (6 * 4)) {
                                            count = (6 * 5 + 1) - imageBeans.size();
                                        }
                                        // 31 cells means 30 photos plus the add cell, so no more
                                        // can be picked.
                                        if (imageBeans.size() >= (6 * 5 + 1)) {
                                            ToastUtils.show(mActivity, "限制上传" + (6 * 5) + "张");
                                        } else {
                                            // Opens the picker with result code 233, which
                                            // `onActivityResult` checks before compressing.
                                            PhotoPicker.builder()
                                                    .setPhotoCount(count)
                                                    .setShowCamera(true)
                                                    .setShowGif(true)
                                                    .setPreviewEnabled(false)
                                                    .start(mActivity, 233);
                                        }
                                    } else {
                                        // On denial, the positive button opens this app's system
                                        // settings page so the user can turn the permissions on.
                                        ThemeDialogUtils.showDialog(mActivity, "提示", "相机 或者 读写手机存储 权限被关闭，是否设置开启？", new ThemeDialogUtils.ButtonClickListener() {
                                            @Override
                                            public void positiveButton() {
                                                AppSettingsUtils.openAppDetails(mActivity, 1);
                                            }

                                            @Override
                                            public void negativeButton() {

                                            }
                                        });
                                    }
                                }
                            });
                    break;
            }
        }
    };

    /**
     * 收集已经上传的urls
     */
    private StringBuffer pathBuffer = null;

    /**
     * Rebuilds `pathBuffer` from the photo beans in order, skipping the add cell. Each bean
     * without a url sets `allUploaded` to false, starts an upload through `uploadPendingImage` and
     * shows a toast, so several missing urls mean several calls and toasts.
     */
    private void collectUploadedUrls() {
        pathBuffer = new StringBuffer();
        if (imageBeans != null && imageBeans.size() > 0) {
            for (int i = 0; i < imageBeans.size() - 1; i++) {
                if (!TextUtils.isEmpty(imageBeans.get(i).url)) {
                    pathBuffer.append(imageBeans.get(i).url + ",");
                    if (i == imageBeans.size() - 1) {
                        allUploaded = true;
                    }
                } else {
                    allUploaded = false;
                    uploadPendingImage();
                    ToastManager.getInstance().show(mActivity, "图片尚未全部上传，请等待");
                }
            }
            filePathsJoined = null;
            if (!TextUtils.isEmpty(pathBuffer.toString())) {
                // Drops the trailing comma, e.g. "a,b," becomes "a,b"; with no urls at all the
                // result stays null.
                filePathsJoined = pathBuffer.toString().substring(0, pathBuffer.toString().length() - 1);
            } else {
                filePathsJoined = null;
            }
        }
    }


    /**
     * Resets `allUploaded`, then scans for the first bean whose url is null and that has a local
     * path. It uploads only that one, records its index in `currentIndex`, and returns. A null-url
     * bean with no path still clears `allUploaded` but the scan moves on.
     */
    public void uploadPendingImage() {
        allUploaded = true;
        for (int i = 0; i < imageBeans.size() - 1; i++) {
            if (imageBeans.get(i).url == null) {   //检索url 为空的项
                allUploaded = false;
                if (imageBeans.get(i).getPath() != null) {//如果本地图片存在,上传图片，否则不执行
                    uploadMultipart(buildMultipart(getImageFile(i)), i);
                    currentIndex = i;
                    //上传当前等待上传的数据
                    return;
                }
            }
        }

    }

    /**
     * Wraps the file as one form part named "file" with the file's own name. This is the
     * single-part body that `uploadMultipart` sends.
     */
    public static MultipartBody buildMultipart(File file) {

        MultipartBody.Builder builder = new MultipartBody.Builder();
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        builder.addFormDataPart("file", file.getName(), body);
        builder.setType(MultipartBody.FORM);

        return builder.build();
    }

    //获取未上传图片的file
    public File getImageFile(int index) {
        // Expects a bean with a non-null path at `index`; `uploadPendingImage` checks this before
        // calling.
        return new File(imageBeans.get(index).getPath());
    }

    /**
     * 上传图片文件，成功后记录返回的url
     */

    private void uploadMultipart(MultipartBody img, final int position) {
        // `position` ties the response to its bean, so the index must still point at the same bean
        // when the callback runs.
        new BaseTask<String>(mActivity, HttpUtil.upload_down(mActivity).upload(img))
                .handleResponse(new BaseTask.ResponseListener<String>() {
                    @Override
                    public void onSuccess(String url) {
                        handleUploadUrl(url);
                    }

                    private void handleUploadUrl(String url) {
                        // Concatenating with "" turns a null response into the text "null", so
                        // after success the url is never null and `uploadPendingImage` will not
                        // pick this bean again.
                        imageBeans.get(position).url = "" + url;
                        imageBeans.get(position).setUrlProgress(100);
                        handler.sendEmptyMessage(uploadDoneWhat);
                    }

                    @Override
                    public void onFail() {
                        // On failure the bean keeps a null url and its current progress. The retry
                        // dialog is shown only while the activity is not finishing.
                        if (!mActivity.isFinishing()) {
                            ToastManager.getInstance().show(mActivity, "erro");
                            showUploadFailDialog();
                        }
                    }
                });
    }

}
