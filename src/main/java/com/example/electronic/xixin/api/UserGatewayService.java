/*
 * Retrofit declarations of the gateway calls. All methods with a line number here post a form to
 * the relative path "gateway", so they resolve against whatever base the Retrofit instance was
 * built with. Most take one FieldMap that the caller fills; ContractFragment, for example, passes
 * ApiRequest.params through RequestEncoder.encode. getUserById and updatePushMessage instead take
 * the seven common fields one by one. Each method only returns a Call, and nothing is sent until
 * that Call is executed or enqueued. Answers are parsed into the type argument, usually a
 * BaseEntity whose data has the given type.
 */
package com.example.electronic.xixin.api;

import com.example.electronic.sealsignbao.bean.RealNameUpdataBean;
import com.example.electronic.sealsignbao.realname.model.AdminUserFaceBean;
import com.example.electronic.xixin.baen.BaseEntity;
import com.example.electronic.xixin.baen.LoginBean;
import com.example.electronic.xixin.baen.PushMsgBean;
import com.example.electronic.xixin.baen.QueryOtherMsgBean;
import com.example.electronic.xixin.baen.QueryEmpListBean;
import com.example.electronic.xixin.baen.QueryUserBean;
import com.example.electronic.xixincontract.bean.MyApplyListData;
import com.example.electronic.xixin.baen.BaseResponse;
import com.example.electronic.xixin.baen.QueryCompanyBean;
import com.example.electronic.xixin.baen.ScanPersonageinfo;
import com.example.electronic.xixin.baen.SpanBean;
import com.example.electronic.xixin.baen.ZmInfo;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The user gateway: one address, the "method" parameter names the server method.
 */
public interface UserGatewayService {

    /**
     * data is the same LoginBean.DataBean that loginByFace returns, and it carries the token that
     * later calls send.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<LoginBean.DataBean>> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<AdminUserFaceBean>> getUserFaceStatus(@FieldMap Map<String, String> params);

    /** com.shuige.user.setPassword or com.shuige.user.register: mobile, password. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> setPassword(@FieldMap Map<String, String> params);

    /**
     * Only these seven fields are sent. The answer is the flat QueryUserBean, not wrapped in
     * BaseEntity.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<QueryUserBean> getUserById(@Field("method") String method, @Field("appKey") String appKey,
                                    @Field("sign") String sign, @Field("timestamp") String timestamp,
                                    @Field("version") String version, @Field("format") String format,
                                    @Field("token") String token);

    /**
     * Takes the same seven fields as getUserById. The answer's data holds the value to store back
     * with QueryUserBean.DataBean.setIsAcceptMsg.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<PushMsgBean> updatePushMessage(@Field("method") String method, @Field("appKey") String appKey,
                                        @Field("sign") String sign, @Field("timestamp") String timestamp,
                                        @Field("version") String version, @Field("format") String format,
                                        @Field("token") String token);

    /**
     * As with every FieldMap method here, Retrofit rejects a map holding a null key or value, so
     * each entry must be filled before the call is made.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> updateUserFaceStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> insertAdminUserFace(@FieldMap Map<String, String> params);

    /**
     * Returns the same DataBean as login, so a face login can be handled like a password login.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<LoginBean.DataBean>> loginByFace(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<Boolean>> verifyUserFace(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> sendRequest(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<RealNameUpdataBean>> submitRealNameInfo(@FieldMap Map<String, String> params);

    /**
     * data is a JSON array, parsed into a list of car entries.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<List<QueryOtherMsgBean.DataBean>>> getCar(@FieldMap Map<String, String> params);

    /**
     * data is typed Object, so its shape is left to the parser.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<Object>> updateEnterpriseSwitch(@FieldMap Map<String, String> params);

    /** com.shuige.user.updateMobile: mobile, password, token. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> updateMobile(@FieldMap Map<String, String> params);

    /** com.shuige.user.updateUserPic: userPic (an uploaded file id), token. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> updateUserPic(@FieldMap Map<String, String> params);

    /**
     * ContractFragment asks for one row and reads only the total, to fill the approvals badge.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<MyApplyListData>> myApproveList(@FieldMap Map<String, String> params);

    /**
     * data is a JSON array of colleague entries.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<List<QueryEmpListBean.DataBean>>> getEmpList(@FieldMap Map<String, String> params);
    /** com.shuige.signet.scanning: token, serialNum + qrCode or qrString, applyId. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<SpanBean.DataBean>> signetScanning(@FieldMap Map<String, String> params);

    /** com.shuige.dxt.signet.scanning: userId, serialNum (the seal kind), qrCode. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<BaseResponse>> dxtSignetScanning(@FieldMap Map<String, String> params);

    /** com.shuige.user.getByQrUrl: jobNo. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ScanPersonageinfo.DataBean>> getUserByQrUrl(@FieldMap Map<String, String> params);

    /** com.lifesea.business.Enterprise.getByCardNo: cardNo. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<QueryCompanyBean.DataBean>> getEnterpriseByCardNo(@FieldMap Map<String, String> params);

    /** On UrlConfig.yhxyApiBase: the seal models of the enterprise with that card number, of one kind or all. */
    @GET("signet/model")
    Call<ZmInfo> querySignetModel(@Query("cardNo") String cardNo, @Query("signetType") String signetType);
}
