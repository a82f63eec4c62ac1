/*
 * Callbacks that deliver geocoding results, most pairing a nullable value with a nullable
 * MMEError, so receivers must cope with either being absent. receivedFriendlyName differs: it
 * carries no error, and its locName is non-null.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities;

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface MMEGeoCoderDelegate {
    void receivedLoc(@Nullable MMELocation loc, @Nullable MMEError error);
    void receivedFriendlyName(@Nullable String friendlyName, @NotNull String locName);
    void receivedZipCode(@Nullable String zipCode, @Nullable MMEError error);
    void receivedLocality(@Nullable String locality,@Nullable MMEError error);
    void receivedAdminArea(@Nullable String adminArea, @Nullable MMEError error);
    void receivedCounty(@Nullable String county, @Nullable MMEError error);
}
