/*
 * Declares a Retrofit GET of one mission plan by UUID and parses the JSON response into a
 * MissionPlanPull.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanpuller;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface MissionPlanInfoService {

    /**
     * Retrofit places planUUID into the path, and unlike the POST services, no Accept header is
     * set here.
     */
    @GET("mission_plan/{planUUID}")
    @Headers({
            "Content-Type: application/json",
            "api-version: 1.1"
    })
    @NotNull
    Call<MissionPlanPull> retrieveBalance(@NotNull @Header("Authorization") String bearerToken,
                                          @NotNull @Path("planUUID") String planUUID,
                                          @NotNull @Header("User-Agent") String userAgent);
}
