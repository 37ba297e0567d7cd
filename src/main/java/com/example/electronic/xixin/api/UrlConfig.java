/*
 * Composes every server address from one root, read once at class load, plus a fixed path,
 * alongside compile-time switches and a certificate file name.
 */
package com.example.electronic.xixin.api;

/**
 * Addresses and switches of the app's servers. Every base comes from one setting: the system
 * property {@code xixin.server}, by default a server on this machine.
 */
public class UrlConfig {

    public static final String serverUrl = System.getProperty("xixin.server", "http://127.0.0.1:8090/");

    public static final boolean releaseServer = false;
    public static final boolean localServer = true;
    public static final boolean logEnabled = false;
    public static final String caCertificate = "ca.crt";

    public static final String ehWebApiBase = serverUrl + "api/";
    public static final String signatureBase = serverUrl + "signature/";
    public static final String zuulApiBase = serverUrl + "realname/";
    public static final String zuulFilesBase = serverUrl + "files/";
    public static final String zuulBase = serverUrl + "upload/";
    public static final String ehFileViewBase = serverUrl + "file/view/";
    public static final String yhxyApiBase = serverUrl + "yhxy/";
    public static final String xidQrcodeUrl = serverUrl + "h5/qrcode.html";
    public static final String faceApiBase = serverUrl + "face/";
}
