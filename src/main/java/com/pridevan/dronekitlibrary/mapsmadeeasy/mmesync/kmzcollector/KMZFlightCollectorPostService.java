/*
 * Declares a Retrofit POST that uploads a KMZFlightInfo as JSON to upload_flight_plan/, using the
 * same path and headers as the FlightInfo upload.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.kmzcollector;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface KMZFlightCollectorPostService {

    /**
     * The token and User-Agent are placed into their headers as given, and the Call has no
     * response body to read.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
            "api-version: 1.1"
    })
    @POST("upload_flight_plan/")
    @NotNull
    Call<Void> postFlightInfo(@NotNull @Header("Authorization") String bearerToken,
                              @NotNull @Body KMZFlightInfo flightInfo,
                              @NotNull @Header("User-Agent") String userAgent);
}
