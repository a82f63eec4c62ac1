/*
 * Turns an upload's size into a point cost and returns it as a PointsPackage with raw, after-quota
 * and discounted figures. The subscription tier is read from the application's tier state flow at
 * the moment of each call. So the same job can cost differently once the tier changes.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.processimageinfo.MissionImagesProcessingInfo
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTier
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionTierLevel

/*
 Points are charged at 200 per gigapixel for the part of the job above the
 free gigapixel threshold of the user's subscription tier, then reduced by a
 job size discount (no discount on the FREE tier).
 */

open class PointsManager {

    open fun findRequiredPoints(processingInfo: MissionImagesProcessingInfo):PointsPackage {

        return findRequiredPoints(
            processingInfo.uploadingImagesCount,
            processingInfo.xRes,
            processingInfo.yRes
        )
    }

    open fun findRequiredPoints(imageCount:Int, xRes:Int, yRes:Int): PointsPackage {

        val gigaPixels = calculateGigaPixels(imageCount, xRes, yRes)
        val tier =
            MMEApplication.getInstance().subscriptionTierManager.subscriptionTierStateFlow.value
        val points = getPoints(gigaPixels)
        // The discount depends on the whole job's gigapixels, not only the part above the free
        // threshold.
        var discountUsed = findJobSizeDiscount(gigaPixels, tier)
        var requiredPoints = points - getPoints(tier.upperGPFreeThreshold.toDouble())

        // Jobs inside the free allowance cost nothing and get no discount. With a threshold of 2
        // GP, a 1.5 GP job gives 300 - 400 = -100, which becomes 0.
        if (requiredPoints < 0) {
            requiredPoints = 0.0
            discountUsed = 0.0
        }

        // For 250 images at 4000x3000 (3 GP) on a paid tier with a 1 GP threshold: 600 raw, 400
        // after quota, and a 0.5 discount gives 200. toInt truncates fractions.
        val pointsPackage = PointsPackage(
            gigaPixels = gigaPixels,
            pointsRequired = (requiredPoints * (1.0 - (discountUsed))).toInt(),
            pointsRaw = points.toInt(), discountUsed = discountUsed,
            pointsAfterQuota = requiredPoints.toInt()
        )
        pointsPackage.freeGigapixelsBasedOnTier = tier.upperGPFreeThreshold
        return pointsPackage
    }

    private fun findJobSizeDiscount(gigapixels:Double, tier:SubscriptionTier):Double {

        if (tier.level == SubscriptionTierLevel.FREE) {
            return 0.0
        }
        // Ranges exclude their lower bound. Exactly 1.0 GP gets 0, 3.0 gets 0.5, and anything
        // above 12 gets 0.
        if (gigapixels > 1.0 && gigapixels <= 3.0) {
            return 0.5
        } else if (gigapixels > 3.0 && gigapixels <= 5.0) {
            return 0.33
        } else if (gigapixels > 5.0 && gigapixels <= 8.0) {
            return 1.0/4
        } else if (gigapixels > 8.0 && gigapixels <= 12.0) {
            return 1.0/5
        } else {
            return 0.0
        }
    }

    //gigapixels of the job user wants to upload (after image width and height were fetched)
    open fun calculateGigaPixels(imageCount:Int, xRes:Int, yRes:Int):Double {
        // Converting to Double first avoids Int overflow. For example, 8000 x 6000 x 100 is 4.8e9.
        return (xRes.toDouble() * yRes * imageCount)/1_000_000_000.0
    }

    open fun getPoints(gigaPixels:Double):Double {
        return gigaPixels * 200
    }
}
