/*
 * Declares two HTTP calls through Retrofit. One is a form-encoded POST to the relative path
 * "csource/" that sends the caller's headers plus ten form fields and returns the raw body. The
 * other is a GET to a URL given at call time, whose body is converted to TimeResponse.
 */
package com.seltavik.ld.dict.api;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;
import retrofit2.Call;

import com.seltavik.ld.dict.model.TimeResponse;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Remote endpoints for the dictionary backend, declared as a Retrofit service interface.
 */
public interface DictService {
    @FormUrlEncoded
    @POST("csource/")
   public Call<ResponseBody> submitSource(@HeaderMap Map<String, String> headers,
                                        @Field("format") String format,
                                        @Field("platform") String platform,
                                        @Field("token") String appToken,
                                        @Field("action") String action,
                                        @Field("email") String email,
                                        @Field("app_id") String appId,
                                        @Field("prod_line") String prodLine,
                                        @Field("dataset_code") String dataSetCode,
                                        @Field("app_name") String appName,
                                        @Field("xmlstring") String xmlstring);

    @GET
    Call<TimeResponse> fetchSource(@Url String url);
}
