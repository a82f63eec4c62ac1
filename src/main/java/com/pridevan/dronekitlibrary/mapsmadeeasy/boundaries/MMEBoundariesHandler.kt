package com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries

import android.content.pm.PackageInfo
import com.pridevan.dronekitlibrary.MMEApplication
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError

class MMEBoundariesHandler {

    /**
     * The database is opened when the handler is built, so MMEApplication.instance must already be
     * set.
     */
    private var boundariesDB = MMEBoundariesDB(MMEApplication.instance.baseContext)

    /**
     * Fetches the user boundaries groups and boundaries and saves them locally
     *
     * @param token The user auth token used to fetch the boundaries
     * @return An error message if anything fails
     */
    suspend fun fetchUserBoundaries(token: String): MMEError? {
        val packageInfo: PackageInfo = MMEApplication.instance.packageManager.getPackageInfo(
            MMEApplication.instance.packageName, 0
        )
        // A null versionName falls back to this fixed string, and it is sent with every group and
        // boundary request.
        val appVersionInit = packageInfo.versionName ?: "MapPilot"
        val (boundaryGroups, errorGroups) = MMEBoundaryGroupsFetch().fetchGroups(
            token,
            appVersionInit
        )
        if (errorGroups != null) {
            return errorGroups
        }
        val boundariesList = ArrayList<MMEBoundary>()
        var error: MMEError? = null
        // Groups are fetched one after another. A failed group does not stop the loop, and only
        // the last error seen is kept.
        for (group in boundaryGroups) {
            // A group with a null uuid gets no boundary fetch, but it is still saved with the
            // other groups below.
            group.uuid?.let {
                val (boundaries, boundariesError) = MMEBoundaryFetch().fetchBoundariesForGroup(
                    it,
                    token,
                    appVersionInit
                )
                if (boundariesError != null) {
                    error = boundariesError
                } else {
                    boundariesList.addAll(boundaries)
                }
            }
        }
        // Any failure returns here before deleteAll, so the previously saved groups and boundaries
        // are kept.
        if (error != null) {
            return error
        }
        // Once all the user boundaries have fetched, delete old ones and save new
        boundariesDB.deleteAll()
        for (group in boundaryGroups) {
            boundariesDB.addBoundaryGroup(group)
        }
        for (boundary in boundariesList) {
            boundariesDB.addBoundary(boundary)
        }
        return null
    }

    /**
     * Deletes any saved boundaries or boundary groups
     */
    suspend fun logout() {
        boundariesDB.deleteAll()
    }

    /**
     * Gets the user boundary groups
     *
     * @return The boundary groups
     */
    suspend fun getUserBoundaryGroups(): List<MMEBoundaryGroup>? {
        return boundariesDB.getBoundaryGroups()
    }

    /**
     * Gets the user boundaries from the parent group
     *
     * @param groupUUID The parent group to get the boundaries from
     * @return The boundaries
     */
    suspend fun getUserBoundaries(groupUUID: String): List<MMEBoundary> {
        return boundariesDB.getBoundariesForGroup(groupUUID)
    }

    /**
     * Gets a single user boundary
     *
     * @param boundaryUUID The UUID of the boundary of interest
     * @return The boundary itself
     */
    suspend fun getBoundary(boundaryUUID: String): MMEBoundary? {
        return boundariesDB.getBoundary(boundaryUUID)
    }

    /**
     * Gets a single user boundary group
     *
     * @param groupUUID The UUID of the boundary group of interest
     * @return The boundary group itself
     */
    suspend fun getGroup(groupUUID: String): MMEBoundaryGroup? {
        return boundariesDB.getBoundaryGroup(groupUUID)
    }
}
