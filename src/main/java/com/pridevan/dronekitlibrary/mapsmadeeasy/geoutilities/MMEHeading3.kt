package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/** A direction in 3D: azimuth in degrees clockwise from north, elevation in degrees above horizontal. */
data class MMEHeading3(var azimuth: Double, var elevation: Double)
