/*
 * A Retrofit interface for fetching the last acceptable build date. The caller supplies the
 * User-Agent header for each request and must execute or enqueue the returned Call.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface MMEAcceptableVersionFetchService {
    /**
     * The path is relative, so it resolves against the base URL of the Retrofit instance that
     * builds this service.
     */
    @GET("last_acceptable_build_date/")
    @NotNull
    Call<MMELastAcceptableBuildDateInfo> retrieveVersion(@Header("User-Agent") @NotNull String userAgent);
}
