// Stand-in for Baidu's face SDK (face-platform), which no registry serves: the liveness actions.
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Mouth
}
