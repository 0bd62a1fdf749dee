/*
 * Declares Retrofit GET endpoints for server calls; each method sends the entries of its map as
 * query parameters, resolved against the Retrofit base URL, and emits the parsed reply as an
 * RxJava Observable of HttpResponse.
 */
package com.selnelor.cameralib.utils.okhttp.Api;

import com.selnelor.cameralib.utils.okhttp.retrofit.HttpResponse;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.QueryMap;

public interface Api {

    /**
     * 语音激活
     */
    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET("device")
    Observable<HttpResponse> getSpeechActivateId(@QueryMap Map<String, Object> map);

    /**
     * The r route is fixed in the path, and the map entries are appended after it as further query
     * parameters.
     */
    @GET("index.php?r=api/slide/get-device-slides")
    Observable<HttpResponse> getSlides(@QueryMap Map<String, Object> map);

    /**
     * adas鉴权
     */
    @GET("index.php?r=api/watch/auth")
    Observable<HttpResponse> adasAuth(@QueryMap Map<String, Object> map);

    @Headers("Content-Type: application/json;charset=UTF-8")
    @GET("index.php?r=api/package/check-update")
    Observable<HttpResponse> updateApp(@QueryMap Map<String, Object> map);

    @GET("index.php?r=api/package/get-sanction")
    Observable<HttpResponse> getSanction(@QueryMap Map<String, Object> map);
}
