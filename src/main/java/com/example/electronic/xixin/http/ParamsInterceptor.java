/*
 * Abstract OkHttp interceptor that merges common parameters, supplied by subclasses through three
 * map getters, into each outgoing request. Headers are appended for every method, query parameters
 * only for GET, and form fields only for POST requests whose body is a FormBody or a
 * MultipartBody. A null or empty map leaves that part of the request unchanged.
 */
package com.example.electronic.xixin.http;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 添加公共请求参数的拦截器
 */

public abstract class ParamsInterceptor implements Interceptor
{
    // 需要添加的查询参数
    public abstract Map<String, String> getQueryParamMap();
    // 需要添加的Header参数
    public abstract Map<String, String> getHeaderMap();
    // 需要添加的body表单参数
    public abstract Map<String, String> getFormBodyParamMap();

    /**
     * 在get和post请求中添加公共的参数
     */
    @Override
    public Response intercept(Chain chain) throws IOException
    {
        Request originRequest = chain.request();
        Request.Builder requestBuilder = originRequest.newBuilder();
        // Starts from the original headers and uses add, so a name that already exists is sent
        // twice rather than replaced.
        Headers.Builder headerBuilder = originRequest.headers().newBuilder();
        Map<String, String> headerMap = getHeaderMap();
        if(headerMap != null && !headerMap.isEmpty()) {
            for (Map.Entry<String, String> headerParam : headerMap.entrySet()) {
                headerBuilder.add(headerParam.getKey(), headerParam.getValue());
            }
            requestBuilder.headers(headerBuilder.build());
        }
        // The method name is compared exactly, so PUT, DELETE and other methods only get the
        // common headers.
        if ("GET".equals(originRequest.method())) {
            HttpUrl.Builder urlBuilder = originRequest.url().newBuilder();
            Map<String, String> queryParamMap = getQueryParamMap();
            if(queryParamMap != null && !queryParamMap.isEmpty()){
                for (Map.Entry<String, String> queryParam : queryParamMap.entrySet()) {
                    // addQueryParameter percent-encodes the value and appends it, so an existing
                    // parameter with the same name stays in the URL.
                    urlBuilder.addQueryParameter(queryParam.getKey(), queryParam.getValue());
                }
                requestBuilder.url(urlBuilder.build());
            }
        } else if ("POST".equals(originRequest.method())) {
            RequestBody requestBody = originRequest.body();
            if (requestBody != null && requestBody instanceof FormBody) {
                FormBody oldFormBody = (FormBody) requestBody;
                int formNum = oldFormBody.size();
                Map<String, String> formBodyParamMap = getFormBodyParamMap();
                // Original fields whose names appear in the map are dropped before the map entries
                // are added, so the map wins. For example, a=1&b=2 with a map of {b:9, c:3}
                // becomes a=1&b=9&c=3. A non-null empty map rebuilds the body with the same
                // fields.
                if(formBodyParamMap != null) {
                    FormBody.Builder formBuilder = new FormBody.Builder();
                    for (int i = 0; i < formNum; i++) {
                        if (!formBodyParamMap.containsKey(oldFormBody.name(i))) {
                            formBuilder.add(oldFormBody.name(i), oldFormBody.value(i));
                        }
                    }
                    for (Map.Entry<String, String> formParam : formBodyParamMap.entrySet()) {
                        formBuilder.add(formParam.getKey(), formParam.getValue());
                    }
                    requestBuilder.method(originRequest.method(), formBuilder.build());
                }
            }else if (requestBody != null && requestBody instanceof MultipartBody) {
                MultipartBody old = (MultipartBody) requestBody;
                // A new builder means a new boundary and a type forced to FORM. Common fields go
                // first, followed by every original part, and duplicates are not removed.
                MultipartBody.Builder multiBuilder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                if (getFormBodyParamMap() != null) {
                    for (Map.Entry<String, String> formParam : getFormBodyParamMap().entrySet()) {
                        multiBuilder.addFormDataPart(formParam.getKey(), formParam.getValue());
                    }
                }
                List<MultipartBody.Part> parts = old.parts();
                for (MultipartBody.Part part : parts) {
                    multiBuilder.addPart(part);
                }
                // post() keeps the method as POST and swaps in the rebuilt multipart body.
                requestBuilder.post(multiBuilder.build());
            }
        }
        return chain.proceed(requestBuilder.build());
    }
}
