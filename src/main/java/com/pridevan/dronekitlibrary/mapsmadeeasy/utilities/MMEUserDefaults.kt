/*
 * Keeps user settings in an in-memory map backed by Jetpack DataStore preferences, with one lazily
 * created shared instance. Setters change the map at once and then launch a coroutine on the
 * application scope to write or delete the same key in DataStore, so a read right after a set sees
 * the new value before it is stored. Getters read only the map and fall back to a default when a
 * key is missing or holds another type. Stored values reach the map only through
 * preloadMMEUserDefaults, so it must run before getters are relied on after a restart.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.utilities

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.pridevan.dronekitlibrary.MMEApplication
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.util.concurrent.ConcurrentHashMap

/**
 * Each object owns its own cache, so code that constructs this class directly gets a separate map
 * that callers going through the companion instance do not see.
 */
class MMEUserDefaults(applicationInit: MMEApplication) {
    private val application: MMEApplication = applicationInit
    private val sharedPrefFile: String = "com.pridevan.mappilotandroidprefs"
    internal val userPreferenceDataStoreHelper = UserPreferenceDataStoreHelper(applicationInit)
    /**
     * Values are kept as boxed Int, Double, String or Boolean under the DataStore key name.
     * ConcurrentHashMap rejects null values, which is why the setters remove a key instead of
     * storing null, and it lets preload write on the Default dispatcher while other threads read.
     */
    private val keysAndVals: MutableMap<String, Any> = ConcurrentHashMap()
    /**
     * Opened eagerly when the object is constructed, using the file name above in private mode.
     */
    private val sharedPref: SharedPreferences =
        applicationInit.getSharedPreferences(sharedPrefFile, Context.MODE_PRIVATE)

