/*
 * Gson type token that keeps MissionDataLog as a reflectable supertype argument for
 * deserialization.
 */
package com.pridevan.mappilotproandroid

import com.pridevan.dronekitlibrary.mapsmadeeasy.missiondata.missiondatalogs.MissionDataLog
import com.google.gson.reflect.TypeToken

class MissionDataLogTypeToken : TypeToken<MissionDataLog>()
