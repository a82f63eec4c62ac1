/*
 * Retrofit declaration of a JSON POST that sends an ElevatorPolygonPost to the polygon data-source
 * endpoint, with authorization and user-agent headers. The reply is parsed as
 * ElevatorPolygonReturnData.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface ElevatorPolygonCheckService {

    @NotNull @POST("get_polygon_datasources/") @Headers({"Content-Type: application/json"})
    Call<ElevatorPolygonReturnData> retrieveSessionData(
            @NotNull @Header("Authorization") String authString,
            @NotNull @Header("User-Agent") String signature,
            @NotNull @Body ElevatorPolygonPost body);
}
