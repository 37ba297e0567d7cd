/*
 * Builds a plain string map seeded with the parameters ApiRequest produces for the same version
 * and addCommon flag; callers add their own entries to map afterwards.
 */
package com.example.electronic.sealsignbao.bean;

import com.example.electronic.xixin.api.request.ApiRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Gateway request of the real-name screens: the same common parameters as ApiRequest, in map.
 */
public class RequestBean {

    public Map<String, String> map = new HashMap<>();

    public RequestBean(String version, boolean addCommon) {
        map.putAll(new ApiRequest(version, addCommon).params);
    }
}
