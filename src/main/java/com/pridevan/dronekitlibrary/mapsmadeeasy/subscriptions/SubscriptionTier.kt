/*
 * Models a subscription tier as an immutable value. The secondary constructor turns an MPProInfo
 * service level string into display names, an enum level and a threshold, and fills in defaults
 * for absent fields. externalFeatureOverrides then matches the comma-separated override string
 * against the known external features.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.mapsmadeeasy.StringHandler
import com.pridevan.dronekitlibrary.utilities.DateHandler
import java.util.Date

/**
 * The defaults describe a Free tier with no expiry, no devices left and no overrides.
 */
data class SubscriptionTier(val serviceLevelStr: String? = null,
                            val friendlyServiceLevelStr: String = "",
                            val shortServiceLevelStr: String = "",
                            val level: SubscriptionTierLevel = SubscriptionTierLevel.FREE,
                            val expirationDate: Date? = null,
                            val company: String? = null,
                            val devicesRemaining: Int = 0,
                            val latestMessage: String? = null,
                            val friendlyFeatureOverridesStr: String = "",
                            val writeDate: Int = 0,
                            val upperGPFreeThreshold: Int = 0,
                            val lastSupportedVersion: Int = 0,
                            val recommendsFreshInstall: Boolean = false,
                            val promptForReview: Boolean = false,
                            val trial: Boolean = false) {

  /**
   * Each when keys on the raw service_level, and a null or unrecognised value falls to the Free
   * branch. Points tiers share the BASE and PRO enum levels but keep their own names, e.g.
   * points_pro gives Points Pro, ppro and PRO, and both get threshold 1. The hardware field feeds
   * friendlyFeatureOverridesStr. A missing writeDate becomes the current time in seconds, and a
   * missing last_supported_version becomes 50000.
   */
  constructor(info: MPProInfo) : this(info.service_level?.let{ it },
  when(info.service_level) {
    "pro" -> "Pro"
    "base" -> "Base"
    "elite" -> "Elite"
    "points_base" -> "Points Base"
    "points_pro" -> "Points Pro"
    else -> "Free"
  },
  when(info.service_level) {
    "pro" -> "pro"
    "base" -> "base"
    "elite" -> "elite"
    "points_base" -> "pbase"
    "points_pro" -> "ppro"
    else -> "free"
  },
  when(info.service_level) {
    "pro" -> SubscriptionTierLevel.PRO
    "base" -> SubscriptionTierLevel.BASE
    "elite" -> SubscriptionTierLevel.ELITE
    "points_base" -> SubscriptionTierLevel.BASE
    "points_pro" -> SubscriptionTierLevel.PRO
     else -> SubscriptionTierLevel.FREE
  },
  info.expiration?.let{DateHandler.dateFromMMEStr(it)},
  info.company?.let{ it },
  info.devices_remaining?.let{ it } ?: 0,
  info.msg?.let{ it },
  info.hardware?.let{ it } ?: "",
  info.writeDate?.let{it} ?: DateHandler.secondsSince1970(Date()).toInt(),
  when(info.service_level) {
    "pro" -> 3
    "base" -> 2
    "elite" -> 8
    else -> 1
  },
  info.last_supported_version?.let{it} ?: 50000,
  info.recommend_fresh?.let{it} ?: false,
  info.prompt_for_review?.let{it} ?: false,
  info.trial?.let{it} ?: false
  )

  /**
   * Recomputed on every access. It splits the override string on commas and, for each token, keeps
   * the first overrideable feature whose externalOverrideStr matches it exactly. Results follow
   * string order, unknown tokens are dropped and repeated tokens give repeated entries.
   */
  internal val externalFeatureOverrides : List<SubscriptionFeature>
    get() {
      val overrides = mutableListOf<SubscriptionFeature>()
      val possibleFeatures = SubscriptionFeatureManager().getExternalOverrideableFeature()
      val overStrList = StringHandler.components(this.friendlyFeatureOverridesStr, ",")
      for (overStr in overStrList) {
        for (feature in possibleFeatures) {
          if (feature.externalOverrideStr == overStr) {
            overrides.add(feature)
            break
          }
        }
      }
      return overrides
    }
}
