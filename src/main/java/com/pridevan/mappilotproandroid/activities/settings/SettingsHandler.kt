/*
 * Writes default values into the MMEUserDefaults singleton for every setting key that is not yet
 * stored, so choices the user already made are kept on each later call. A few values are also
 * copied into Android's default SharedPreferences from coroutines launched on Dispatchers.Default,
 * so those writes may finish after the method has returned. Two stored values are corrected rather
 * than only filled in: a maximum flight speed above 20 is reset, and an SD card speed that reads
 * back as a string is rewritten as an integer. The class holds no state, and all of its effects go
 * to these two stores.
 */
package com.pridevan.mappilotproandroid.activities.settings

import android.app.Application
import androidx.preference.PreferenceManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.mappilotproandroid.MapPilotBuildDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

class SettingsHandler {
    /**
     * Only the SharedPreferences writes use the Application context. On a repeated call, every
     * existing key is left alone except in the speed reset, the SD card rewrite and the
     * deleteSyncedFlightLogs sync, which run on every call.
     */
    fun initializePositiveAppDefaults(context: Application) {
        // Initialize default settings if they don't exist yet
        if(!MMEUserDefaults.instance.objectExists("HasInteractedWithForcedVirtualStick")){
            MMEUserDefaults.instance.setBoolValue(false, "HasInteractedWithForcedVirtualStick")
        }
        if(!MMEUserDefaults.instance.objectExists("sunAngleWarningSetting")){
            MMEUserDefaults.instance.setBoolValue(true, "sunAngleWarningSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("closeConnectedDroneApps")){
            MMEUserDefaults.instance.setBoolValue(true, "closeConnectedDroneApps")
        }
        if(!MMEUserDefaults.instance.objectExists("baseMapTypeSelection")){
            // The version string decides both the stored value and whether SharedPreferences gets
            // a copy. A version containing "a" stores "0" in MMEUserDefaults only. Any other
            // version stores "1" in both stores.
            if(MapPilotBuildDate.appVersion.contains("a")){
                MMEUserDefaults.instance.setStringValue("0", "baseMapTypeSelection")
            }else{
                MMEUserDefaults.instance.setStringValue("1", "baseMapTypeSelection")
                // Also store the selection in the default SharedPreferences
                CoroutineScope(Dispatchers.Default).launch {
                    val prefs = PreferenceManager.getDefaultSharedPreferences(context)
                    with(prefs.edit()) {
                        putString("baseMapTypeSelection", "1")
                        apply()
                    }
                }
            }
        }
        if(!MMEUserDefaults.instance.objectExists("deleteSyncedFlightLogs")){
            MMEUserDefaults.instance.setBoolValue(true, "deleteSyncedFlightLogs")
        }
        // Sync the deleteSyncedFlightLogs setting with SharedPreferences
        CoroutineScope(Dispatchers.Default).launch {
            val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            with(sharedPrefs.edit()) {
                putBoolean("autoDeleteSyncedFlightLogs", MMEUserDefaults.instance.getBoolValue("deleteSyncedFlightLogs"))
                putString("copyright", "Sample Maker 2026")
                apply()
            }
        }
        if(!MMEUserDefaults.instance.objectExists("settingFlightSync")){
            MMEUserDefaults.instance.setBoolValue(true, "settingFlightSync")
        }
        if(!MMEUserDefaults.instance.objectExists("inheritCameraSettingsSetting")){
            MMEUserDefaults.instance.setBoolValue(false, "inheritCameraSettingsSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("MissionPlanSyncSetting")){
            MMEUserDefaults.instance.setBoolValue(false, "MissionPlanSyncSetting")
        }
        // The camera default is handed to SettingCameraSelectionHelper instead of being written
        // inline, and that happens only while settingCamera is absent.
        if(!MMEUserDefaults.instance.objectExists("settingCamera")){
            SettingCameraSelectionHelper().setDefaultCamera()
        }
        if(!MMEUserDefaults.instance.objectExists("MMEBoundarySyncSetting")){
            MMEUserDefaults.instance.setBoolValue(true, "MMEBoundarySyncSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("settingShowNearbyCachedMissions")){
            MMEUserDefaults.instance.setBoolValue(true, "settingShowNearbyCachedMissions")
        }
        // The speed is filled in when missing and pulled back when too high. A stored 25.0 becomes
        // 15.0, while exactly 20.0 fails the > check and is kept.
        if(!MMEUserDefaults.instance.objectExists("maximumFlightSpeedSetting")){
            MMEUserDefaults.instance.setDoubleValue(15.0, "maximumFlightSpeedSetting")
        } else if (MMEUserDefaults.instance.getDoubleValue("maximumFlightSpeedSetting") > 20.0) {
            // a stored speed above 20 is reset to the default
            MMEUserDefaults.instance.setDoubleValue(15.0, "maximumFlightSpeedSetting")
        }
        if (!MMEUserDefaults.instance.objectExists("isMetric")) {
            MMEUserDefaults.instance.setBoolValue(true, "isMetric")
        }
        if(!MMEUserDefaults.instance.objectExists("dataCaptureFormat")){
            MMEUserDefaults.instance.setStringValue("images", "dataCaptureFormat")
        }
        // TurnMode is stored as the string "1", unlike gsdFactorSetting and rthOffsetSetting
        // below, which are stored as integers. The value type written here is the one later reads
        // will find.
        if(!MMEUserDefaults.instance.objectExists("TurnMode")){
            MMEUserDefaults.instance.setStringValue("1", "TurnMode")
        }
        if(!MMEUserDefaults.instance.objectExists("settingAutoClearImagePoints")){
            MMEUserDefaults.instance.setBoolValue(true, "settingAutoClearImagePoints")
        }
        if(!MMEUserDefaults.instance.objectExists("settingLightSpeedSetting")){
            MMEUserDefaults.instance.setBoolValue(true, "settingLightSpeedSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("gsdFactorSetting")){
            MMEUserDefaults.instance.setIntegerValue(3, "gsdFactorSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("settingShowNearbyCachedMissions")){
            MMEUserDefaults.instance.setBoolValue(false, "settingShowNearbyCachedMissions")
        }
        if(!MMEUserDefaults.instance.objectExists("rthOffsetSetting")){
            MMEUserDefaults.instance.setIntegerValue(1, "rthOffsetSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("settingEnableRadius")){
            MMEUserDefaults.instance.setBoolValue(false, "settingEnableRadius")
        }
        // settingRadius gets its value whether or not settingEnableRadius is on. Each key is
        // checked on its own, so a radius the user saved earlier survives even if the toggle key
        // is missing.
        if(!MMEUserDefaults.instance.objectExists("settingRadius")){
            MMEUserDefaults.instance.setIntegerValue(500, "settingRadius")
        }
        if(!MMEUserDefaults.instance.objectExists("settingMovableHomePoint")){
            MMEUserDefaults.instance.setBoolValue(false, "settingMovableHomePoint")
        }
        // The five camera sensor values are stored as doubles and checked one by one, so a partly
        // filled set keeps its existing entries and only gains the missing ones.
        if(!MMEUserDefaults.instance.objectExists("xResTextField")){
            //5472
            MMEUserDefaults.instance.setDoubleValue(5472.0, "xResTextField")
        }
        if(!MMEUserDefaults.instance.objectExists("yResTextField")){
            //3648
            MMEUserDefaults.instance.setDoubleValue(3648.0, "yResTextField")
        }
        if(!MMEUserDefaults.instance.objectExists("focalLengthTextField")){
            //8.8
            MMEUserDefaults.instance.setDoubleValue(8.8, "focalLengthTextField")
        }
        if(!MMEUserDefaults.instance.objectExists("pixelPitchTextField")){
            //2
            MMEUserDefaults.instance.setDoubleValue(2.0, "pixelPitchTextField")
        }
        if(!MMEUserDefaults.instance.objectExists("maxFrameRateTextField")){
            //2
            MMEUserDefaults.instance.setDoubleValue(2.0, "maxFrameRateTextField")
        }
        // a value still readable as a string is replaced by the integer default
        if(MMEUserDefaults.instance.objectExists("settingSdCardSpeed")){
            // A non-null string result is overwritten with the integer 1. If the string read
            // throws, the empty catch leaves the stored value as it was. Unlike
            // settingSdCardP1Speed and settingSdCardSpeedRaw below, a missing settingSdCardSpeed
            // key is not created here.
            try{
                if(MMEUserDefaults.instance.getStringValue("settingSdCardSpeed")!=null){
                    MMEUserDefaults.instance.setIntegerValue(1, "settingSdCardSpeed")
                }
            }catch(e:Exception){

            }

        }
        if(!MMEUserDefaults.instance.objectExists("settingSdCardP1Speed")){
            MMEUserDefaults.instance.setIntegerValue(3, "settingSdCardP1Speed")
        }
        if(!MMEUserDefaults.instance.objectExists("settingSdCardSpeedRaw")){
            MMEUserDefaults.instance.setIntegerValue(4, "settingSdCardSpeedRaw")
        }
        // The counter starts at 0 only when absent, so a count already stored is never reset by
        // this method.
        if(!MMEUserDefaults.instance.objectExists("blacklistramcount")){
            MMEUserDefaults.instance.setIntegerValue(0, "blacklistramcount")
        }
        if(!MMEUserDefaults.instance.objectExists("blacklistramdontshowagain")){
            MMEUserDefaults.instance.setBoolValue(false, "blacklistramdontshowagain")
        }
        // The prefix text is only a starting value. The separate toggle, which defaults to false,
        // controls whether it is used.
        if(!MMEUserDefaults.instance.objectExists("csvLogFilePrefixSetting")){
            MMEUserDefaults.instance.setStringValue("PREFIX", "csvLogFilePrefixSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("csvLogFilePrefixUseToggle")){
            MMEUserDefaults.instance.setBoolValue(false, "csvLogFilePrefixUseToggle")
        }
        if(!MMEUserDefaults.instance.objectExists("victoryLapSetting")){
            MMEUserDefaults.instance.setBoolValue(false, "victoryLapSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("forcedVirtualControlSetting")){
            MMEUserDefaults.instance.setBoolValue(false, "forcedVirtualControlSetting")
        }
        // virtualStickSpeedSetting is stored as the string "0", not as a number.
        if(!MMEUserDefaults.instance.objectExists("virtualStickSpeedSetting")){
            MMEUserDefaults.instance.setStringValue("0", "virtualStickSpeedSetting")
        }
        if(!MMEUserDefaults.instance.objectExists("checkingGimbalAngle")){
            // A debug line with the "Checking" tag is logged only when this default is first
            // written.
            Timber.tag("Checking").d("set checkingGimagl Angle to true in SettingsHandler")
            MMEUserDefaults.instance.setBoolValue(true, "checkingGimbalAngle")
        }
        // HighResSetting defaults to false, which makes it the last key filled in.
        if (!MMEUserDefaults.instance.objectExists("HighResSetting")) {
            MMEUserDefaults.instance.setBoolValue(false, "HighResSetting")
        }
    }
}
