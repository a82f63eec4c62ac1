package com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.DateHandler
import com.pridevan.dronekitlibrary.utilities.DeviceUtilities
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Date
import kotlin.io.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import okhttp3.ResponseBody
import retrofit2.Response
import timber.log.Timber

/*
Class Description: SubscriptionTierManager
- This class contains methods to communicate with the subscription server and to retrieve
information from there. It also contains methods to interpret and display information, and
to adjust application features according to which subscription tier the user has.


NOTE ABOUT TIERS
Templates should avoid checking against "ELEVATE".
If features are added or removed from tiers, we want to be careful not to
disable features that people developed against.
Use "feature availability" rather than subscription tier check.
One exception to this is in the case where there is a pop-up. (such as "upgrade this tier to use this.")

*/

class SubscriptionTierManager(val scope: CoroutineScope) {

    //Loads status from file
    //loads status through server
    //checks if local subscription is expired
    //Reports interpretations of tiers

    private var _currentMPProInfoFlow: MutableStateFlow<MPProInfo> = MutableStateFlow(defaultMPPInfo)

    //Main featured EXPOSED for DKL USE
    val subscriptionTierStateFlow: StateFlow<SubscriptionTier> = _currentMPProInfoFlow.map{ SubscriptionTier(it)}
        .stateIn(scope, SharingStarted.Eagerly, SubscriptionTier(defaultMPPInfo))

    val elevatorAppTokenFlow: StateFlow<String?> =
        _currentMPProInfoFlow
        .map{
            // Only whether a token is present is logged, not its value.
            Timber.tag("charlie").d(".mapping elevatorApptoken set: " + !it.elevator_app_token.isNullOrEmpty())
            it.elevator_app_token
        }
        .stateIn(scope, SharingStarted.Eagerly, "") //TODO: Get a  good default


    //def info that takes the default values (logged out, Free tier, etc)
    val defaultMPPInfo: MPProInfo
        get() = MPProInfo(
            msg = "Please log in to access subscription information.",
            writeDate = null,
            expiration = null,
            service_level = "free",
            company = null,
            hardware = null,
            devices_remaining = 0,
            elevator_app_token = null
        )

    suspend fun logout() = withContext(Dispatchers.IO) {
        // Any exception ends logout silently. If removing a file throws, the defaults are never
        // published and the flow keeps the previous info.
        try{
            //1. Remove subscription info file
            MMEFileManager.removeFile(getFilePathForTierInfo())

            //2. Remove the account info file
            MMEAccountManager.instance.deleteSavedAccountInfo()
            //3. update the interpreted
            val newInfo = defaultMPPInfo
            // defaultMPPInfo builds a new object on every read, so this instance shares no state
            // with the flows' initial values. The path call recreates the file that was just
            // removed, before the defaults are written into it.
            newInfo.writeToFile(getFilePathForTierInfo())
            _currentMPProInfoFlow.value = newInfo
        }catch(e: Exception){ }
    }


    /**
     * @returns - null; errors while reading the file are ignored
     */
    suspend fun loadLocalSubscriptionStatus(): MMEError? = withContext(Dispatchers.IO) {
        //1. Load the status
        try {
            val infoJsonFile: String = getFilePathForTierInfo()
            val info: MPProInfo? = MPProInfo.readFromFile(infoJsonFile)
            Timber.tag("orange").d("subscriptionTierManager: Loading: there was no information from the reading of file: " + !info?.elevator_app_token.isNullOrEmpty())
            if(info != null){
                _currentMPProInfoFlow.value = info
                return@withContext null
            }
            Timber.tag("TESTINGDAR").d("subscriptionTierManager: Loading: there was no information from the reading of file")
            // With nothing read, the current info is kept but stamped with now and rewritten. The
            // daily refresh clock therefore starts from this load.
            _currentMPProInfoFlow.update{it.copy(writeDate = DateHandler.secondsSince1970(Date()).toInt())}
            _currentMPProInfoFlow.value.writeToFile(getFilePathForTierInfo())
        }catch(e: Exception){ }

        // Always null, so callers cannot tell a successful read from a failed one.
        return@withContext null
    }

