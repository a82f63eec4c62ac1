/*
 * Immutable record of a rating-and-review event's fields, each property visible only inside this
 * module.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

data class RatingReviewMessage (
    internal val EVENT_TYPE_STR: String,
    internal val RESPONDED: Boolean,
    internal val APP_VERSION:String,
    internal val DEVICE: String,
    internal val NUM_MISSIONS:Int,
    internal val LIST: List<String>,
    internal val duration_days: String
)
