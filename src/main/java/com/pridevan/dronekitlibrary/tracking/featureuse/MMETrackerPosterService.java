package com.pridevan.dronekitlibrary.tracking.featureuse;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Definition of our REST API for posting {@code RatingReviewInfo}
 * to the cloud.
 */
public interface MMETrackerPosterService {
    /**
     * This is the interface definition for POSTing a {@code RatingReviewInfo} to the cloud.
     */
    @Headers({"Content-Type: application/json","Accept: application/json","api-version: 1.1"})
    @POST("track_review/")
    @NotNull Call<Void> postFlightInfo(
        // Send the request with the auth header.
        @Header("Authorization") @NotNull String authHeader,
        @Body @NotNull RatingReviewInfo ratingReviewInfo,
        @Header("User-Agent") @NotNull String userAgent
    );
}
