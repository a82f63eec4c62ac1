/*
 * Retrofit declaration of a JSON POST that sends ElevatorServerPollInfo to check for a tile at a
 * location. The reply is parsed as ElevatorSessionData, the same type the session-start call
 * returns.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface ElevatorServerPollService {

    @NotNull @POST("check_tile_for_location/") @Headers({"Content-Type: application/json"})
    Call<ElevatorSessionData> retirevePollService(
            @NotNull @Header("Authorization") String authString,
            @NotNull @Header("User-Agent") String signature,
            @NotNull @Body ElevatorServerPollInfo body);
}
