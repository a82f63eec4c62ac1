package com.pridevan.mappilotproandroid

import android.app.Application
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.MMEAccountManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetch
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointBalanceFetchDelegate
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmeaccount.mapjob.pointbalance.PointsManager
import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEError
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera
import com.pridevan.dronekitlibrary.operation.MMEMissionState
import timber.log.Timber

/**
 * Fetches the user's point balance after a mission and picks the message for the mission finished
 * alert. It is its own fetch delegate, so results arrive in foundUserPointCount.
 */
class MapProcessAdvertisementHandler(cameraInit: MMECamera, delegateInit: MapProcessAdvertisementHandlerDelegate, missionInit: MMEMissionState, appContextInit: Application) :
    PointBalanceFetchDelegate {

var camera: MMECamera = cameraInit
var delegate: MapProcessAdvertisementHandlerDelegate = delegateInit
var pointsBalanceFetcher: PointBalanceFetch = PointBalanceFetch()
var mission: MMEMissionState = missionInit
var appContext: Application = appContextInit
    fun go() {
        /*
        Fetch the user's point balance; without a stored token
        just show the mission finished alert.
         */
        MMEAccountManager.getInstance().storedToken?.let {
        pointsBalanceFetcher.getPointBalance(it,
        this,
        MapPilotBuildDate.appVersion)
        }
        ?: kotlin.run { showMissionFinishedAlert(null) }

    }

    /**
     * Any error shows the plain alert, and the point counts are then ignored.
     */
    override fun foundUserPointCount(availablePoints: Int, purchasedPoints: Int, mmeError: MMEError?) {
        if(mmeError != null){ //Issue getting point count
            showMissionFinishedAlert(null) // In this case advert is null , show the baseline 'mission finished alert
        }else{
            showAdvertisement(availablePoints, purchasedPoints)
        }
    }




    /**
     * Only availablePoints decides the message; purchasedPoints is just logged.
     */
    private fun showAdvertisement(availablePoints: Int, purchasedPoints: Int) {
        // Based on the amount of points the user has, and the number of processable points in the mission,
        // we tell them if the map is processing for free due to points or not

        Timber.tag("TESTING").d("showAdvertisement: purchasedPoints: $purchasedPoints")

        // Mission image count and camera sensor size set the points needed. A mission with no
        // images has nothing to price.
        if(mission.imagePointLocations.size > 0){
            // How many points does it require to process?
        val pp = PointsManager().findRequiredPoints(mission.imagePointLocations.size, camera.sensorXPixels.toInt(), camera.sensorYPixels.toInt())

            // Zero needed means free processing. Otherwise the available points must cover the
            // cost, and an exact match counts as enough. A shortfall gives the plain alert with no
            // message.
            if(pp.pointsRequired == 0){
                showMissionFinishedAlert(appContext.resources.getString(R.string.map_processing_for_free))


            }else if(pp.pointsRequired <= availablePoints){
                showMissionFinishedAlert(
                    appContext.resources.getString(R.string.map_processing_promo_points)
                )


            }else {
                showMissionFinishedAlert(null)
            }
        }else {
            //Our mission didn't have any mappable images
            showMissionFinishedAlert(null)
        }
    }




    private fun showMissionFinishedAlert(alertMessage: String?) {
        TODO("implement this?")
    }



    fun goToNextState() {


    }

}
