/*
 * Provides app-wide helpers: a file-provider authority derived from the package name, and a check
 * of whether the current device model appears on a fixed list of models, which first records the
 * model as a crash-report key.
 */
package com.pridevan.mappilotproandroid

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.google.firebase.crashlytics.CustomKeysAndValues
import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase

class AndroidMPUtility {
    /**
     * For example, package com.example.app gives com.example.app.provider.
     */
    val authorityProviderStr: String
        get() = MMEApplication.instance.packageName + ".provider"

    fun checkBlackList(): Boolean {
        val modelPlot = DeviceUtilities.getFriendlyName()
        val customKeys = CustomKeysAndValues.Builder()
            .putString("device_model", modelPlot)
            .build()
        Firebase.crashlytics.setCustomKeys(customKeys)
        val devList = mutableListOf(
            "GCE x86 phone",
            "OnePlus8Pro",
            "Standard PC (i440FX + PIIX, 1996)",
            "KFONWI",
            "KFMAWI",
            "KFTRWI",
            "KFTRPWI",
            "M2012K11AG",
            "M2101K6G"
        )
        // Matching is exact and case-sensitive; the first hit returns true.
        devList.forEach {
            if (it == modelPlot) return true
        }
        return false
    }
}
