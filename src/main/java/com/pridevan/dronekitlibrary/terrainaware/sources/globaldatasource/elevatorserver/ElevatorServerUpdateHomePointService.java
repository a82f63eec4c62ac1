/*
 * Retrofit declaration of a JSON POST that sends an ElevatorSourcePost to update the home
 * location. It reuses the session-start body type and parses the reply as ElevatorSessionData.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface ElevatorServerUpdateHomePointService {

    @NotNull @POST("update_home_location/") @Headers({"Content-Type: application/json"})
    Call<ElevatorSessionData> retrieveSessionData(
            @NotNull @Header("Authorization") String authString,
            @NotNull @Header("User-Agent") String signature,
            @NotNull @Body ElevatorSourcePost body);
}
