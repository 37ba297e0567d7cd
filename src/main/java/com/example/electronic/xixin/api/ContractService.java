package com.example.electronic.xixin.api;

import com.example.electronic.xixin.baen.BaseEntity;
import com.example.electronic.xixincontract.bean.ContractHomeBean;
import com.example.electronic.xixincontract.bean.ApproveBean;
import com.example.electronic.xixincontract.bean.FlowRolesBean;
import com.example.electronic.xixincontract.bean.UserSignCerBaseBean;
import com.example.electronic.xixincontract.bean.UserSignCertificateBean;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The contract gateway: one address, the "method" parameter names the server method.
 */
public interface ContractService {

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ContractHomeBean>> request(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<UserSignCertificateBean>> getElecSignetList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<UserSignCerBaseBean>> getCertificateList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<List<FlowRolesBean.ElementsBean>>> getContractSigningFlow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> signingFlow(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ApproveBean>> getRoleUserList(@FieldMap Map<String, String> params);
}
