/*
 * Declares a Retrofit POST that uploads a FlightInfo as JSON to upload_flight_plan/, relative to
 * the base URL of the Retrofit instance that builds it.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightcollector;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface FlightCollectorPostService {

    /**
     * The returned Call<Void> sends nothing until it is executed or enqueued, and it discards any
     * response body.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
            "api-version: 1.1"
    })
    @POST("upload_flight_plan/")
    @NotNull
    Call<Void> postFlightInfo(@NotNull @Header("Authorization") String bearerToken,
                              @NotNull @Body FlightInfo flightInfo,
                              @NotNull @Header("User-Agent") String userAgent);
}
