/*
 * Collects a gateway call's form fields in params. The second constructor seeds appKey, timestamp,
 * version and format; the caller puts method, token and the call's own fields in directly.
 */
package com.example.electronic.xixin.api.request;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The gateway's common parameters and the request's own params. Built with addCommon, the common
 * parameters are already in params.
 */
public class ApiRequest {

    public static final String APP_KEY = "xixin_android";

    /**
     * Public and mutable: callers put entries straight in, and a HashMap keeps no order of
     * entries.
     */
    public Map<String, String> params = new HashMap<>();

    private String appKey = APP_KEY;
    /**
     * Taken once at construction, so a request object reused later still sends its creation time.
     */
    private String timestamp = String.valueOf(System.currentTimeMillis());
    private String version = "1.0.8";
    /**
     * A random UUID without its four hyphens, which leaves 32 hex characters. This class holds it
     * but never puts it into params.
     */
    private String nonceStr = UUID.randomUUID().toString().replace("-", "");
    private String signatureVersion = "1.0";
    private String format = "json";
    private String method;
    private String sign;

    /**
     * Leaves params empty, so none of the common fields are added.
     */
    public ApiRequest() {
    }

    public ApiRequest(String version, boolean addCommon) {
        this.version = version;
        if (addCommon) {
            params.put("appKey", appKey);
            params.put("timestamp", timestamp);
            params.put("version", version);
            params.put("format", format);
        }
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getVersion() {
        return version;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getSignatureVersion() {
        return signatureVersion;
    }

    public String getFormat() {
        return format;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
