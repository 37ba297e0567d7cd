package com.example.electronic.xixin.api;

import com.example.electronic.xixin.baen.BaseEntity;
import com.example.electronic.xixincontract.bean.ContractHomeBean;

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
}
