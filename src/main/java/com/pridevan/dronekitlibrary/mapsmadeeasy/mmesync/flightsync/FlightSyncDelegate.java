/*
 * Receives flight sync progress as a current count, a total and an optional file name.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.flightsync;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings("unused")
public interface FlightSyncDelegate {

    void flightSyncUpdate(int currentProgress, int totalCount, @Nullable String currentFileName);

}
