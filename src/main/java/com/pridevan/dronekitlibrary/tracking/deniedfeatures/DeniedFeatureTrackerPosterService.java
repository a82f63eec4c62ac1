package com.pridevan.dronekitlibrary.tracking.deniedfeatures;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Definition of our REST API for posting {@code DeniedFeatureInfo}
 * to the cloud.
 */
public interface DeniedFeatureTrackerPosterService {
    /**
     * This is the interface definition for POSTing a {@code DeniedFeatureInfo} to the cloud.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","api-version: 1.1"})
    @POST("track_feature_attempt/")
    @NotNull Call<Void> postFlightInfo(
        // Send the request with the auth header.
        @Header("Authorization") @NotNull String authHeader,
        @Body @NotNull DeniedFeatureInfo deniedFeaturInfo,
        @Header("User-Agent") @NotNull String userAgent
    );
}