    open fun getFriendlyTierStr(): String{
        Timber.tag("TESTINGDAR").d("subscriptionTierManager: friendly = ${subscriptionTierStateFlow.value.friendlyServiceLevelStr}")
        return subscriptionTierStateFlow.value.friendlyServiceLevelStr
    }
    open fun getEventTierStr(): String {
        // A trial is reported as "pro_trial" whatever its level.
        return if (subscriptionTierStateFlow.value.trial) {
            "pro_trial"
        } else {
            subscriptionTierStateFlow.value.friendlyServiceLevelStr
        }
    }

    val promptForReview: Boolean get() {
        return subscriptionTierStateFlow.value.promptForReview
    }



    open val shortTierStr: String get() {
        return subscriptionTierStateFlow.value.shortServiceLevelStr
    }
    open fun getLastSupportedVersion(): Int{
        return subscriptionTierStateFlow.value.lastSupportedVersion
    }
    open fun getRecommendsFreshInstall(): Boolean{
        return subscriptionTierStateFlow.value.recommendsFreshInstall
    }
    open fun getUpperGigaPixelsThresholdValue(): Int{
        return subscriptionTierStateFlow.value.upperGPFreeThreshold
    }
    //These are the client facing devices remaining
    open fun getDevicesLeft(): Int{
        return subscriptionTierStateFlow.value.devicesRemaining
    }

    fun getOverridesStr(): String?{
        return subscriptionTierStateFlow.value.friendlyFeatureOverridesStr
    }

    fun getExpirationDateStr(): String? {
        return subscriptionTierStateFlow.value.expirationDate?.let{ DateHandler.longStringFromDate(it) }
    }

    fun getMessage(): String? {
        return subscriptionTierStateFlow.value.latestMessage
    }

    /**
     * The first call creates the directory and an empty file, so every caller receives a path that
     * exists.
     */
    private fun getFilePathForTierInfo(): String {
        val directory = MMEFileUtilities.appSupportPath+"SubscriptionTierManagement/"
        val infoFilePath = directory+"SubscriptionTierInfo.json"

        if (!MMEFileManager.fileExists(infoFilePath)) {
            MMEFileManager.createDirectory(directory)
            MMEFileManager.createFile(infoFilePath)
        }

        return infoFilePath
    }



    fun doesTierAllow(type: SubscriptionFeatureType): Boolean {
        // This decides by feature rules rather than by comparing tiers.
        return SubscriptionFeatureManager.feature(type).isAllowed(subscriptionTierStateFlow.value)
    }

    /**
     * @returns true if there is a subscription and it is expired
     */
    open fun checkIfSubscriptionIsExpired(): Boolean {
        subscriptionTierStateFlow.value.expirationDate?.let{
            // Expired means now is strictly after the expiration date. A null date, or the FREE
            // level, always gives false.
            if(Date().compareTo(it)?.let{comps -> comps>0} ==true){
                //If we are free, no need to "checkIfSubscriptionIsExpired"
                if(subscriptionTierStateFlow.value.level != SubscriptionTierLevel.FREE){
                    return true
                }
            }
        }

        return false
    }

    /**
     * @returns true if the stored status was written more than a day ago
     */
    open fun checkIfSubscriptionStatusNeedsDailyRefresh(): Boolean {
        _currentMPProInfoFlow.value.writeDate?.let{
            // 24*3600 = 86400 seconds. A writeDate of 1,000,000 needs a refresh once now passes
            // 1,086,400. A null writeDate never asks for one.
            val threshold = 24*3600 //some number of seconds
            if(DateHandler.secondsSince1970(Date()) > it+threshold){
                return true
            }
        }
        return false
    }



