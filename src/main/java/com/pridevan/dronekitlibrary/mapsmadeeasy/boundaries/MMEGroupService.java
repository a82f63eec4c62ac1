/*
 * Retrofit definition of a GET to api/v1.1/boundaries/{groupUUID}/. groupUUID fills the path, the
 * Authorization and User-Agent headers come per call, and the result is a Call of
 * MMEBoundaryGroup.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Path;

public interface MMEGroupService {
    @GET("api/v1.1/boundaries/{groupUUID}/")
    @NotNull
    Call<MMEBoundaryGroup> retrieveMMEGroup(
            @Header("Authorization") @NotNull String authorizationHeader,
            @Path("groupUUID") @NotNull String groupUUID,
            @Header("User-Agent") @NotNull String userAgent
    );
}
