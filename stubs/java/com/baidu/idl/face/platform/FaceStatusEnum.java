// Stand-in for Baidu's face SDK (face-platform), which no registry serves: the outcome of a liveness check.
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}
