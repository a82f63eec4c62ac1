/*
 * Retrofit declaration of a POST that uploads a flight log, with the login and password as query
 * parameters and the whole multipart body passed in as one prebuilt string.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DLBPosterService {
   /**
    * The leading slash makes Retrofit resolve this path from the host root, dropping any path in
    * the base URL, unlike the relative paths in the other services.
    */
   @POST("/webservices/importFlight-MapsMadeEasy.php")
   @Headers({"Content-Type: multipart/form-data; boundary=boundary"})
   @NotNull
   Call<String> postDLBLog(@Query("login") @NotNull String username, @Query("password") @NotNull String password, @Body @NotNull String postBody);
}
