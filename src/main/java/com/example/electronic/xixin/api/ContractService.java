/*
 * Declares the Retrofit calls of the contract back end. Every method is a form-encoded POST of a
 * string map to the same path. What tells them apart on the client side is only the type each
 * reply is parsed into. A map sent through the wrong method here is still posted, but its reply is
 * read as the wrong bean.
 */
package com.example.electronic.xixin.api;

import com.example.electronic.xixin.baen.BaseEntity;
import com.example.electronic.xixincontract.bean.ApproveBean;
import com.example.electronic.xixincontract.bean.FlowRolesBean;
import com.example.electronic.xixincontract.bean.UserSignCerBaseBean;
import com.example.electronic.xixincontract.bean.UserSignCertificateBean;

import java.util.List;
import com.example.electronic.xixincontract.bean.ContractHomeBean;
import com.example.electronic.xixincontract.bean.ContractSignDetailBean;
import com.example.electronic.xixincontract.bean.ContractTypeJsonData;
import com.example.electronic.xixincontract.bean.ReturnTestBean;

import com.example.electronic.xixincontract.bean.ContractData;
import com.example.electronic.xixincontract.bean.ContractTemplateListBean;
import com.example.electronic.xixincontract.bean.SignPeopleData;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The contract gateway: one address, the "method" parameter names the server method.
 */
public interface ContractService {

    /**
     * Reply data is parsed as UserSignCertificateBean.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<UserSignCertificateBean>> getElecSignetList(@FieldMap Map<String, String> params);

    /**
     * Reply data is parsed as UserSignCerBaseBean.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<UserSignCerBaseBean>> getCertificateList(@FieldMap Map<String, String> params);

    /**
     * Data is a JSON list of flow elements, each parsed as FlowRolesBean.ElementsBean.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<List<FlowRolesBean.ElementsBean>>> getContractSigningFlow(@FieldMap Map<String, String> params);

    /**
     * Data is read as plain text; signingFlow, sendSignProcess and checkElecSignet share this
     * shape.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> signingFlow(@FieldMap Map<String, String> params);

    /**
     * Reply data is parsed as ApproveBean.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ApproveBean>> getRoleUserList(@FieldMap Map<String, String> params);

    /**
     * Despite the general name, the reply type is fixed: whatever method the map names, the data
     * is parsed as ContractHomeBean.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ContractHomeBean>> request(@FieldMap Map<String, String> params);
    /** com.shuige.flow.getcontractPageDetailNew: one contract with its files, process and operations. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ContractSignDetailBean>> getContractDetail(@FieldMap Map<String, String> params);

    /** An operation on a contract; the method param names it (ContractButtonStatusEnum). */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ReturnTestBean>> contractOperation(@FieldMap Map<String, String> params);

    /**
     * Shares the ReturnTestBean reply with contractOperation.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ReturnTestBean>> contractTaskTransfer(@FieldMap Map<String, String> params);

    /** com.shuige.flow.contractTypeTree. */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ContractTypeJsonData>> getContractTypeTree(@FieldMap Map<String, String> params);

    /**
     * savePhotoSignProcess, createDocSignProcess and getContractDraft all parse their data as
     * ContractData.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ContractData>> savePhotoSignProcess(@FieldMap Map<String, String> params);

    /** The envelope as text: the caller reads it itself (SignWordDetail). */
    @FormUrlEncoded
    @POST("gateway")
    Call<String> showTemplate(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ContractData>> createDocSignProcess(@FieldMap Map<String, String> params);

    /**
     * Data is a list of ContractTemplateListBean.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<List<ContractTemplateListBean>>> getTemplateList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<ContractData>> getContractDraft(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> sendSignProcess(@FieldMap Map<String, String> params);

    /**
     * Reply data is parsed as SignPeopleData.
     */
    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<SignPeopleData>> searchUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("gateway")
    Call<BaseEntity<String>> checkElecSignet(@FieldMap Map<String, String> params);
}
