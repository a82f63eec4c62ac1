/*
 * A Retrofit interface for fetching the latest version info. The caller passes the User-Agent
 * header per request and runs the returned Call itself.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeversioncheck;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MMEVersionFetchService {
    @GET("latest_version/")
    @NotNull
    Call<MMELatestVersionInfo> retrieveVersion(@Header("User-Agent") @NotNull String userAgent);
}
