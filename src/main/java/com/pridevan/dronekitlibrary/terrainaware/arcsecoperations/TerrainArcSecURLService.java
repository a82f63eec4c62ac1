/*
 * Retrofit declaration of a single GET request whose response body is read as a string.
 */
package com.pridevan.dronekitlibrary.terrainaware.arcsecoperations;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

interface TerrainArcSecURLService {

    /**
     * Path values are bound by placeholder name, so longitude comes before latitude in the URL
     * even though latStr is the earlier parameter.
     */
    @NotNull @GET("request_tile/{sourceID}/{lonStr}/{latStr}/{sessionID}/")
    Call<String> retrieveBalance(
            @NotNull @Header("authorization") String authorization,
            @NotNull @Header("User-Agent") String signature,
            @NotNull @Path("sourceID") String name,
            @NotNull @Path("latStr") String latStr,
            @NotNull @Path("lonStr") String lonStr,
            @NotNull @Path("sessionID") String session);
}
