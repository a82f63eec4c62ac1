/*
 * Retrofit declaration of a GET to flight_upload_auth that checks an app key and a user token,
 * both sent as query parameters, and returns the reply as a raw String.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AirDataTokenValidatorService {
    @GET("flight_upload_auth")
    @NotNull
    Call<String> validateToken(@Query("appkey") @NotNull String key, @Query("usertoken") @NotNull String token);
}