    //This method pings the subscription server to determine if the status is current
    suspend fun getSubscriptionStatus(token: String): MMEError? {
        // A missing vendor UUID fails before any network call. The device id sent is
        // "<uuid>-<friendlyName>".
        val vendorUUID = DeviceUtilities.getVendorUUID(MMEApplication.instance.baseContext)
            ?: return MMEError(MMEErrorCode.BUILD_ERROR, "Missing Vendor UUID")
        val friendlyName = DeviceUtilities.getFriendlyName()
        val post = MPProPost(vendorUUID + "-" + friendlyName)
        val fetcher = SubscriptionStatusFetch()
        val ssfr: SubscriptionStatusFetchReturn =fetcher.fetchSubscriptionStatusData(
            post,
            token
        )

        // A fetch error takes precedence over any info returned with it.
        ssfr.error?.let{
            //TODO: Check the hard coded strings there.
            return it
        }

        ssfr.info?.let{
            return subscriptionStatusFetchReturned(it)
        }
        return MMEError(MMEErrorCode.NO_DATA)
    }
    private suspend fun subscriptionStatusFetchReturned(response: Response<MPProInfo>): MMEError? {
        response.body()?.let {
            //Check error code
            if (response.code() == 200) {
                //If valid, proceed with checks and commit
                validSubscriptionStatusFetchCompleted(it)
                return null
            } else {
                //if invalid, logout, then commit
                logout()
                // logout() has already written the defaults. Committing the server body after it
                // makes that body, not the defaults, the saved and published state.
                validSubscriptionStatusFetchCompleted(it)
                return null
            }
        } ?: run {
            val errorBody: ResponseBody = response.errorBody()
                ?: return MMEError(MMEErrorCode.NO_DATA, "Error getting error information.")
            // The error body is read once into a string, which is then used both for parsing and
            // for the token check.
            val errorJsonString: String = errorBody.charStream().readText()
            val converter = object : TypeToken<MPProInfo>() {}.type
            try {
                val bodyToString: MPProInfo = Gson().fromJson(errorJsonString, converter)
                bodyToString.msg?.let{
                    //This means there is an actual message.

                    //Need to take the message into account.
                    //On max device, we need to do different things.
                    if (it.lowercase().contains("maximum number of devices")) {
                        // On a max-device message the account is not logged out. The info drops to
                        // free with zero devices and is committed, yet NOT_LOGGED_IN is still
                        // returned. The match is a case-insensitive substring test.
                        _currentMPProInfoFlow.update{ current ->
                            current.copy(msg = it, devices_remaining = 0, service_level = "free")
                        }
                        val info: MPProInfo = _currentMPProInfoFlow.value
                        //TODO: Check if updated.
                        validSubscriptionStatusFetchCompleted(info)
                        return MMEError(MMEErrorCode.NOT_LOGGED_IN)
                    }

                    //Else, treat as logout-able message
                    logout()
                    // The server message is laid over the logout defaults so it stays visible
                    // after the reset.
                    _currentMPProInfoFlow.update{it.copy(msg = bodyToString.msg)}
                    val info: MPProInfo = _currentMPProInfoFlow.value
                    validSubscriptionStatusFetchCompleted(info)

                    return null
                } ?: run {
                    //If no message, Investigate token states..
                    //If token not valid, mark it as invalid
                    if(errorJsonString.lowercase().contains("invalid token")){
                        MMEAccountManager.instance.tokenIsInvalid()
                        return MMEError(MMEErrorCode.INVALID_TOKEN)
                    }
                    //This is the case where unknown error or no error available from the server.
                    return MMEError(MMEErrorCode.NO_DATA, "Error getting user information.")
                }
            } catch(e: Exception){
                // Malformed JSON, or a Gson failure, ends up here.
                return MMEError(MMEErrorCode.NO_DATA, "Error reading information.")
            }
        }

    }



    private suspend fun validSubscriptionStatusFetchCompleted(info: MPProInfo) {
        withContext(Dispatchers.IO){
            Timber.tag("TESTINGDAR").d("SubscriptionTierManager: status fetched with new info")

            /*
            We always write everything to file.
             */
            info.writeDate = DateHandler.secondsSince1970(Date()).toInt()
            // The flow is updated before the file write, so a failed write still leaves the new
            // info in memory. writeDate is set on the caller's object itself.
            _currentMPProInfoFlow.value = info
            try{
                info.writeToFile(getFilePathForTierInfo())
            }catch(e: Exception) { }
        }
    }

 }
