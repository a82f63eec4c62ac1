/*
 * Decides whether the deployed build may still be used by comparing numeric build dates. It keeps
 * three stored preferences: the server date that caused an alert, a flag read as
 * MMELastAcceptableVersionCheckKey, and the countdown start in seconds. A stored alert date opens
 * a 259200-second grace countdown. The server is queried only while that countdown has not
 * expired. A false result means the countdown ran out or an alert date was just recorded.
 */
package com.pridevan.dronekitlibrary.mmeversionchecks.mmeacceptableversion

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.utilities.DateHandler

import java.util.Date

class MMELastAcceptableBuildDateCheck {





    suspend fun checkLastAcceptableBuildDate(version: String, currentDeployedBuildDate: String): Boolean {
        // Once the countdown has expired, the answer is false without any network request.
        if (isPastAcceptableBuildDate(currentDeployedBuildDate)){
            return false
        }else{
           return doTheActualVersionCheck(currentDeployedBuildDate, version)
        }
    }

    fun isPastAcceptableBuildDate(currentDeployedBuildDate: String): Boolean{
        return !isWithinCountDown(currentDeployedBuildDate)
    }



    private suspend fun doTheActualVersionCheck(currentDeployedBuildDate: String, version: String): Boolean{


        // A failed request or non-200 response counts as acceptable, so an unreachable server
        // never yields false here.
        val lastAcceptableBuildDateInfo = MMEAcceptableVersionFetch().getLastAcceptableVersionInformation(version)?: return true
        // Dates are compared as Double; a non-numeric string throws NumberFormatException, which
        // is not caught in this class.
        if (lastAcceptableBuildDateInfo.last_acceptable_build_date.toDouble() > currentDeployedBuildDate.toDouble()){

            //we check if the updated last_acceptable_build_date > old last acceptable build date
            val previousLastAcceptableBuildDate = MMEUserDefaults.getInstance().getStringValue("MMELastAcceptableVersionCheckUserInteractedWith")
            if (previousLastAcceptableBuildDate != null){
                // A server date newer than the one already alerted clears the stored alert and
                // flag, so the newer date can be recorded below.
                if (lastAcceptableBuildDateInfo.last_acceptable_build_date.toDouble() > previousLastAcceptableBuildDate.toDouble()){
                    MMEUserDefaults.getInstance().setStringValue(null, "MMELastAcceptableVersionCheckUserInteractedWith")
                    MMEUserDefaults.getInstance().setBoolValue(false, "MMELastAcceptableVersionCheckKey")
                }
            }


            if (!MMEUserDefaults.getInstance().getBoolValue("MMELastAcceptableVersionCheckKey")){
                //remember the build date and start the countdown if not already running

                MMEUserDefaults.getInstance().setStringValue(lastAcceptableBuildDateInfo.last_acceptable_build_date, "MMELastAcceptableVersionCheckUserInteractedWith")
                // An existing countdown start is kept, so repeated checks do not extend the grace
                // period.
                if (MMEUserDefaults.getInstance().getStringValue("startOfThreeDayDate") == null){
                    MMEUserDefaults.getInstance().setStringValue(DateHandler.secondsSince1970(Date()).toString(), "startOfThreeDayDate")
                }
                // When the flag is already true, control skips this branch and the result is true.
                return false
            }

        }
        return true
    }

    /**
     * Returns false only when an alert date is stored, the deployed build is older than it, and
     * more than 259200 seconds have passed since the stored start. Example: start 1000 and now
     * 261201 give 260201 elapsed, so false.
     */
    private fun isWithinCountDown(currentDeployedBuildDate: String): Boolean{
        val lastAcceptableBuildThatResultedInAlert = MMEUserDefaults.getInstance().getStringValue("MMELastAcceptableVersionCheckUserInteractedWith")
        if (lastAcceptableBuildThatResultedInAlert!=null){
            if (currentDeployedBuildDate.toDouble() >= lastAcceptableBuildThatResultedInAlert.toDouble()){
                //the deployed build is at or after the lastAcceptableBuildThatResultedInAlert, so we're good
                MMEUserDefaults.getInstance().setStringValue(null, "startOfThreeDayDate")
                return true
            }else{
                val threeDayDateString = MMEUserDefaults.getInstance().getStringValue("startOfThreeDayDate")
                // An alert date with no recorded start counts as still within the countdown.
                if (threeDayDateString!= null){
                    // An unparsable start value is also treated as within the countdown.
                    val threeDayDate = threeDayDateString.toDoubleOrNull()?:return true
                    if ((DateHandler.secondsSince1970(Date()) - threeDayDate) > 259200 /*3 days*/){
                        return false
                    }
                }
            }
        }
        return true
    }


}
