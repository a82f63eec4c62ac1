/*
 * Retrofit definition of a GET to api/v1.1/boundary_groups/ with per-call Authorization and
 * User-Agent headers, returning a Call of MMEBoundaryGroups.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MMEGroupsService {
    @GET("api/v1.1/boundary_groups/")
    @NotNull
    Call<MMEBoundaryGroups> retrieveMMEBoundaryGroups(
            @Header("Authorization") @NotNull String authorizationHeader,
            @Header("User-Agent") @NotNull String userAgent
    );
}
