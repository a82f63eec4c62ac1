/*
 * Reads and writes ".mme" mission plan files, which are JSON holding a SHA-256 hash of a token
 * next to the plan itself. createMMEFile hashes the token, wraps it with the plan and writes the
 * JSON into the docs folder. importMMEFile parses such a file, gives the plan a new identity and
 * checks the stored hash against the caller's token. Both functions switch to the IO dispatcher,
 * so callers may invoke them from the main thread.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.subscriptions.SubscriptionFeatureType
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEFileManager
import com.pridevan.dronekitlibrary.utilities.MMEFileUtilities
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File
import java.security.MessageDigest
import java.util.UUID

class MMEFileMissionPlanHandler {
    /**
     * Returns null when the file is missing, when its JSON cannot be parsed, or when the token
     * check below fails.
     */
    suspend fun importMMEFile(file: File, token: String): MMEFileMissionPlan? = withContext(Dispatchers.IO){
        if(!file.exists()){
            return@withContext null
        }
        val mmeFileMissionPlan: MMEFileMissionPlan
        try{
            val text = file.readText()
            val mmeFileMissionPlanType = object : TypeToken<MMEFileMissionPlan>() {}.type
            mmeFileMissionPlan = Gson().fromJson(text, mmeFileMissionPlanType)
        }
        catch(ee: Exception){
            return@withContext null
        }
        val missionPlan = mmeFileMissionPlan.missionPlan
        // A fresh uppercase UUID replaces the one stored in the file, so the imported plan does
        // not carry its source's identity.
        val randomUUID = UUID.randomUUID()
        missionPlan.uuid = randomUUID.toString().uppercase()
        // Both hashes are lowercased so that case differences don't matter. A mismatched hash is
        // still accepted when the subscription tier allows user-to-user sharing.
        if(sha256(token).lowercase() != mmeFileMissionPlan.hashedToken.lowercase() && !MMEApplication.instance.subscriptionTierManager.doesTierAllow(
                SubscriptionFeatureType.USER_TO_USER_MISSION_SHARING_FEATURE_TYPE)){
            return@withContext null
        }
        return@withContext mmeFileMissionPlan
    }

    // Uppercase hex SHA-256 digest of the token
    private fun sha256(token: String): String {
        val stringToHash = token.toByteArray()
        return MessageDigest
            .getInstance("SHA-256")
            .digest(stringToHash)
            .fold("", { str, it -> str + "%02x".format(it) }).uppercase()
    }

    suspend fun createMMEFile(missionPlan: MissionPlan, token: String): String = withContext(Dispatchers.IO){
        // Slashes are stripped from the plan name so it cannot point into a subfolder; for example
        // "North/Field" gives "NorthField.mme".
        val fileLocation = MMEFileUtilities.docsPath + missionPlan.name.replace("/","") + ".mme"
        // An existing file is replaced with this plan and token.
        if(MMEFileManager.fileExists(fileLocation)){
            File(fileLocation).delete()
        }
        val hashedToken = sha256(token)
        val mmeFileToken = MMEFileMissionPlan(hashedToken, missionPlan)
        val mmeFileTokenType = object : TypeToken<MMEFileMissionPlan>() {}.type
        val file = File(fileLocation)
        file.writeText(Gson().toJson(mmeFileToken, mmeFileTokenType))
        return@withContext fileLocation
    }
}