    // Copies every known DataStore preference into the in-memory cache.
    suspend fun preloadMMEUserDefaults(): MMEError? {
        // The reads run on the Default dispatcher, so the caller's thread is not tied up while
        // each key is fetched in turn.
        return withContext(Dispatchers.Default) {
            // Only keys in these lists are brought back from DataStore; any other key written
            // through a setter is persisted but reads as its default after a restart until it is
            // set again in memory.
            val intKeysAndValues = listOf(
                intPreferencesKey("settingCamera"),
                intPreferencesKey("settingSdCardSpeed"),
                intPreferencesKey("settingSdCardSpeedRaw"),
                intPreferencesKey("settingMavic2ZoomFocalLength"),
                intPreferencesKey("settingH20ZoomFocalLength"),
                intPreferencesKey("settingSdCardP1Speed"),
                intPreferencesKey("settingP1FocalLength"),
                intPreferencesKey("settingA7FocalLength"),
                intPreferencesKey("settingProFocalLength"),
                intPreferencesKey("settingX7FocalLength"),
                intPreferencesKey("settingXT2Resolution"),
                intPreferencesKey("settingXT2FocalLength"),
                intPreferencesKey("settingM30ZoomFocalLength"),
                intPreferencesKey("settingSdCardP1Speed"),
                intPreferencesKey("whiteBalanceSetting"),
                intPreferencesKey("exposureModeSetting"),
                intPreferencesKey("shutterSpeedSetting"),
                intPreferencesKey("isoSetting"),
                intPreferencesKey("apertureSetting"),
                intPreferencesKey("focusModeSetting"),
                intPreferencesKey("focusRingValueSetting"),
                intPreferencesKey("gsdFactorSetting"),
                intPreferencesKey("rthOffsetSetting"),
                intPreferencesKey("defaultNumberOfPasses"),
                intPreferencesKey("blacklistramcount"),
                intPreferencesKey("settingRadius")
            )
            for (intKey in intKeysAndValues) {
                // Each key costs one awaited DataStore read; a null result means nothing is stored
                // under that key and the map is left unchanged.
                val value = userPreferenceDataStoreHelper.getFirstPreference(intKey)
                if (value != null) {
                    if (intKey.name=="settingCamera"){
                    }
                    // putIfAbsent keeps a value already set in this session, so a setter call that
                    // runs before preload reaches its key wins over the stored copy. A key listed
                    // twice, such as settingSdCardP1Speed, finds its entry already present on the
                    // second pass and is left as is.
                    keysAndVals.putIfAbsent(intKey.name, value)
                }
            }

            val boolKeys = listOf(
                booleanPreferencesKey("haveShownTutorialRequest"),
                booleanPreferencesKey("doNotShowImportantAgain"),
                booleanPreferencesKey("forcedVirtualControlSetting"),
                booleanPreferencesKey("settingFlightSync"),
                booleanPreferencesKey("settingAutoClearImagePoints"),
                booleanPreferencesKey("tokenIsInvalidKey"),
                booleanPreferencesKey("deleteSyncedFlightLogs"),
                booleanPreferencesKey("MMELastAcceptableVersionCheckKey"),
                booleanPreferencesKey("MMEVersionCheckKey"),
                booleanPreferencesKey("shownReviewRequest"),
                booleanPreferencesKey("ShownAutoDeleteAlert"),
                booleanPreferencesKey("MMEBoundarySyncSetting"),
                booleanPreferencesKey("MissionPlanSyncSetting"),
                booleanPreferencesKey("isMetric"),
                booleanPreferencesKey("doNotShowMoreBoundary"),
                booleanPreferencesKey("settingLightSpeedSetting"),
                booleanPreferencesKey("settingMovableHomePoint"),
                booleanPreferencesKey("settingShowNearbyCachedMissions"),
                booleanPreferencesKey("settingEnableRadius"),
                booleanPreferencesKey("doNotShowLightSpeedWarning"),
                booleanPreferencesKey("inheritCameraSettingsSetting"),
                booleanPreferencesKey("doNotShowOverlapWarning"),
                booleanPreferencesKey("sunAngleWarningSetting"),
                booleanPreferencesKey("doNotShowVirtualControlWarning"),
                booleanPreferencesKey("closeConnectedDroneApps"),
                booleanPreferencesKey("RCPROForceStopShowAgain"),
                booleanPreferencesKey("MissionPlanUpdate113"),
                booleanPreferencesKey("advancedSettingShow"),
                booleanPreferencesKey("blacklistramdontshowagain"),
                booleanPreferencesKey("csvLogFilePrefixUseToggle"),
                booleanPreferencesKey("csvLogFilePrefixUseToggle"),
                booleanPreferencesKey("MadeSampleDataSetForDataTransfer"),
                booleanPreferencesKey("HasTrackedDeniedFeatures"),
                booleanPreferencesKey("shownReviewRequest"),
                booleanPreferencesKey("exportSimpleKMZ"),
                booleanPreferencesKey("checkingGimbalAngle"),
                booleanPreferencesKey("victoryLapSetting"),
                booleanPreferencesKey("HighResSetting"),
                booleanPreferencesKey("HasInteractedWithForcedVirtualStick")
            )
            for (boolKey in boolKeys) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(boolKey)
                if (value != null) {
                    keysAndVals.putIfAbsent(boolKey.name, value)
                }
            }

            val stringKeys = listOf(
                stringPreferencesKey("dataCaptureFormat"),
                stringPreferencesKey("baseMapTypeSelection"),
                stringPreferencesKey("DLBEmail"),
                stringPreferencesKey("DLBCustomURL"),
                stringPreferencesKey("DLBPassword"),
                stringPreferencesKey("settingHealthyDrones"),
                stringPreferencesKey("settingTerrainDataAccessToken"),
                stringPreferencesKey("MMEUsername"),
                stringPreferencesKey("MMEUserUUID"),
                stringPreferencesKey("MMELastAcceptableVersionCheckUserInteractedWith"),
                stringPreferencesKey("startOfThreeDayDate"),
                stringPreferencesKey("MMEVersionCheckUserInteractedWith"),
                stringPreferencesKey("firstLaunchKey"),
                stringPreferencesKey("TurnMode"),
                stringPreferencesKey("mountPoint"),
                stringPreferencesKey("ntripUsername"),
                stringPreferencesKey("ntrippsswd"),
                stringPreferencesKey("ntripportnumber"),
                stringPreferencesKey("ntripServerAddress"),
                stringPreferencesKey("lastMMELastAcceptableVersionCheck"),
                stringPreferencesKey("lastMMEVersionCheck"),
                stringPreferencesKey("secret_key_pub"),
                stringPreferencesKey("secret_key_sec"),
                stringPreferencesKey("secret_key_session"),
                stringPreferencesKey("secret_key_exp"),
                stringPreferencesKey("initialization_vector_pub"),
                stringPreferencesKey("initialization_vector_sec"),
                stringPreferencesKey("initialization_vector_session"),
                stringPreferencesKey("initialization_vector_exp"),
                stringPreferencesKey("csvLogFilePrefixSetting"),
                stringPreferencesKey("virtualStickSpeedSetting")
            )
            for (stringKey in stringKeys) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(stringKey)
                if (value != null) {
                    if (stringKey.name.contains("settingTerrainDataAccessToken")){
                        // Logs only the key name, not the stored value.
                        Timber.tag("TESTINGDATASTORE").d("DataStore will transfer this:" + stringKey.name + " , to the KeysAndVals RAM")
                    }
                    keysAndVals.putIfAbsent(stringKey.name, value)
                }
            }

