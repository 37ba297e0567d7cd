/*
 * Sets up process-wide services once at startup and holds static state that every screen reads and
 * writes directly. attachBaseContext installs MultiDex first. onCreate then registers the push
 * service classes, configures the analytics agent, initialises Tiny, AuthUtils and EntCache,
 * relaxes the StrictMode VM policy on API 24 and later, configures Universal Image Loader, creates
 * the shared static lists and makes sure four folders under AppPaths.rootPath exist. Screens add
 * themselves with registerActivity so that finishAllActivities can close all of them at once.
 */
package com.example.electronic.xixin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.StrictMode;
import android.os.Vibrator;
import android.support.multidex.MultiDex;
import android.view.WindowManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.example.electronic.sealsignbao.common.AppPaths;
import com.example.electronic.sealsignbao.bean.SignFormBean1;
import com.example.electronic.sealsignbao.bean.SignFormBean2;
import com.example.electronic.sealsignbao.util.ImageLoader2;
import com.example.electronic.xixin.api.UrlConfig;
import com.example.electronic.xixin.baen.ApplyBean;
import com.example.electronic.xixin.baen.ApproveBean;
import com.example.electronic.xixin.baen.HomeInfo;
import com.example.electronic.xixin.baen.MailInfo;
import com.example.electronic.xixin.server.DemoIntentService;
import com.example.electronic.xixin.server.DemoPushService;
import com.example.electronic.xixin.uitl.AuthUtils;
import com.example.electronic.xixin.uitl.EntCache;
import com.example.electronic.xixincontract.bean.ContractTypeJsonData;
import com.igexin.sdk.PushManager;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.umeng.analytics.MobclickAgent;
import com.zxy.tiny.Tiny;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import me.itangqi.greendao.SignContacts;

public class BaseApplication extends Application {

    /**
     * Set to this object in onCreate, and getInstance reads it.
     */
    private static BaseApplication instance;
    public static boolean enabled=true;

    public static int pageIndex=1;

    /**
     * Starts at -1, which is not the index of any list entry.
     */
    public static int selectedIndex=-1;

    public static MailInfo mailInfo = new MailInfo();

    /**
     * Reset to 0 in onCreate, so it reads 0 until other code stores a value.
     */
    public static double displayScale;



    /**
     * The lists below are created empty in onCreate, so after startup they are non-null unless
     * other code assigns null.
     */
    public static List<List<HomeInfo>> homeInfoGroups;
    public static List<List<HomeInfo>> homeInfoGroupsAlt;

    public static String tokenA,tokenB,tokenC,tokenD,tokenG,tokenH,tokenI,tokenJ,textA,textB;

    public static List<SignFormBean1> signForms1;
    public static List<SignFormBean2> signForms2;

    public static List<ContractTypeJsonData.ChildListBean> contractTypes; //合同分类类别
    public static List<SignContacts> signContacts;

    public static ApplyBean applyBean;
    public static ApproveBean approveBean;

    public Vibrator vibrator;



    /**
     * Kept only in memory: setSessionId replaces it and nothing here persists it, so it is lost
     * when the process ends.
     */
    public static String sessionId;

    public static String loginName;
    public static String password;
    public static String idCard;
    public static String userPic;
    public static String userType;
    public static Drawable placeholderDrawable;

    public static void setSessionId(String s) {
        BaseApplication.sessionId = s;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        BaseApplication.enabled = enabled;
    }

    public static void setUserType(String userType) {
        BaseApplication.userType = userType;
    }

    public static void setLoginName(String loginName) {
        BaseApplication.loginName = loginName;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything else so that code run during the SDK setup below already finds
        // this object through getInstance.
        instance = this;


        //个推推送消息
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        // Both push calls take the application context, so the push SDK is not tied to any one
        // Activity.
        PushManager.getInstance().registerPushIntentService(this.getApplicationContext(), DemoIntentService.class);

        //友盟
        MobclickAgent.enableEncrypt(true);
        // enableEncrypt(true) turns on encryption of the data the analytics agent sends, and
        // E_UM_NORMAL selects its normal scenario type.
        MobclickAgent.setScenarioType(this.getApplicationContext(), MobclickAgent.EScenarioType. E_UM_NORMAL);

        //压缩初始化
        Tiny.getInstance().init(this);

        //鉴权包初始化
        AuthUtils.init(this);

        //EntCache初始化
        EntCache.init(this);
        if (Build.VERSION.SDK_INT >= 24) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }


        //手机上显示图片
        initImageLoader(getApplicationContext());

        //振动
        vibrator=(Vibrator)getApplicationContext()
                .getSystemService(Context.VIBRATOR_SERVICE);

        // Created here rather than at declaration, so each process start begins with empty lists.
        homeInfoGroups=new ArrayList<>();
        homeInfoGroupsAlt=new ArrayList<>();

