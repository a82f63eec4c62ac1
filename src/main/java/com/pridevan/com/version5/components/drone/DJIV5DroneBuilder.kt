/*
 * Turns a DJI SDK v5 product type into the matching MMEDrone subclass, suspending the caller until
 * a choice is made. For product families that share one product type (M30, M300/M350, Mavic 3
 * Enterprise, Matrice 4, Matrice 400), it reads the connected camera type through the
 * CameraKey.KeyCameraType key and decides inside the SDK's asynchronous success or failure
 * callback. Mini models are resolved at once without any camera query. A missing camera answer or
 * a failed query falls back to a default model, and an unrecognised product type yields null.
 */
package com.pridevan.com.version5.components.drone

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.M300RTK
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.M350RTK
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice30
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice30Thermal
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice400
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice4Enterprise
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Matrice4EnterpriseThermal
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3Enterprise
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mavic3MultiSpectral
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini3
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini3Pro
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv5types.Mini4Pro

import dji.sdk.keyvalue.key.CameraKey
import dji.sdk.keyvalue.value.camera.CameraType
import dji.sdk.keyvalue.value.product.ProductType
import dji.v5.et.create
import dji.v5.et.get

import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Holds no state, so each call stands alone, and one instance can serve any number of lookups.
 */
class DJIV5DroneBuilder {

