/*
 * Retrofit declaration of a JSON POST that starts a new session. It sends an ElevatorSourcePost
 * body with authorization and user-agent headers and parses the reply as ElevatorSessionData.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource;

import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSessionData;
import com.pridevan.dronekitlibrary.terrainaware.sources.globaldatasource.elevatorserver.ElevatorSourcePost;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

interface ElevatorServerSessionService {

    /**
     * The fixed Content-Type header tells the server the body is JSON, whichever converter
     * serializes it.
     */
    @NotNull @POST("start_new_session/") @Headers({"Content-Type: application/json"})
    Call<ElevatorSessionData> retrieveSessionData(
            @NotNull @Header("Authorization") String authString,
            @NotNull @Header("User-Agent") String signature,
            @NotNull @Body ElevatorSourcePost body);
}
