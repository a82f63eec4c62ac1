/*
 * Holds a fetch result: the maps found and an error that is null only on success.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

data class NearByMapsFetchReturn(val maps:List<UserMap>,val error: MMEError?)
