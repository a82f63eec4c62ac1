/*
 * Result holder for a login fetch that pairs an optional error with optional login info; either
 * one, both or neither may be null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import org.jetbrains.annotations.Nullable;

public final class LoginFetchReturn {
    /**
     * The error is fixed at construction, but info stays mutable through setInfo, so a caller can
     * replace it after the object is built.
     */
    @Nullable
    private final MMEError error;
    @Nullable
    private MMELoginInfo info;

    public LoginFetchReturn(@Nullable MMEError error, @Nullable MMELoginInfo info) {
        this.error = error;
        this.info = info;
    }

    @Nullable
    public final MMEError getError() {
        return this.error;
    }

    @Nullable
    public final MMELoginInfo getInfo() {
        return this.info;
    }

    public final void setInfo(@Nullable MMELoginInfo info) {
        this.info = info;
    }
}
