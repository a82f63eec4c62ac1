/*
 * Checks and sets the camera choice according to the letters in MapPilotBuildDate.appVersion, with
 * builds containing "e" following the V5 rules. setDefaultCamera stores the default camera index
 * in MMEUserDefaults under "settingCamera" and its text form in the default shared preferences
 * under "settingCameraStr". The allow check and the not-supported package test the version letters
 * differently. The allow check tests "e" then "b", while the package tests "e" then "a". The
 * package pairs a string resource id with a view intent for a help page, for the caller to show
 * when a camera is refused.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.content.Intent
import android.net.Uri
import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import com.pridevan.mappilotproandroid.R

class SettingCameraSelectionHelper {

    fun setDefaultCamera() {
        // The p4p index is written first and then overwritten on "e" builds, so the last write
        // decides the stored value.
        MMEUserDefaults.instance.setIntegerValue(CameraSettingsNumberController.p4pCamera(), "settingCamera")
        if(MapPilotBuildDate.appVersion.contains("e")) {
            MMEUserDefaults.instance.setIntegerValue(CameraSettingsNumberController.mavic3EnterpriseCamera(), "settingCamera")
        }

        val sharedPref = PreferenceManager.getDefaultSharedPreferences(MMEApplication.instance)
        with(sharedPref.edit()) {
            // The same index is chosen again and stored as decimal text, so both stores hold the
            // same camera.
            putString("settingCameraStr", (if (MapPilotBuildDate.appVersion.contains("e")) CameraSettingsNumberController.mavic3EnterpriseCamera() else CameraSettingsNumberController.p4pCamera()).toString())
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background.
            apply()
        }
    }

    fun nonExportSelectionIsAllowedOnThisVersion(cameraIdx: Int): Boolean {
        // "e" is tested first, so a version containing both "e" and "b" gets the V5 rule, while
        // "b" and every other version fall through to the V4 rule.
        when {
            // chosen by the letters in the app version
            MapPilotBuildDate.appVersion.contains("e") -> return nonExportSelectionIsAllowedOnThisVersionV5(cameraIdx)
            MapPilotBuildDate.appVersion.contains("b") -> return nonExportSelectionIsAllowedOnThisVersionV4(cameraIdx)
            else -> return nonExportSelectionIsAllowedOnThisVersionV4(cameraIdx)
        }
    }

    fun nonExportSelectionIsAllowedOnThisVersionV5(cameraIdx: Int): Boolean {
        // The custom camera is allowed under both rules.
        if (cameraIdx == CameraSettingsNumberController.customCamera()) { return true }
        return when {
            // Every V5 camera returns true, since both the mini 3 branch and the else branch give
            // true.
            CameraSettingsNumberController.isaV5Camera(cameraIdx) -> when (cameraIdx) {
                CameraSettingsNumberController.mini3Pro(),
                CameraSettingsNumberController.mini3() -> true
                else -> true
            }
            // A camera that is not V5 is allowed only when it is an export camera, and anything
            // else is refused.
            CameraSettingsNumberController.isExportCamera(cameraIdx) -> true
            else -> false
        }
    }

    fun nonExportSelectionIsAllowedOnThisVersionV4(cameraIdx: Int): Boolean {
        if (cameraIdx == CameraSettingsNumberController.customCamera()) { return true }
        // The V4 rule is the reverse of the V5 check: every camera that is not V5 is allowed.
        return !CameraSettingsNumberController.isaV5Camera(cameraIdx)

    }


    fun getNonExportCameraNotSupportedPackage(cameraIdx: Int): Pair<Int, Intent>  {
        return when {
            MapPilotBuildDate.appVersion.contains("e") -> getNonExportCameraNotSupportedInfoV5(cameraIdx)
            MapPilotBuildDate.appVersion.contains("a") -> getNonExportCameraNotSupportedInfoPlayStore(cameraIdx)
            else -> getNonExportCameraNotSupportedInfoV4(cameraIdx)
        }
    }

    private fun getNonExportCameraNotSupportedInfoV5(cameraIdx: Int) : Pair<Int, Intent> {
        when (cameraIdx) {
            CameraSettingsNumberController.mini3Pro(),
            CameraSettingsNumberController.mini3() -> Unit
            else -> Unit
        }
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://support.vendor.example/hc/en-us/articles/8160429529876-Installation"))
        // Only the V5 path returns the apk message; the other two paths return the enterprise
        // message.
        return Pair(R.string.camera_selection_error_alert_message_apk, intent)
    }

    private fun getNonExportCameraNotSupportedInfoV4(cameraIdx: Int) : Pair<Int, Intent> {
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://support.vendor.example/hc/en-us/articles/8160429529876-Installation"))
        return Pair(R.string.camera_selection_error_alert_message_enterprise, intent)
    }

    fun getNonExportCameraNotSupportedInfoPlayStore(cameraIdx: Int) : Pair<Int, Intent> {
        val intent = Intent(Intent.ACTION_VIEW,
            Uri.parse("https://support.vendor.example/hc/en-us/articles/8160429529876-Installation"))
        return Pair(R.string.camera_selection_error_alert_message_enterprise, intent)
    }


}
