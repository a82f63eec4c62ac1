/*
 * Carries app version, device, a string list and a day count, all as text.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

data class DeniedFeatureMessage (
    internal val APP_VERSION: String,
    internal val DEVICE: String,
    internal val LIST: List<String>,
    internal val duration_days: String
)
