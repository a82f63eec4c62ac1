/*
 * Assigns a fixed integer to each supported camera model, turns a stored integer back into a
 * concrete MMECamera, and sorts numbers into two groups. Every member lives in the companion
 * object, so callers go through the class name and nothing is kept between calls. A typical path
 * reads the saved number with currentSettingsInteger, passes it with a CameraSettingsQualifiers to
 * makeCameraFromSettingsNumber, and may test the same number with isaV5Camera or isExportCamera.
 * Each getter is compared by value, so the numbers must stay unique and unchanged for stored
 * settings to keep mapping to the same camera.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera

import com.pridevan.dronekitlibrary.mapsmadeeasy.utilities.MMEUserDefaults
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.custom.MMECustomCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.X3Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.X5Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.X5SCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.X7Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.XT2ThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.djixcameras.XT2VisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.hcameras.H20ThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.hcameras.H20VisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.lidar.L1VisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.lito.Lito1Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.lito.LitoX1Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.M30ThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.M30VisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.Matrice4EnterpriseCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.Matrice4EnterpriseThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.matrice.Matrice4EnterpriseThermalWideCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air.MavicAir2Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air.MavicAir2SCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air.MavicAir3Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air.MavicAir3SCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.air.MavicAirCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.four.Mavic4ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.one.MavicProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3ClassicCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3EnterpriseCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3MultiSpectralCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3MultiSpectralVisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.three.Mavic3ThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two.Mavic2EnterpriseDualThermalCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two.Mavic2EnterpriseDualVisualCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two.Mavic2ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.mavics.two.Mavic2ZoomCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.DJIMini4ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.MavicMini2Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.Mini3Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.Mini3ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.minis.Mini5ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.phantoms.Phantom4ProCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.photogrammetry.P1Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony.SonyA6000Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony.SonyA7R2Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony.SonyA7R4Camera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony.SonyA7RCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony.SonyMSZCamera
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.sony.SonyUMCCamera

/**
 * MME Camera Settings Number Controller.
 *
 * Maps the integer camera settings numbers to cameras and camera groups.
 */
