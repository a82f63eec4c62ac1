/*
 * Holds the display state for two stepper panels, images per orbit and number of orbits, each with
 * a progress maximum, current value, button flags and label texts, all defaulting to zero, false
 * or empty.
 */
package com.pridevan.mappilotproandroid.activities.newmission.sidepanels.toppanels.optionsmenupanel.satelliteviews.orbitimages.viewmodel

/**
 * Being a data class, it compares by value and offers copy for changing single fields.
 */
data class OrbitImagesSatelliteViewUIState(

    // images per orbit panel
    val maxImagesPerOrbitProgress: Int = 0,
    val minusImagesButtonEnabled: Boolean = false,
    val plusImagesButtonEnabled: Boolean = false,
    val currentImagesProgress: Int = 0,
    val minImagesLabelText: String = "",
    val maxImagesLabelText: String = "",
    val imagesInfoLabelText: String = "",

    // number of orbits panel
    val maxNumOfOrbitsProgress: Int = 0,
    val minOrbitsButtonEnabled: Boolean = false,
    val maxOrbitsButtonEnabled: Boolean = false,
    val currentOrbitsProgress: Int = 0,
    val minOrbitsLabelText: String = "",
    val maxOrbitsLabelText: String = "",
    val orbitsInfoLabelText: String = ""
)
