/*
 * Retrofit interface whose retrieveStatus sends a GET to the relative path agronaut_mission_id. It
 * passes the caller's User-Agent and returns the response body as a String call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface WhitelistFeatureService {

    @Headers("Content-Type: text/html; charset=UTF-8")
    @GET("agronaut_mission_id")
    @NotNull
    Call<String> retrieveStatus(
            @Header("User-Agent") @NotNull String userAgent
    );
}
