/*
 * Holds the face services' keys as public static fields that are not final, so any code in the
 * same process can read or replace them at run time; nothing in this class loads, checks or uses
 * them.
 */
package com.example.electronic.sealsignbao.realname;

/**
 * Keys of the face services. The face SDK's licence is not shipped: licenseID and licenseFileName stay
 * empty, so the SDK refuses to start and no liveness check completes on the device. apiKey and secretKey
 * are the face cloud's credentials (APIService), checked by the cloud.
 */
public class Config {

    // 人脸识别SDK的授权（未随应用发布）
    public static String licenseID = "";
    public static String licenseFileName = "";

    // 人脸在线服务的 API Key / Secret Key
    public static String apiKey = "xixin-face-ak";
    public static String secretKey = "xixin-face-sk";
}
