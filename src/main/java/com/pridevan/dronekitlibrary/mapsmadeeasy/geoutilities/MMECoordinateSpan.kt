package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/** The extent of a region in degrees of latitude and longitude. */
data class MMECoordinateSpan(var latitudeDelta: Double, var longitudeDelta: Double)
