// Stand-in for Baidu's face SDK (face-platform), which no registry serves: the liveness settings.
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.List;

public class FaceConfig {

    public float blurnessValue;
    public int brightnessValue;
    public int cropFaceValue;
    public int headPitchValue;
    public int headYawValue;
    public int headRollValue;
    public int minFaceSize;
    public float occlusionValue;
    public float notFaceValue;
    public boolean checkFaceQuality;
    public List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();
    public boolean livenessRandom;
    public int livenessRandomCount;
    public boolean sound;

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(int value) {
        brightnessValue = value;
    }

    public void setCropFaceValue(int value) {
        cropFaceValue = value;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public void setMinFaceSize(int value) {
        minFaceSize = value;
    }

    public void setOcclusionValue(float value) {
        occlusionValue = value;
    }

    public void setNotFaceValue(float value) {
        notFaceValue = value;
    }

    public void setCheckFaceQuality(boolean value) {
        checkFaceQuality = value;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        livenessTypeList = list;
    }

    public void setLivenessRandom(boolean value) {
        livenessRandom = value;
    }

    public void setLivenessRandomCount(int value) {
        livenessRandomCount = value;
    }

    public void setSound(boolean value) {
        sound = value;
    }
}
