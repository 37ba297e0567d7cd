package com.example.electronic.xixin.api;

import com.example.electronic.sealsignbao.bean.SignBean;
import com.example.electronic.xixin.baen.BaseEntity;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * The real-name, signature and file services: JSON bodies and uploads.
 */
public interface RealNameService {

    /** Signature base: the user's personal seal; REAL_NAME_NO_PASS / REAL_NAME_PASSING before real name. */
    @GET("signet/personal")
    Call<BaseEntity<SignBean>> getSignetInfo(@Header("token") String token);

    /** Upload base: one file (part "file"); data = its file id. */
    @POST("file")
    Call<BaseEntity<String>> upload(@Body MultipartBody body);
}
