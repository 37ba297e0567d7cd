package com.example.electronic.xixin.api;

import com.example.electronic.xixin.baen.BaseEntity;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The real-name, signature and file services: JSON bodies and uploads.
 */
public interface RealNameService {

    /** Multipart part "file"; answers the file's id (served at UrlConfig.ehFileViewBase + id). */
    @POST("file")
    Call<BaseEntity<String>> uploadFile(@Body MultipartBody body);
}
