/*
 * Holds the service's build dates; the check compares only last_acceptable_build_date, as a
 * number.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

data class MMELastAcceptableBuildDateInfo(
        internal val last_acceptable_build_date: String,
        internal val last_acceptable_build_date_ios: String,
)
