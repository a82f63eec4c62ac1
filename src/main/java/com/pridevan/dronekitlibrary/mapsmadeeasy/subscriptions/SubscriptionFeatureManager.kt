/*
 * Keeps the catalogue of concrete feature classes and answers queries over it. getAllFeatures
 * builds a fresh list of new feature instances on every call. The get...Features methods walk that
 * list once, each keeping features by a single property (a tier level in levelsAllowed, the
 * whitelist flag, or a non-null override string), in catalogue order. The companion's feature
 * function maps a SubscriptionFeatureType to a new instance of its class and falls back to a bare
 * SubscriptionFeature. Because the filters all go through the open getAllFeatures, a subclass that
 * overrides it changes every query.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

open class SubscriptionFeatureManager {

    /**
     * Selection tests membership in levelsAllowed, not minLevelAllowed, so the tier lists overlap:
     * a feature with levelsAllowed [BASE, PRO, ELITE] is returned here, by getProFeatures and by
     * getEliteFeatures.
     */
    internal open fun getBaseFeatures(): List<SubscriptionFeature> {
        val result = mutableListOf<SubscriptionFeature>()
        for (feature in getAllFeatures()) {
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.BASE)) {
                result.add(feature)
            }
        }
        return result
    }

    internal open fun getProFeatures(): List<SubscriptionFeature> {
        val result = mutableListOf<SubscriptionFeature>()
        for (feature in getAllFeatures()) {
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.PRO)) {
                result.add(feature)
            }
        }
        return result
    }

    internal open fun getEliteFeatures(): List<SubscriptionFeature> {
        val result = mutableListOf<SubscriptionFeature>()
        for (feature in getAllFeatures()) {
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.ELITE)) {
                result.add(feature)
            }
        }
        return result
    }

    /**
     * A feature qualifies only if ELITE is its sole entry: [ELITE] passes, while [PRO, ELITE]
     * fails on size 2 even though getEliteFeatures includes it, and a list holding ELITE twice
     * would also fail.
     */
    internal open fun getEliteOnlyFeatures(): List<SubscriptionFeature> {
        val result = mutableListOf<SubscriptionFeature>()
        for (feature in getAllFeatures()) {
            if (feature.levelsAllowed.contains(SubscriptionTierLevel.ELITE) && feature.levelsAllowed.size == 1) {
                result.add(feature)
            }
        }
        return result
    }

    /**
     * Checks only the whitelistAvailable flag; the base isWhitelisted ignores that flag, so a
     * feature listed here does not by that alone pass isAllowed.
     */
    internal open fun getWhitelistableFeatures(): List<SubscriptionFeature> {
        val result = mutableListOf<SubscriptionFeature>()
        for (feature in getAllFeatures()) {
            if (feature.whitelistAvailable) {
                result.add(feature)
            }
        }
        return result
    }

    /**
     * These are the features for which the string match in isExternalOverrideAllowed can succeed;
     * features with a null string can still pass that method through its levelsAllowed check.
     */
    internal open fun getExternalOverrideableFeature(): List<SubscriptionFeature> {
        val result = mutableListOf<SubscriptionFeature>()
        for (feature in getAllFeatures()) {
            if (feature.externalOverrideStr != null) {
                result.add(feature)
            }
        }
        return result
    }

    /**
     * Each call constructs new instances, so results from separate calls are distinct objects and
     * changes made to one list's features do not carry into the next call. The order written here
     * fixes the order of every filtered result.
     */
    internal open fun getAllFeatures(): List<SubscriptionFeature> {
        // A feature class left out of this list is never returned by any filter method, even if
        // the companion's feature function can still build it.
        return listOf(
                ExtendedOverlapFeature(),

                StandardOverlapFeature(),
                StandardAltitudeFeature(),

                ExtendedAltitudeFeature(),
                TerrainAwareFeature(),
                CustomCameraFeature(),
                BasemapSavingFeature(),
                CameraModesFeature(),

                GridMissionFeature(),
                LinearMissionFeature(),
                MovableHomePointFeature(),
                RawImagingFeature(),
                VideoCaptureFeature(),
                SamplingMissionFeature(),
                SpotCheckMissionFeature(),
                FocusControlFeature(),
                UserToUserMissionSharingFeature(),
                QuickMapFeature(),
                X7CameraFeature(),
                X5CameraFeature(),
                X5SCameraFeature(),
                Mavic2EnterpriseDualFeature(),
                XT2CameraFeature(),
                XTCameraFeature(),
                XTRCameraFeature(),
                P4PRTKFeature(),
                M210RTKFeature(),
                H20TCameraFeature(),
                H20CameraFeature(),
                P1CameraFeature(),
                M300RTKFeature(),
                SonyA7Feature(),
                AgronautFeature(),
                EVORTKFeature(),
                StopToImageFeature(),
                Mavic3EnterpriseFeature(),
                M30Feature(),
                Matrice400Feature(),
                EliteTerrainAwareFeature(),
                ProTerrainAwareFeature(),
                L1CameraFeature(),
                M350RTKFeature(),
                InAirRestartFeature(),
                VictoryLapFeature(),
                VirtualControlFeature(),
                KMZExportFeature(),
                KMZExportBreakUpFeature(),
                Matrice4EnterpriseFeature(),
                VerticalMissionFeature(),
                OrbitMissionFeature()

        )
    }

    companion object {
        /**
         * Returns a new instance on every call, like getAllFeatures. The else branch catches
         * DEFAULT_FEATURE_TYPE and any type without a branch here. The bare SubscriptionFeature it
         * returns has empty levelsAllowed and a null externalOverrideStr, so its isAllowed is
         * false for every tier.
         */
        fun feature(type: SubscriptionFeatureType): SubscriptionFeature {
            // A type added to SubscriptionFeatureType needs both a branch here and an entry in
            // getAllFeatures; without the branch it resolves to the bare feature with no error.
            return when (type) {
                SubscriptionFeatureType.EXTENDED_OVERLAP_FEATURE_TYPE -> ExtendedOverlapFeature()
                SubscriptionFeatureType.STANDARD_OVERLAP_FEATURE_TYPE -> StandardOverlapFeature()
                SubscriptionFeatureType.STANDARD_ALTITUDE_FEATURE_TYPE -> StandardAltitudeFeature()
                SubscriptionFeatureType.EXTENDED_ALTITUDE_FEATURE_TYPE -> ExtendedAltitudeFeature()
                SubscriptionFeatureType.TERRAIN_AWARE_FEATURE_TYPE -> TerrainAwareFeature()
                SubscriptionFeatureType.PRO_TERRAIN_AWARE_FEATURE_TYPE -> ProTerrainAwareFeature()
                SubscriptionFeatureType.ELITE_TERRAIN_AWARE_FEATURE_TYPE -> EliteTerrainAwareFeature()
                SubscriptionFeatureType.CUSTOM_CAMERA_FEATURE_TYPE -> CustomCameraFeature()
                SubscriptionFeatureType.BASEMAP_SAVING_FEATURE_TYPE -> BasemapSavingFeature()
                SubscriptionFeatureType.CAMERA_MODES_FEATURE_TYPE -> CameraModesFeature()
                SubscriptionFeatureType.GRID_MISSION_FEATURE_TYPE -> GridMissionFeature()
                SubscriptionFeatureType.LINEAR_MISSION_FEATURE_TYPE -> LinearMissionFeature()
                SubscriptionFeatureType.MOVABLE_HOME_POINT_FEATURE_TYPE -> MovableHomePointFeature()
                SubscriptionFeatureType.RAW_IMAGING_FEATURE_TYPE -> RawImagingFeature()
                SubscriptionFeatureType.VIDEO_CAPTURE_FEATURE_TYPE -> VideoCaptureFeature()
                SubscriptionFeatureType.SAMPLING_MISSION_FEATURE_TYPE -> SamplingMissionFeature()
                SubscriptionFeatureType.SPOT_CHECK_MISSION_FEATURE_TYPE -> SpotCheckMissionFeature()
                SubscriptionFeatureType.FOCUS_CONTROL_FEATURE_TYPE -> FocusControlFeature()
                SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE -> UserToUserMissionSharingFeature()
                SubscriptionFeatureType.QUICK_MAP_FEATURE_TYPE -> QuickMapFeature()
                SubscriptionFeatureType.X7_CAMERA_FEATURE_TYPE -> X7CameraFeature()
                SubscriptionFeatureType.X5_CAMERA_FEATURE_TYPE -> X5CameraFeature()
                SubscriptionFeatureType.X5_S_CAMERA_FEATURE_TYPE -> X5SCameraFeature()
                SubscriptionFeatureType.MAVIC_TWO_ENTERPRISE_DUAL_FEATURE_TYPE -> Mavic2EnterpriseDualFeature()
                SubscriptionFeatureType.X_TWO_CAMERA_FEATURE_TYPE -> XT2CameraFeature()
                SubscriptionFeatureType.XT_CAMERA_FEATURE_TYPE -> XTCameraFeature()
                SubscriptionFeatureType.XTR_CAMERA_FEATURE_TYPE -> XTRCameraFeature()
                SubscriptionFeatureType.P4_PRTK_FEATURE_TYPE -> P4PRTKFeature()
                SubscriptionFeatureType.M210_RTK_FEATURE_TYPE -> M210RTKFeature()
                SubscriptionFeatureType.H20_T_CAMERA_FEATURE_TYPE -> H20TCameraFeature()
                SubscriptionFeatureType.H20_CAMERA_FEATURE_TYPE -> H20CameraFeature()
                SubscriptionFeatureType.P1_CAMERA_FEATURE_TYPE -> P1CameraFeature()
                SubscriptionFeatureType.M300_RTK_FEATURE_TYPE -> M300RTKFeature()
                SubscriptionFeatureType.SONY_A_SEVEN_FEATURE_TYPE -> SonyA7Feature()
                SubscriptionFeatureType.AGRONAUT_FEATURE_TYPE -> AgronautFeature()
                SubscriptionFeatureType.EVORTK_FEATURE_TYPE -> EVORTKFeature()
                SubscriptionFeatureType.STOP_TO_IMAGE_FEATURE_TYPE -> StopToImageFeature()
                SubscriptionFeatureType.MAVIC_THREE_ENTERPRISE_FEATURE_TYPE -> Mavic3EnterpriseFeature()
                SubscriptionFeatureType.MATRICE_THIRTY_FEATURE_TYPE -> M30Feature()
                SubscriptionFeatureType.MATRICE_400_FEATURE_TYPE -> Matrice400Feature()
                SubscriptionFeatureType.L1_CAMERA_FEATURE_TYPE -> L1CameraFeature()
                SubscriptionFeatureType.M350_RTK_FEATURE_TYPE -> M350RTKFeature()
                SubscriptionFeatureType.IN_AIR_RESTART_FEATURE_TYPE -> InAirRestartFeature()
                SubscriptionFeatureType.VICTORY_LAP_FEATURE_TYPE -> VictoryLapFeature()
                SubscriptionFeatureType.VIRTUAL_CONTROL_FEATURE_TYPE -> VirtualControlFeature()
                SubscriptionFeatureType.KMZ_EXPORT_FEATURE_TYPE -> KMZExportFeature()
                SubscriptionFeatureType.KMZ_EXPORT_BREAK_UP_FEATURE_TYPE -> KMZExportBreakUpFeature()
                SubscriptionFeatureType.MATRICE_FOUR_ENTERPRISE_FEATURE_TYPE -> Matrice4EnterpriseFeature()
                SubscriptionFeatureType.VERTICAL_MISSION_FEATURE_TYPE -> VerticalMissionFeature()
                SubscriptionFeatureType.ORBIT_MISSION_FEATURE_TYPE -> OrbitMissionFeature()
                else -> SubscriptionFeature()
            }
        }
    }

}
