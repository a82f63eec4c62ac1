/*
 * Signs a user in against the account service and saves the token, user name and user UUID in
 * shared user defaults, next to a flag that marks the stored token as known-invalid.
 * startLoginAttempt runs the login fetch. loginFetchCompleted checks the parsed reply.
 * completeTheLoginAttempt then queries subscription status, and credentials are saved only after
 * that call succeeds. The stored-value getters and the invalid flag read the same defaults that
 * saving writes.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults

import timber.log.Timber

open class MMEAccountManager {

    companion object {
        /**
         * The volatile field and the second null check inside synchronized keep two threads from
         * each building an instance.
         */
        @Volatile private var INSTANCE: MMEAccountManager? = null
        fun getInstance() =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: MMEAccountManager().also { INSTANCE = it }
            }
        val instance: MMEAccountManager
            @JvmName("instance") get() = getInstance()
    }

    /**
     * These keys are open, so a subclass can store values under other names; every save, clear and
     * read below uses them.
     */
    internal open var tokenKey: String = "settingTerrainDataAccessToken"
    internal open var usernameKey: String = "MMEUsername"
    internal open var userUUIDKey: String = "MMEUserUUID"

    // The second argument is the one stored as the account's user name.
    suspend fun startLoginAttempt(password: String, username: String): MMEAccountLoginResult {
        val context = MMEApplication.getInstance()
        // A null versionName falls back to a fixed string, so the fetch always gets a version
        // argument.
        val versionName = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "MapPilot"

        val fetch = LoginFetch()
        val lfr = fetch.fetchLoginAttempt(password, username, versionName)
        // An error from the fetch takes priority over any info it also carries.
        lfr.error?.let { return MMEAccountLoginResult.Error(it.message) }

        lfr.info?.let {
            return loginFetchCompleted(username, it)
        } ?: return MMEAccountLoginResult.Error("Fetch info error")
    }

    private suspend fun loginFetchCompleted(username: String, info: MMELoginInfo):MMEAccountLoginResult {
        // Only the first non-field error is reported, because the return leaves at once.
        info.non_field_errors?.forEach { return MMEAccountLoginResult.Error(it) }

        val token = info.token ?: return MMEAccountLoginResult.Error("JSON PARSER ERROR no token")
        val uuid = info.user_uuid ?: return MMEAccountLoginResult.Error("JSON PARSER ERROR no user uuid")

        // A token or UUID equal to the literal "xxx" gives UnverifiedAccount, and nothing is
        // saved.
        if ((token == "xxx" || uuid == "xxx")) {
            return MMEAccountLoginResult.UnverifiedAccount("Please verify email address before using this account information.")
        } else {
           return completeTheLoginAttempt(token, username, uuid)
        }
    }

    private suspend fun completeTheLoginAttempt(
        token: String,
        username: String,
        uuid: String
    ): MMEAccountLoginResult {
        // The invalid flag is cleared before the status call, so it stays cleared even when that
        // call fails and no account data is written.
        resetTokenInvalid()

        //NOW SUBSCRIPTION STATUS MUST BE CALLED!
        val subManager = MMEApplication.getInstance().subscriptionTierManager
        // A non-null result means the status fetch failed; its details are replaced by a fixed
        // message.
        val err = subManager.getSubscriptionStatus(token)
        err?.let {
            return MMEAccountLoginResult.Error("Fetch status error")
        }

        saveAccountInfo(token, username, uuid)
        return MMEAccountLoginResult.LoggedIn(token, username, uuid)
    }

    private fun saveAccountInfo(token: String, username: String, uuid: String) {
        val defaults = MMEUserDefaults.getInstance()
        defaults.setStringValue(token, tokenKey)
        defaults.setStringValue(username, usernameKey)
        defaults.setStringValue(uuid, userUUIDKey)
        resetTokenInvalid()
        Timber.tag("TESTING").d("AccountManager: User is logged in")
    }

    fun deleteSavedAccountInfo() {
        val defaults = MMEUserDefaults.getInstance()
        // Only the three account values are overwritten; the invalid-token flag keeps its current
        // value.
        defaults.setStringValue(null, tokenKey)
        defaults.setStringValue(null, usernameKey)
        defaults.setStringValue(null, userUUIDKey)
    }

    /**
     * These properties call the getters below, and JvmName sets the names Java callers see.
     */
    val storedToken: String? @JvmName("storedToken") get() = getStoredToken()
    val storedUserName: String? @JvmName("storedUserName") get() = getStoredUserName()
    val storedUserUUID: String? @JvmName("storedUserUUID") get() = getStoredUserUUID()
    val isTokenAKnownInvalidToken: Boolean @JvmName("tokenIsAKnownInvalidToken") get() = isTokenAKnownInvalidToken()

    fun getStoredToken():String? {
        val defaults = MMEUserDefaults.getInstance()
        return defaults.getStringValue(tokenKey)
    }

    fun getStoredUserName():String? {
        val defaults = MMEUserDefaults.getInstance()
       return defaults.getStringValue(usernameKey)
    }

    fun getStoredUserUUID():String? {
        val defaults = MMEUserDefaults.getInstance()
       return defaults.getStringValue(userUUIDKey)
    }

    fun isTokenAKnownInvalidToken():Boolean {
        val defaults = MMEUserDefaults.getInstance()
        // When no flag has been stored yet, the token counts as not invalid.
        return if (defaults.objectExists("tokenIsInvalidKey"))
            defaults.getBoolValue("tokenIsInvalidKey")
        else
            false
    }

    /**
     * Once this is set, MMEAuthCoordinator ignores the stored token until a later successful login
     * clears the flag.
     */
    fun tokenIsInvalid() {
        val defaults = MMEUserDefaults.getInstance()
        defaults.setBoolValue(true, "tokenIsInvalidKey")
    }

    private fun resetTokenInvalid() {
        val defaults = MMEUserDefaults.getInstance()
        defaults.setBoolValue(false, "tokenIsInvalidKey")
    }
}
