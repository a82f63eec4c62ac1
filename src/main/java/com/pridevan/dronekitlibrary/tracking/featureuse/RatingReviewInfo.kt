/*
 * Request body that Gson serializes, with these field names as its JSON keys.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

data class RatingReviewInfo(
    internal val name: String,
    internal val query_info_json: RatingReviewQuery,
    internal val create_date: String
)
