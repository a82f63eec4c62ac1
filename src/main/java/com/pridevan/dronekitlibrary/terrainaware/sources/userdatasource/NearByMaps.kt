/*
 * Finds user maps near a region, trying the server first and falling back to the local terrain
 * database. It checks the stored token, runs one NearByMapsFetch, and caches a successful result
 * through addUserMapDataArr. On any fetch error it returns the stored maps near the region
 * together with that same error, so a caller can get maps and an error at once.
 */
package com.pridevan.dronekitlibrary.terrainaware.sources.userdatasource

import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocationRegion
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.usermap.UserMap
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEErrorCode

import timber.log.Timber

class NearByMaps {
    suspend fun findNearByMaps(region:MMELocationRegion):NearByMapsFetchReturn{
        val token = MMEAccountManager.instance.storedToken
        // A missing token is checked before a known-invalid one, and no request is sent in either
        // case.
        if(token==null){
            return NearByMapsFetchReturn(ArrayList(),
                MMEError(MMEErrorCode.NOT_LOGGED_IN))
        }
        if(MMEAccountManager.instance.isTokenAKnownInvalidToken){
            return NearByMapsFetchReturn(ArrayList(),
                MMEError(MMEErrorCode.INVALID_TOKEN))
        }

        Timber.tag("TESTINGTERRAIN").d("start fetch of near by maps")
        var nbmf = NearByMapsFetch()
        var nbmfr:NearByMapsFetchReturn = nbmf.fetchNearByUserMaps(token,region)
        if(nbmfr.error==null) {

            Timber.tag("TESTINGTERRAIN").d("fetched maps is valid ${nbmfr.maps.size}")
            MMEApplication.instance.terrainDB.addUserMapDataArr(nbmfr.maps.toMutableList(),true)
            return nbmfr
        }

        //pull the local maps
        val local_maps_possible = MMEApplication.instance.terrainDB.getUserMaps(true)
        val local_maps_valid:MutableList<UserMap> = mutableListOf()

        //filter out maps that aren't near Location
        for(map in local_maps_possible){
            // A stored map is kept only when its center is under 1610.0 from the region center as
            // measured by distance, so a map at 1609.9 passes and one at 1610.0 does not.
            val distance_to_center = map.center.distance(MMELocation(region.center, 0.0))
            if(distance_to_center<1610.0){
                local_maps_valid.add(map)
            }
        }
        //return the local maps
        return NearByMapsFetchReturn(local_maps_valid,nbmfr.error)
    }
}
