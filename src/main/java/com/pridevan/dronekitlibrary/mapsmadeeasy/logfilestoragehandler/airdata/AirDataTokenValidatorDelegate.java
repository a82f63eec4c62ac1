/*
 * Callback that delivers the result of a token check as an error or null, plus whether the token
 * was judged valid.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.logfilestoragehandler.airdata;

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError;

import org.jetbrains.annotations.Nullable;

public interface AirDataTokenValidatorDelegate {
    void airDataTokenValidationComplete(@Nullable MMEError error, boolean isValid);
}
