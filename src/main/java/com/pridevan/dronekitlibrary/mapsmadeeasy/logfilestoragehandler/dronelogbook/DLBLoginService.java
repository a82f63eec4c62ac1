/*
 * Retrofit declaration of a GET that checks an account id and password, both sent as query
 * parameters, and returns the reply as a String that the caller must read.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.dronelogbook;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

public interface DLBLoginService {
   @GET("webservices/validateAccount.php")
   @Headers({"Content-Type: application/json"})
   @NotNull
   Call<String> dlbLogin(@Query("id") @NotNull String id, @Query("pwd") @NotNull String pwd);
}
