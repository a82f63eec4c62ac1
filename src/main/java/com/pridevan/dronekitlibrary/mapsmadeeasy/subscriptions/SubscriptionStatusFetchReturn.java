/*
 * Carries the outcome of a subscription status fetch: an optional MMEError and an optional
 * Retrofit Response holding MPProInfo. Either one, both or neither may be null, so callers check
 * each.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import org.jetbrains.annotations.Nullable;

import retrofit2.Response;

public final class SubscriptionStatusFetchReturn {
    @Nullable
    private final MMEError error;
    @Nullable
    private Response<MPProInfo> info;

    public SubscriptionStatusFetchReturn(@Nullable MMEError error, @Nullable Response<MPProInfo> info) {
        this.error = error;
        this.info = info;
    }

    @Nullable
    public final MMEError getError() {
        return this.error;
    }

    @Nullable
    public final Response<MPProInfo> getInfo() {
        return this.info;
    }

    /**
     * The error is fixed at construction, but the response can be replaced later through this
     * setter.
     */
    public final void setInfo(@Nullable Response<MPProInfo> info) {
        this.info = info;
    }
}
