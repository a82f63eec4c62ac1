/*
 * Retrofit interface for the subscription status request. retrieveStatus POSTs a JSON string map
 * to the relative path mppro/ with fixed JSON and api-version headers. The caller supplies the
 * authorization and User-Agent values on each call.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface SubscriptionStatusService {

    @Headers({"Content-Type: application/json", "Accept: application/json", "api-version: 1.1"})
    @POST("mppro/")
    @NotNull
    Call<MPProInfo> retrieveStatus(
            @Header("authorization") @NotNull String authorization,
            @Body @NotNull Map<String, String> body,
            @Header("User-Agent") @NotNull String userAgent
    );

    @NotNull
    String getContentType();
}
