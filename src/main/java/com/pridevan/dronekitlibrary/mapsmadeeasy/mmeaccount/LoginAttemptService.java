/*
 * Retrofit declaration of a POST to api-token-auth/ that sends a string map as a JSON body with a
 * User-Agent supplied by the caller, and types the reply as MMELoginInfo.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface LoginAttemptService {
    @POST("api-token-auth/")
    @Headers({"Content-Type: application/json"})
    @NotNull
    Call<MMELoginInfo> retrieveLoginAttempt(@Body @NotNull Map<String, String> body, @Header("User-Agent") @NotNull String header);

}
