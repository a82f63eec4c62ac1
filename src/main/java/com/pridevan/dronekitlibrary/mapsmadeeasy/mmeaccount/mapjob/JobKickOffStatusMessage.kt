/*
 * Carries one status message string for a map job kick-off.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob

data class JobKickOffStatusMessage(val status_message: String)
