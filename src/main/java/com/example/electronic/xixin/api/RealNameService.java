package com.example.electronic.xixin.api;

import com.example.electronic.sealsignbao.bean.SignBean;
import com.example.electronic.sealsignbao.bean.UserIdCardData;
import com.example.electronic.sealsignbao.bean.request.RealNameOCRBean;
import com.example.electronic.sealsignbao.bean.request.RealNameOCRSaveBean;
import com.example.electronic.sealsignbao.bean.request.RealNameVerifiBean;
import com.example.electronic.xixin.baen.BaseEntity;

import okhttp3.MultipartBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;



/**
 * The real-name, signature and file services: JSON bodies and uploads.
 */
public interface RealNameService {

    /** signatureBase: reads an ID card's fields from its uploaded pictures; sign = the user's token. */
    @POST("realname/ocr")
    Call<BaseEntity<UserIdCardData>> realNameOcr(@Body RealNameOCRBean bean, @Header("sign") String sign);

    /** signatureBase: submits the confirmed ID card data. */
    @POST("realname/submit")
    Call<BaseEntity<RealNameVerifiBean>> realName(@Body RealNameVerifiBean bean, @Header("token") String token);

    /** signatureBase: saves the face check of a submitted ID card. */
    @POST("realname/save/{certInfoId}")
    Call<BaseEntity<RealNameVerifiBean>> saveRealNameOCR(@Body RealNameOCRSaveBean bean, @Path("certInfoId") String certInfoId,
                                                         @Header("token") String token);

    /** zuulApiBase: certifies the identity check's result. */
    @POST("verify")
    Call<BaseEntity<RealNameOCRSaveBean>> verifyRealName(@Body RealNameOCRSaveBean bean);

    /** Signature base: the user's personal seal; REAL_NAME_NO_PASS / REAL_NAME_PASSING before real name. */
    @GET("signet/personal")
    Call<BaseEntity<SignBean>> getSignetInfo(@Header("token") String token);

    /** Upload base: one file (part "file"); data = its file id. */
    @POST("file")
    Call<BaseEntity<String>> upload(@Body MultipartBody body);
}
