// Stand-in for Baidu's face SDK (facesdk), which no registry serves: one tracked face.
package com.baidu.idl.facesdk;

public class FaceInfo {
    public int mWidth;
    public int mCenter_x;
    public int mCenter_y;
}
