// Stand-in for Baidu's face SDK (facesdk), which no registry serves: its constants.
package com.baidu.idl.facesdk;

public class FaceSDK {
    public enum ImgType {
        ARGB
    }
}
