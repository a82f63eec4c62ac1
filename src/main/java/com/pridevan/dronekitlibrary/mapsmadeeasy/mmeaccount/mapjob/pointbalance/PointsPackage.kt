/*
 * Holds a job's point figures and builds two display strings from them.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import java.util.Locale

open class PointsPackage(
    open var gigaPixels: Double,
    open var pointsRequired: Int,
    open var pointsRaw:Int,
    open var pointsAfterQuota:Int,
    open var discountUsed:Double,
) {
    open var freeGigapixelsBasedOnTier:Int = 0

    open var discountUsedFriendlyStr = ""

    open var pointsRequiredFriendlyStr = ""

    /**
     * The strings are built only here, so later changes to the vars leave them stale. With 402
     * points, 4.0 GP and a 0.33 discount, this gives "402 points (200 x 4.00 - 33%)".
     */
    init {
        discountUsedFriendlyStr = String.format(Locale.US, "%.0f", discountUsed*100)
        pointsRequiredFriendlyStr = if (discountUsed>0) "$pointsRequired points (200 x ${String.format(Locale.US, "%.2f", gigaPixels)} - $discountUsedFriendlyStr%)" else "$pointsRequired points (200 x ${String.format(Locale.US, "%.2f", gigaPixels)})"
    }
}
