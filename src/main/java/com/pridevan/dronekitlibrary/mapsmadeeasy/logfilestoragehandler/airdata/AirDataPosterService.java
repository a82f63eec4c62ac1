/*
 * Retrofit declaration of a POST to flight_upload that sends four identifying query parameters and
 * a multipart body built by the caller as one string, and returns the reply as a String.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AirDataPosterService {
    /**
     * The boundary is fixed in this header, so the postBody string must separate its parts with
     * exactly this boundary or the server cannot split them.
     */
    @Headers({ "Content-Type: multipart/form-data; boundary=----WebKitFormBoundarytkQpB0dIPwQBX1Ss" })
    @POST("flight_upload")
    @NotNull
    Call<String> postAirData(@Query("appkey") @NotNull String key, @Query("usertoken") @NotNull String token, @Query("appname") @NotNull String appName, @Query("appversion") @NotNull String version, @Body @NotNull String postBody);
}
