// Stand-in for Baidu's face SDK (facesdk), which no registry serves: the face tracker. Unlicensed (see
// FaceSDKManager), it tracks no face: prepare_data_for_verify answers -1 and get_TrackedFaceInfo null.
package com.baidu.idl.facesdk;

public class FaceTracker {

    public enum ActionType {
        RECOGNIZE
    }

    public void clearTrackedFaces() {
    }

    public int prepare_data_for_verify(int[] argb, int height, int width, int imgType, int actionType) {
        return -1;
    }

    public FaceInfo[] get_TrackedFaceInfo() {
        return null;
    }
}
