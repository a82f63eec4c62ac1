/*
 * Bundles a RatingReviewMessage with a type string as one immutable value.
 */
package com.pridevan.dronekitlibrary.tracking.featureuse

data class RatingReviewQuery (
        internal val message: RatingReviewMessage,
        internal val type: String
                                      )
