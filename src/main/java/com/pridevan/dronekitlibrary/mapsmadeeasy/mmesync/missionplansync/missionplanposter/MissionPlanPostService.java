/*
 * Declares a Retrofit POST that sends a MissionPlanPost as JSON to mission_plan/, with fixed JSON
 * content headers and api-version 1.1.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanposter;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MissionPlanPostService {

    /**
     * The Call<Void> yields no body, so callers read success from the response status.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
            "api-version: 1.1"
    })
    @POST("mission_plan/")
    @NotNull
    Call<Void> postMissionPlanPost(@NotNull @Header("Authorization") String bearerToken,
                                   @NotNull @Body MissionPlanPost missionPlanPost,
                                   @NotNull @Header("User-Agent") String userAgent);
}