    /**
     * The coroutine resumes from exactly one place on each path, either a camera callback or a
     * synchronous branch. Every resume is guarded by isActive: after the first resume, or after
     * cancellation, isActive is false, so a later resume is skipped rather than throwing. No
     * cancellation handler is registered, so the SDK camera query still runs to completion after
     * the caller is cancelled.
     */
    suspend fun makeDroneFromProductType(productType: ProductType): MMEDrone? = suspendCancellableCoroutine { continuation ->

        if (productType==ProductType.M30_SERIES) {
                //m30 series Drones have 2 possibel cameras check the camera type to determine which drone version it is.
                create(CameraKey.KeyCameraType).get(
                    onSuccess = { result ->
                        if (result != null) {
                            // Only a CameraType.M30T answer gives Matrice30Thermal. Any other
                            // camera type, a null result or a query failure gives the plain
                            // Matrice30. For example, an M30 reporting a non-M30T camera resolves
                            // to Matrice30.
                            if (result == CameraType.M30T) {

                                val m30Thermal = Matrice30Thermal()
                                // the stored camera setting and the visual camera setting are read but not applied
                                MMEUserDefaults.getInstance().getIntegerValue("settingCamera")
                                CameraSettingsNumberController.matrice30Visual()

                                if (continuation.isActive) continuation.resume(m30Thermal)
                            } else {
                                if (continuation.isActive) continuation.resume(Matrice30())
                            }
                        }else{
                            if (continuation.isActive) continuation.resume(Matrice30())
                        }
                    },
                    onFailure = { error ->
                        if (continuation.isActive) continuation.resume(Matrice30())
                    }
                )

        }else if (productType==ProductType.M300_RTK || productType==ProductType.M350_RTK) {

            // The camera answer cannot change the model here. The choice between M300RTK and
            // M350RTK rests only on productType, on the success, null and failure paths alike.
            create(CameraKey.KeyCameraType).get(
                onSuccess = { result ->
                    if (result != null) {
                        //M300 and M350 feedback the exact same
                        var droneToReturn: MMEDrone = M300RTK()
                        // Example: M350_RTK with a ZENMUSE_P1 camera starts as M300RTK, is
                        // replaced here by M350RTK, passes through the empty P1 branch, and
                        // M350RTK is resumed.
                        if (productType == ProductType.M350_RTK) {
                            droneToReturn = M350RTK()
                        }

                        //for h20 series cameras the stored camera setting is compared with the thermal camera setting
                        when (result) {
                            // Only the three H20-family cameras reach the settings comparison. L1,
                            // P1 and every other type fall into empty branches, and no branch of
                            // this when touches droneToReturn.
                            CameraType.ZENMUSE_H20, CameraType.ZENMUSE_H20T, CameraType.ZENMUSE_H20N -> {
                                val cameraSetting =
                                    MMEUserDefaults.getInstance().getIntegerValue("settingCamera")
                                if (cameraSetting != CameraSettingsNumberController.h20ThermalCamera()) {
                                    MMEUserDefaults.getInstance().getIntegerValue("settingCamera")
                                    CameraSettingsNumberController.h20ThermalCamera()
                                }
                            }
                            (CameraType.ZENMUSE_L1) ->{
                            }
                            (CameraType.ZENMUSE_P1) -> {
                            }
                            else -> {
                            }
                        }

                        // Resumed only after the when finishes, so the result is the product-type
                        // choice made above, whatever camera was reported.
                        if (continuation.isActive) continuation.resume(droneToReturn)
                    }else{
                        // A null camera type still separates M350 from M300 by product type, which
                        // matches the non-null path.
                        if (continuation.isActive) continuation.resume(if (productType == ProductType.M350_RTK) M350RTK() else M300RTK())

                    }
                },
                onFailure = { error ->
                    if (productType == ProductType.M350_RTK) {
                        if (continuation.isActive) continuation.resume(M350RTK())
                    }else {
                        if (continuation.isActive) continuation.resume(M300RTK())

                    }
                }
            )

        }else if (productType==ProductType.DJI_MAVIC_3_ENTERPRISE_SERIES) {

            //m3e series Drones have 2 possibel enterprise cameras check the camera type to determine which drone version it is.
            create(CameraKey.KeyCameraType).get(
                onSuccess = { result ->
                    if (result != null) {
                        // Only a CameraType.M3M answer gives Mavic3MultiSpectral. Every other
                        // camera type, a null result or a failure resumes Mavic3Enterprise.
                        if (result == CameraType.M3M) {

                            val m3emultispectral = Mavic3MultiSpectral()
                            // the stored camera setting and the visual camera setting are read but not applied
                            MMEUserDefaults.getInstance().getIntegerValue("settingCamera")
                            CameraSettingsNumberController.mavic3MultiSpectralVisual()

                            if (continuation.isActive) continuation.resume(m3emultispectral)
                        } else {
                            if (continuation.isActive) continuation.resume(Mavic3Enterprise())
                        }
                    }else{
                        if (continuation.isActive) continuation.resume(Mavic3Enterprise())
                    }
                },
                onFailure = { error ->
                    if (continuation.isActive) continuation.resume(Mavic3Enterprise())
                }
            )

        }else if (productType==ProductType.DJI_MINI_3_PRO) {

                // The Mini branches make no SDK call. They resume synchronously inside the
                // suspendCancellableCoroutine block, so the caller continues without waiting on a
                // callback.
                val mini3pro = Mini3Pro()
                if (continuation.isActive) continuation.resume(mini3pro)

        }
        else if (productType==ProductType.DJI_MINI_3) {

            val mini3 = Mini3()
            if (continuation.isActive) continuation.resume(mini3)

        }
        else if (productType==ProductType.DJI_MINI_4_PRO) {

            val mini4Pro = Mini4Pro()
            if (continuation.isActive) continuation.resume(mini4Pro)

        }
        else if (productType==ProductType.DJI_MATRICE_4_SERIES) {

            //M4E  and M4T series Drones have 2 possible  cameras check the camera type to determine which drone version it is.
            var m4 :MMEDrone = Matrice4Enterprise()
            // m4 is a captured var that starts as Matrice4Enterprise. Only the success callback
            // can replace it, so the null and failure paths resume the default.
            create(CameraKey.KeyCameraType).get(
                onSuccess = { result ->
                    if (result != null) {
                        if (result == CameraType.M4T) {

                            // Example: a CameraType.M4T answer swaps m4 to
                            // Matrice4EnterpriseThermal before the resume below. Any other camera
                            // type keeps Matrice4Enterprise.
                            m4 = Matrice4EnterpriseThermal()
                        }

                        if (continuation.isActive) continuation.resume(m4)
                    }else{
                        if (continuation.isActive) continuation.resume(m4)
                    }
                },
                onFailure = { error ->
                    if (continuation.isActive) continuation.resume(m4)
                }
            )

        }
        else if (productType==ProductType.DJI_MATRICE_400) {

            //the camera type is read, but the drone is always a Matrice400
            val m4 = Matrice400()
            // All three callback paths resume the same Matrice400 instance that was created before
            // the query. The query therefore only delays the result and never changes it.
            create(CameraKey.KeyCameraType).get(
                onSuccess = { result ->
                    if (result != null) {
                        if (continuation.isActive) {
                            continuation.resume(m4)
                        }
                    }else{
                        if (continuation.isActive) continuation.resume(m4)
                    }
                },
                onFailure = { error ->
                    if (continuation.isActive) continuation.resume(m4)
                }
            )

        }
        else {

            //return null for now if we cant find a drone type to add
            if (continuation.isActive) continuation.resume(null)
        }
    }
}
