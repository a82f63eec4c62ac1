/*
 * Callback that reports a whitelist feature fetch as a success flag plus the response text.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions;

import org.jetbrains.annotations.NotNull;

public interface WhitelistFeatureFetchDelegate {
    void whitelistFeatureFetched(boolean success, @NotNull String response);
}
