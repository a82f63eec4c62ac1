/*
 * Retrofit declaration of a GET to api/v1.1/point_balance/ that sends the authorization and
 * User-Agent headers and types the reply as MMEPointBalance.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface MMPointBalanceService {
   @GET("api/v1.1/point_balance/")
   @Headers({"Content-Type: text/html; charset=UTF-8"})
   @NotNull
   Call<MMEPointBalance> retrieveBalance(@Header("authorization") @NotNull String auth, @Header("User-Agent") @NotNull String header);
}
