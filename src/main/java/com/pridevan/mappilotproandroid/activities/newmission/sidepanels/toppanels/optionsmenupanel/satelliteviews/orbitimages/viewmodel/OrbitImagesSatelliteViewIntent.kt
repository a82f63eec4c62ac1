/*
 * Lists the user actions the orbit images controller handles: plus and minus steps for each
 * setting, and raw slider progress values.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel

sealed interface OrbitImagesSatelliteViewIntent {

    data object OnPlusImagesPerOrbit : OrbitImagesSatelliteViewIntent
    data object OnMinusImagesPerOrbit : OrbitImagesSatelliteViewIntent
    data object OnPlusNumberOfOrbits : OrbitImagesSatelliteViewIntent
    data object OnMinusNumberOfOrbits : OrbitImagesSatelliteViewIntent
    /**
     * progress is the slider position counted from the current minimum, not the stored value.
     */
    data class OnImagesPerOrbitProgress(val progress: Int) : OrbitImagesSatelliteViewIntent
    data class OnNumberOfOrbitsProgress(val progress: Int) : OrbitImagesSatelliteViewIntent

}
