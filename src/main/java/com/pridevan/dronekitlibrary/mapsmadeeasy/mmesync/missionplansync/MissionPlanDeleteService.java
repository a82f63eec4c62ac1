/*
 * Declares a Retrofit POST to mission_plan_delete/ whose JSON body maps string keys to lists of
 * mission plan UUID strings, so several plans go in one request.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface MissionPlanDeleteService {

    /**
     * The response is typed as Object, so callers must inspect its runtime shape.
     */
    @Headers({
            "Content-Type: application/json",
            "Accept: application/json",
            "api-version: 1.1"
    })
    @POST("mission_plan_delete/")
    @NotNull
    Call<Object> retrieveDeletion(@NotNull @Header("Authorization") String bearerToken,
                                  @NotNull @Body Map<String, List<String>> uuids,
                                  @NotNull @Header("User-Agent") String userAgent);
}
