// Stand-in for Baidu's face SDK (face-platform), which no registry serves: the SDK's entry point. Its
// licence stays in force: no licence key or file is shipped, so initialize refuses and no liveness check
// ever completes on its own.
package com.baidu.idl.face.platform;

import android.content.Context;
import android.util.Log;

import com.baidu.idl.facesdk.FaceTracker;

public class FaceSDKManager {

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private final FaceTracker faceTracker = new FaceTracker();
    private boolean licensed;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    /** Refuses: the licence (licenseId and its file) is not shipped, so the SDK stays unlicensed. */
    public void initialize(Context context, String licenseId, String licenseFileName) {
        licensed = false;
        Log.w("FaceSDK", "licence not valid: id '" + licenseId + "', file '" + licenseFileName + "'");
    }

    public boolean isLicensed() {
        return licensed;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }

    public FaceTracker getFaceTracker() {
        return faceTracker;
    }
}
