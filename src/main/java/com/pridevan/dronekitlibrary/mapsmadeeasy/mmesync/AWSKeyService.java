/*
 * Retrofit declaration of a GET to logfile_image_upload_temp/ that sends the Authorization and
 * User-Agent headers and types the reply as AWSKeyInfo.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AWSKeyService {
    @GET("logfile_image_upload_temp/")
    @NotNull
    Call<AWSKeyInfo> retrieveAWSKey(@Header("Authorization") @NotNull String auth, @Header("User-Agent") @NotNull String header);
}