            val doubleKeys = listOf(
                doublePreferencesKey("Mavic2ZoomFocalLengthInMeters"),
                doublePreferencesKey("xResTextField"),
                doublePreferencesKey("yResTextField"),
                doublePreferencesKey("focalLengthTextField"),
                doublePreferencesKey("pixelPitchTextField"),
                doublePreferencesKey("maxFrameRateTextField"),
                doublePreferencesKey("firstFlightAutoSpeed"),
                doublePreferencesKey("FirstAccessDateInterval"),
                doublePreferencesKey("previousStorageAmount"),
                doublePreferencesKey("maximumFlightSpeedSetting"),
                doublePreferencesKey("MaxBattery"),
                doublePreferencesKey("lastLatitude"),
                doublePreferencesKey("lastLongitude"),
                doublePreferencesKey("lastZoom"),
                )
            // Same fill-in rule as the loops above, applied to Double values.
            for (doubleKey in doubleKeys) {
                val value = userPreferenceDataStoreHelper.getFirstPreference(doubleKey)
                if (value != null) {
                    keysAndVals.putIfAbsent(doubleKey.name, value)
                }
            }
            Timber.tag("TESTINGDATASTORE").d("preload finished")
            // The block's last expression is its result, so the function returns null whenever it
            // finishes; an exception thrown by a read propagates to the caller instead.
            null
        }
    }

    /**
     * Reloads the cache from DataStore. Stored values fill in only keys that are not already in
     * memory.
     */
    suspend fun check() {
        // The message is written on every call, before the reload begins.
        Timber.tag("TESTINGDATASTORE").d("MMEUserDefaults check failed, it is not initalized!!!!!")
        // Suspends until every listed key has been read; the MMEError result is dropped.
        preloadMMEUserDefaults()
    }

    /**
     * Passing null removes the key from both the map and DataStore, after which
     * getDoubleValue(key) returns 0.0.
     */
    fun setDoubleValue(value: Double?, key: String) {
        if (value!=null){
            keysAndVals[key] = value
        }else{
            keysAndVals.remove(key)
        }
        // The launched job is neither returned nor awaited, so the caller cannot tell when or
        // whether the DataStore write finished; two quick calls on the same key each start their
        // own job.
        MMEApplication.getInstance().applicationScope.launch {
            val doubleKey = doublePreferencesKey(key)
            if (value != null) {
                userPreferenceDataStoreHelper.putPreference(doubleKey, value)
            } else {
                userPreferenceDataStoreHelper.removePreference(doubleKey)
            }
        }
    }

    /**
     * Null removes the key, and getIntegerValue then returns 0, the same as an explicitly stored
     * 0, so objectExists is the way to tell the two apart.
     */
    fun setIntegerValue(integer: Int?, key: String) {
        if (integer!=null){
            keysAndVals[key]=integer
        }else{
            keysAndVals.remove(key)
        }
        MMEApplication.getInstance().applicationScope.launch {
            val intKey = intPreferencesKey(key)
            if (integer != null) {
                userPreferenceDataStoreHelper.putPreference(intKey, integer)
            } else {
                userPreferenceDataStoreHelper.removePreference(intKey)
            }
        }
    }

    /**
     * A missing key reads back as null from getStringValue, so clearing with null stays
     * distinguishable from storing any string.
     */
    fun setStringValue(str: String?, key: String) {
        if (str!=null){
            keysAndVals[key]=str
        }else{
            keysAndVals.remove(key)
        }
        MMEApplication.getInstance().applicationScope.launch {
            val stringKey = stringPreferencesKey(key)
            if (str != null) {
                userPreferenceDataStoreHelper.putPreference(stringKey, str)
            } else {
                userPreferenceDataStoreHelper.removePreference(stringKey)
            }
        }
    }

    /**
     * Null deletes the setting, after which getBoolValue reports false just as for a stored false.
     */
    fun setBoolValue(bool: Boolean?, key: String) {
        if (bool!=null){
            keysAndVals[key]=bool
        }else{
            keysAndVals.remove(key)
        }

        MMEApplication.getInstance().applicationScope.launch {
            val booleanKey = booleanPreferencesKey(key)
            if (bool != null) {
                userPreferenceDataStoreHelper.putPreference(booleanKey, bool)
            } else {
                userPreferenceDataStoreHelper.removePreference(booleanKey)
            }
        }
    }

    /**
     * The read is type-checked, not converted. For example, setDoubleValue(2.5, "x") followed by
     * getIntegerValue("x") returns 0, because the map holds a Double under "x".
     */
    fun getIntegerValue(key: String): Int {
        val value = keysAndVals[key]
        return if (value is Int) {
            value
        } else {
            0
        }
    }

    /**
     * An Int stored under the key is not widened, so 3 set through setIntegerValue reads here as
     * 0.0.
     */
    fun getDoubleValue(key: String): Double {
        val value = keysAndVals[key]
        return if (value is Double) {
            value
        } else {
            0.0
        }

    }

    /**
     * This is the only getter with a nullable result, so a missing key or a non-String value shows
     * up directly as null.
     */
    fun getStringValue(key: String): String? {
        val value = keysAndVals[key]
        return if (value is String) {
            value
        } else {
            null
        }
    }

    /**
     * Returns false both for a missing key and for a value of another type.
     */
    fun getBoolValue(key: String): Boolean {
        val value = keysAndVals[key]
        return if (value is Boolean) {
            value
        } else {
            false
        }
    }

    /**
     * The map never holds null values, so this is true exactly when the key is present in memory,
     * whatever its type. A key stored in DataStore but not yet preloaded, or not in the preload
     * lists, reports false.
     */
    fun objectExists(key: String): Boolean {
        return keysAndVals[key] != null
    }


    companion object {
        /**
         * Volatile makes an instance published by one thread visible to the others, which the
         * unlocked first check in getInstance relies on.
         */
        @Volatile
        private var INSTANCE: MMEUserDefaults? = null

        val instance: MMEUserDefaults
            /**
             * Without the rename, the property getter would compile to getInstance() and clash
             * with the function below, which it simply delegates to.
             */
            @JvmName("instance") get() = getInstance()

        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both saw null from building two instances. The first call needs
         * MMEApplication.getInstance() to be available, since the constructor opens shared
         * preferences and the DataStore helper from it.
         */
        fun getInstance(): MMEUserDefaults {
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: MMEUserDefaults(MMEApplication.getInstance()).also { INSTANCE = it }
            }
        }
    }
}
