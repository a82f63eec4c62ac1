/*
 * Pairs a DeniedFeatureMessage with a type string; DeniedFeatureInfo nests it.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

data class DeniedFeatureQuery (
    internal val message: DeniedFeatureMessage,
    internal val type: String
)
