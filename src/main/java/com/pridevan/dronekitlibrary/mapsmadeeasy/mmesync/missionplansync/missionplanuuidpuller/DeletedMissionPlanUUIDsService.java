/*
 * Declares a Retrofit GET of mission_plans/deleted that returns a JSON array parsed into a list of
 * MissionPlanUUIDPullInfo.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.missionplanuuidpuller;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;

public interface DeletedMissionPlanUUIDsService {

    /**
     * Takes no path or query arguments, only the token and User-Agent headers.
     */
    @GET("mission_plans/deleted")
    @Headers({
            "Content-Type: application/json",
            "api-version: 1.1"
    })
    @NotNull
    Call<List<MissionPlanUUIDPullInfo>> retrieveBalance(@NotNull @Header("Authorization") String bearerToken,
                                                        @NotNull @Header("User-Agent") String userAgent);
}
