/*
 * Retrofit declaration of a POST to api/v1.1/jobs/ that starts a map job, sending the
 * Authorization and User-Agent headers with a map as the JSON body, and returns the reply as a raw
 * String.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MapJobKickOffService {
   @POST("api/v1.1/jobs/")
   @Headers({"Content-Type: application/json"})
   @NotNull
   Call<String> postMapJobKickOff(@Header("Authorization") @NotNull String authToken, @Header("User-Agent") @NotNull String useragent, @Body @NotNull Map<String, Object> postBody);
}