        signForms1=new ArrayList<>();
        signForms2=new ArrayList<>();

        //合同分类
        contractTypes=new ArrayList<>();

        signContacts=new ArrayList<>();

        displayScale = 0;

        //建立文件夹（如果不存在的话）
        ensureSignFolder();
        ensureExportFolder();
        ensureCacheFolder();
        ensureImageFolder();


        // Only when UrlConfig.releaseServer is false is the certificate asset named by
        // UrlConfig.caCertificate opened and passed to ImageLoader2.createHttpClient. Glide then
        // loads each GlideUrl through OkHttp using that client.
        if(!UrlConfig.releaseServer){
            try {
                InputStream is = getApplicationContext().getAssets().open(UrlConfig.caCertificate);
                Glide.get(getApplicationContext()).register(GlideUrl.class, InputStream.class,
                        new OkHttpUrlLoader.Factory(ImageLoader2.createHttpClient(is)));
            } catch (IOException e) {
                // If the asset can't be opened, the stack trace is printed, Glide keeps its
                // default loader and startup goes on.
                e.printStackTrace();
            }
        }


    }
    /**
     * 创建印章根目录
     */
    private void ensureSignFolder() {
        // The path is rootPath + folder + "/", and File ignores the trailing slash. mkdir creates
        // only the last directory and returns false without throwing if the parent is missing or
        // creation fails. That result is ignored, so the folder may still be absent afterwards.
        String signRootPath = AppPaths.rootPath + AppPaths.signFolder + "/";
        File signRoot = new File(signRootPath);
        if (!signRoot.exists()) { //印章目录不存在
            signRoot.mkdir();
        }
    }


    /**
     * Same rule as ensureSignFolder, applied to AppPaths.exportFolder.
     */
    private void ensureExportFolder() {
        String exportPath = AppPaths.rootPath + AppPaths.exportFolder + "/";
        File exportRoot = new File(exportPath);
        if (!exportRoot.exists()) { //目录不存在
            exportRoot.mkdir();
        }
    }

    private void ensureCacheFolder() {
        String cachePath = AppPaths.rootPath + AppPaths.cacheFolder + "/";
        File cacheRoot = new File(cachePath);
        if (!cacheRoot.exists()) { //目录不存在
            cacheRoot.mkdir();
        }
    }

    private void ensureImageFolder() {
        String imagePath = AppPaths.rootPath + AppPaths.imageFolder + "/";
        File imageRoot = new File(imagePath);
        if (!imageRoot.exists()) { //目录不存在
            imageRoot.mkdir();
        }
    }

    /**
     * 初始化图片加载工具
     * @param context 上下文
     */
    private void initImageLoader(Context context) {
        // The memory cache keeps decoded images at most 720 x 1280 pixels and, through
        // denyCacheImageMultipleSizesInMemory, one size per image URI. Three download threads run
        // at priority NORM_PRIORITY - 1 = 4 and take tasks in FIFO order.
        // UsingFreqLimitedMemoryCache is capped at 2 * 1024 * 1024 = 2,097,152 bytes and evicts
        // the least often used bitmaps first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(this)
                .memoryCacheExtraOptions(720, 1280)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY -1)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .imageDownloader(new BaseImageDownloader(getApplicationContext()))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
        // Has to run before any displayImage call, because the library throws when it is used
        // before init.
        ImageLoader.getInstance().init(configuration);
    }


    /** * 单例模式 * @return BaseApplication的单例对象 */
    public synchronized static BaseApplication getInstance() {
        if (instance == null) {
            instance = new BaseApplication();
        }
        return instance;
    }

    /**
     *存放activity的list 容器
     */
    private List<Activity> activityStack = new LinkedList<Activity>();

    /**
     * 注册activity对象
     * @param activity 上下文
     */
    public void registerActivity(Activity activity){
        // Nothing checks for null or duplicates: the same Activity added twice is kept twice, and
        // nothing here ever removes an entry.
        activityStack.add(activity);
    }

    /**
     * 结束所有注册到该应用的activity
     */
    public void finishAllActivities(){
        // Walks every registered Activity and skips null entries. Entries stay in the list after
        // finish(), so a second call finishes them again. Any exception ends the loop, is printed
        // and swallowed, so the activities after it may stay open.
        try {
            for(Activity activity : activityStack){
                if(activity != null){
                    activity.finish();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Only asks the VM to collect garbage, and the runtime is free to ignore the request.
        System.gc();
    }

    private WindowManager.LayoutParams windowLayoutParams = new WindowManager.LayoutParams();

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes in secondary dex files can
        // already be loaded when onCreate touches the SDKs.
        MultiDex.install(this);
    }
}