class CameraSettingsNumberController
{
    // Every getter here returns a literal, so the numbers are constants written as functions.
    // Declaration order does not follow numeric order: x3Camera and x5Camera return 0 and 1 but
    // sit after the getters for 4 through 26, and no getter returns 2 or 3.
    companion object
    {
        // The numbers 4 through 15 run in sequence. When adding a camera, pick a value no other
        // getter returns, because makeCameraFromSettingsNumber stops at the first equal branch and
        // a duplicate would leave the later camera unreachable.
        public fun sonyA7RCamera(): Int { return 4 }
        public fun mavicProCamera(): Int { return 5 }
        public fun p4pCamera(): Int { return 6 }
        public fun x5SCamera(): Int { return 7 }
        public fun sonyA6000Camera(): Int { return 8 }
        public fun customCamera(): Int { return 9 }
        public fun sonyUMCCamera(): Int { return 10 }
        public fun mavicAirCamera(): Int { return 11 }
        public fun sonyA7RIICamera(): Int { return 12 }
        public fun mavic2ProCamera(): Int { return 13 }
        public fun mavic2ZoomCamera(): Int { return 14 }
        public fun sonyMultiSpectralCamera(): Int { return 15 }

        // 16 through 26 continue the sequence. evoIICamera, evoIIProCamera, evoIIDualThermalCamera
        // and evoIIDualVisualCamera (23 to 26) have no branch in makeCameraFromSettingsNumber, so
        // those numbers produce the Phantom 4 Pro default.
        public fun x7Camera(): Int { return 16 }
        public fun xT2ThermalCamera(): Int { return 17 }
        public fun sonyA7RIVCamera(): Int { return 18 }
        public fun h20VisualCamera(): Int { return 19 }
        public fun h20ThermalCamera(): Int { return 20 }
        public fun mavic2EnterpriseDualThermalCamera(): Int { return 21 }
        public fun mavic2EnterpriseDualVisualCamera(): Int { return 22 }
        public fun evoIICamera(): Int { return 23 }
        public fun evoIIProCamera(): Int { return 24 }
        public fun evoIIDualThermalCamera(): Int { return 25 }
        public fun evoIIDualVisualCamera(): Int { return 26 }

        // x3Camera and x5Camera hold the lowest values, 0 and 1, while xT2VisualCamera takes 27,
        // the next value after the 23 to 26 block.
        public fun x3Camera(): Int { return 0 }
        public fun x5Camera(): Int { return 1 }
        public fun xT2VisualCamera(): Int { return 27 }

        // parrotAnafiCamera (28) has no branch in makeCameraFromSettingsNumber and reaches the
        // default, while p1Camera (29) maps to P1Camera and is counted by isaV5Camera.
        public fun parrotAnafiCamera(): Int { return 28 }
        public fun p1Camera(): Int { return 29 }

        // The visual getter is listed first, but the thermal getter holds the lower value: 30 for
        // thermal and 31 for visual. Neither number has a branch in makeCameraFromSettingsNumber.
        public fun mavic2EnterpriseAdvancedVisualCamera(): Int { return 31 }
        public fun mavic2EnterpriseAdvancedThermalCamera(): Int { return 30 }

        // 32 and 33 build MavicAir2Camera and MavicAir2SCamera, and neither belongs to the V5
        // group or the export group.
        public fun mavicAir2Camera(): Int { return 32 }
        public fun mavicAir2SCamera(): Int { return 33 }

        // 35 is skipped here and assigned to mavic3EnterpriseCamera further down. 34 builds
        // MavicMini2Camera, while 36 and 37 build M30VisualCamera and M30ThermalCamera, both of
        // which isaV5Camera accepts.
        public fun djiMini2Camera(): Int { return 34 }
        public fun matrice30Visual(): Int { return 36 }
        public fun matrice30Thermal(): Int { return 37 }

        // 38 to 41 all belong to the V5 group tested by isaV5Camera.
        public fun mavic3MultiSpectral(): Int { return 38 }
        public fun mavic3MultiSpectralVisual(): Int { return 39 }
        public fun mini3(): Int { return 40 }
        public fun mini3Pro(): Int { return 41 }

        // As with the pair at 30 and 31, the lower value 42 goes to the second getter. Only
        // l1VisualCamera (43) has a factory branch and V5 membership, so 42 reaches the default.
        public fun l1VisualCamera(): Int { return 43 }
        public fun l1LidarCamera(): Int { return 42 }

        // 49 to 51 are declared before the 44 to 48 block below, and all three are V5 numbers.
        public fun matrice4EnterpriseCamera(): Int { return 49 }
        public fun matrice4EnterpriseThermalCamera(): Int { return 50 }
        public fun matrice4EnterpriseThermalWideCamera(): Int { return 51 }

        // Values 44 to 48, plus 35, are assigned out of order. mini4pro, mavic3EnterpriseCamera
        // and mavic3ThermalCamera are V5 numbers, while mavic3ClassicCamera, mavicAir3Camera and
        // mavicAir3SCamera are export numbers, so no number here falls in both groups.
        public fun mini4pro(): Int { return 44 }
        public fun mavic3EnterpriseCamera(): Int { return 35 }
        public fun mavic3ClassicCamera(): Int { return 46 }
        public fun mavic3ThermalCamera(): Int { return 47 }
        public fun mavicAir3Camera(): Int { return 45 }
        public fun mavicAir3SCamera(): Int { return 48 }

        // These getters and the ones below drop the public modifier, which changes nothing because
        // Kotlin members are public by default. 52 and 53 are export numbers.
        fun mini5ProCamera(): Int { return 53 }
        fun mavic4ProCamera(): Int { return 52 }

        // skyRoverCamera (54) has no branch in makeCameraFromSettingsNumber and is in neither
        // group, so building from 54 yields the Phantom 4 Pro default.
        fun skyRoverCamera(): Int { return 54 }

        // 55 and 56 are the highest assigned values, and both are export numbers.
        fun lito1Camera(): Int { return 55 }
        fun litoX1Camera(): Int { return 56 }

        /**
         * Static method for returning the integer number of the current camera settings
         * configuration.
         */
        public fun currentSettingsInteger(): Int
        {
            // Reads the value stored under the key settingCamera from the shared MMEUserDefaults
            // instance on every call, with no caching here, so a changed setting is seen on the
            // next call. The result is the number that the factory and the group tests below
            // expect.
            return MMEUserDefaults.getInstance().getIntegerValue("settingCamera")
        }

        /**
         * Construct a camera matching what is currently configured in settings.
         */
        public fun makeCameraFromSettingsNumber(cameraNumber: Int, cameraSettingsQualifiers: CameraSettingsQualifiers): MMECamera
        {
            // Each branch compares against a getter and returns at once, so the first match wins.
            // Because every getter returns a distinct value, the order of the branches does not
            // change the result. Example: 13 passes the earlier tests and returns Mavic2ProCamera
            // built with the given qualifiers.
            if (cameraNumber == x3Camera())
            {
                return X3Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == x5Camera())
            {
                return X5Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == sonyA7RCamera())
            {
                return SonyA7RCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavicProCamera())
            {
                return MavicProCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == p4pCamera())
            {
                return Phantom4ProCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == x5SCamera())
            {
                return X5SCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == sonyA6000Camera())
            {
                return SonyA6000Camera(cameraSettingsQualifiers)
            }
            // This is the only branch that does not pass cameraSettingsQualifiers on, so the
            // qualifiers have no effect for number 9.
            if (cameraNumber == customCamera())
            {
                // No sensor parameters are known here, so the custom camera starts with zero values.
                return MMECustomCamera(false, 0.0, 0.0, 0.0,
                                       0.0, 0.0, 0, 0)
            }
            if (cameraNumber == sonyUMCCamera())
            {
                return SonyUMCCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavicAirCamera())
            {
                return MavicAirCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == sonyA7RIICamera())
            {
                return SonyA7R2Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic2ProCamera())
            {
                return Mavic2ProCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic2ZoomCamera())
            {
                return Mavic2ZoomCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavicAir2Camera())
            {
                return MavicAir2Camera(cameraSettingsQualifiers)
            }
            if(cameraNumber == mavicAir2SCamera())
            {
                return MavicAir2SCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == djiMini2Camera())
            {
                return MavicMini2Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == sonyMultiSpectralCamera())
            {
                return SonyMSZCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == x7Camera())
            {
                return X7Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == xT2ThermalCamera())
            {
                return XT2ThermalCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == xT2VisualCamera())
            {
                return XT2VisualCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == sonyA7RIVCamera())
            {
                return SonyA7R4Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == h20VisualCamera())
            {
                return H20VisualCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == h20ThermalCamera())
            {
                return H20ThermalCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic2EnterpriseDualThermalCamera())
            {
                return Mavic2EnterpriseDualThermalCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic2EnterpriseDualVisualCamera())
            {
                return Mavic2EnterpriseDualVisualCamera(cameraSettingsQualifiers)
            }
            // From here the branches follow no numeric order: 29, then 49 to 51, then 35 and 47.
            if (cameraNumber == p1Camera())
            {
                return P1Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == matrice4EnterpriseCamera())
            {
                return Matrice4EnterpriseCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == matrice4EnterpriseThermalCamera())
            {
                return Matrice4EnterpriseThermalCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == matrice4EnterpriseThermalWideCamera())
            {
                return Matrice4EnterpriseThermalWideCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic3EnterpriseCamera())
            {
                return Mavic3EnterpriseCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic3ThermalCamera())
            {
                return Mavic3ThermalCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == matrice30Visual())
            {
                return M30VisualCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == matrice30Thermal())
            {
                return M30ThermalCamera(cameraSettingsQualifiers)
            }
            // The multispectral visual number 39 is tested before 38. Since the values differ,
            // swapping these branches would not change any result.
            if (cameraNumber == mavic3MultiSpectralVisual())
            {
                return Mavic3MultiSpectralVisualCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic3MultiSpectral())
            {
                return Mavic3MultiSpectralCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mini3())
            {
                return Mini3Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mini3Pro())
            {
                return Mini3ProCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == l1VisualCamera())
            {
                return L1VisualCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mini4pro())
            {
                return DJIMini4ProCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic3ClassicCamera())
            {
                return Mavic3ClassicCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavicAir3Camera())
            {
                return MavicAir3Camera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavicAir3SCamera())
            {
                return MavicAir3SCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mini5ProCamera())
            {
                return Mini5ProCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == mavic4ProCamera())
            {
                return Mavic4ProCamera(cameraSettingsQualifiers)
            }
            if (cameraNumber == lito1Camera())
            {
                return Lito1Camera(cameraSettingsQualifiers)
            }
            // The final test carries the else. Numbers with no branch, such as 2, 3, 23, 28, 30,
            // 42, 54 or any negative value, reach it and get a Phantom 4 Pro camera built with the
            // given qualifiers, so the method always returns a camera. A caller cannot tell this
            // default apart from a real 6, which also returns Phantom4ProCamera.
            if (cameraNumber == litoX1Camera())
            {
                return LitoX1Camera(cameraSettingsQualifiers)
            }
            else
            {
                // Return a Phantom 4 Pro camera for any number we don't understand.
                return Phantom4ProCamera(cameraSettingsQualifiers)
            }
        }

        /**
         * Whether the camera number is one of the V5 cameras.
         */
        public fun isaV5Camera(cameraNumber: Int): Boolean
        {
            // A plain equality chain over 16 getter values: 19, 20, 29, 35, 36 to 41, 43, 44, 47
            // and 49 to 51. The lidar number 42 and every number outside this list give false, and
            // the set shares no number with isExportCamera.
            return (cameraNumber == matrice30Visual() || cameraNumber == matrice30Thermal() || cameraNumber == h20VisualCamera()
                    || cameraNumber == h20ThermalCamera() || cameraNumber == p1Camera() || cameraNumber == mavic3EnterpriseCamera()
                    || cameraNumber == mavic3ThermalCamera() || cameraNumber == mavic3MultiSpectral() || cameraNumber == mavic3MultiSpectralVisual()
                    || cameraNumber == mini3Pro() || cameraNumber == mini3() || cameraNumber == l1VisualCamera() || cameraNumber == matrice4EnterpriseCamera()
                    || cameraNumber == matrice4EnterpriseThermalCamera() || cameraNumber == matrice4EnterpriseThermalWideCamera()|| cameraNumber == mini4pro())
        }

        // Returns true for seven numbers: 45, 46, 48, 52, 53, 55 and 56. No number is accepted by
        // both this test and isaV5Camera, so callers can check them in either order. A number such
        // as 6 fails both.
        fun isExportCamera(cameraNumber: Int): Boolean
        {
            return(cameraNumber == mavic3ClassicCamera() || cameraNumber == mavicAir3Camera() || cameraNumber == mavicAir3SCamera()
                   || cameraNumber == mini5ProCamera() || cameraNumber == mavic4ProCamera() || cameraNumber == lito1Camera()
                   || cameraNumber == litoX1Camera())
        }
    }
}
