/*
 * Holds a denied feature's name, its query payload and a creation date string.
 */
package com.pridevan.dronekitlibrary.tracking.deniedfeatures

data class DeniedFeatureInfo (
    internal val name : String,
    internal val query_info_json: DeniedFeatureQuery,
    internal val create_date : String
)
