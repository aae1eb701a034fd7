package com.seltavik.ld.dict.api;

import c.b.c_2;
import c.b.e;
import c.b.f;
import c.b.j;
import c.b.o;
import c.b.x;
import c.b_2;

import com.seltavik.ld.dict.model.TimeResponse;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * Remote endpoints for the dictionary backend, declared as a Retrofit-style service interface.
 */
public interface DictService {
    /**
     * Form-encoded POST; every annotated argument becomes one form field, and the map supplies
     * request headers.
     */
    @e
    @o(a = "csource/")
   public b_2<ResponseBody> submitSource(@j Map<String, String> headers,
                                        @c_2(a = "format") String format,
                                        @c_2(a = "platform") String platform,
                                        @c_2(a = "token") String appToken,
                                        @c_2(a = "action") String action,
                                        @c_2(a = "email") String email,
                                        @c_2(a = "app_id") String appId,
                                        @c_2(a = "prod_line") String prodLine,
                                        @c_2(a = "dataset_code") String dataSetCode,
                                        @c_2(a = "app_name") String appName,
                                        @c_2(a = "xmlstring") String xmlstring);

    /**
     * GET against a full URL given at call time rather than a relative path.
     */
    @f
    b_2<TimeResponse> fetchSource(@x String url);
}
