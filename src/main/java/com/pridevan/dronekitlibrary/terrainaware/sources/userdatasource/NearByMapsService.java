/*
 * Declares a Retrofit GET that returns a UserMapCollectionInfo for a coordinate: the latitude and
 * longitude strings fill the URL path, while the Authorization and User-Agent values are sent as
 * headers. Nothing is sent until the returned Call is executed or enqueued.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource;

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMapCollectionInfo;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Path;

public interface NearByMapsService {
    @NotNull
    @GET("api/v1.1/nearby_maps/{lat}/{lon}/1/")
    @Headers("Content-Type: application/json")
    Call<UserMapCollectionInfo> retrieveNearByMaps(
            @Header("Authorization") @NotNull String authHeader,
            @Path("lat") @NotNull String latitude,
            @Path("lon") @NotNull String longitude,
            @Header("User-Agent") @NotNull String userAgent
        );
}
