/*
 * Builds a third-party camera from caller-supplied sensor and lens figures. For pixel counts,
 * focal length and pixel pitch, zero is replaced by a fixed default. Values are converted to
 * meters, and sensor size, megapixels and file size are then derived from the final values. Frame
 * time comes from a utility unless an override is given.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.camera.types.custom;

import com.pridevan.dronekitlibrary.mmeproduct.components.camera.CameraSettingsNumberController;
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECamera;
import com.pridevan.dronekitlibrary.mmeproduct.components.camera.MMECameraUtilities;
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.MMEDrone;
import com.pridevan.dronekitlibrary.mmeproduct.components.drone.djiv4types.phantom4.DJIP4Drone;

import org.jetbrains.annotations.NotNull;

public class MMECustomCamera extends MMECamera {
    @Override
    @NotNull
    public  MMEDrone defaultDrone() {
        MMEDrone drone = new DJIP4Drone();
        drone.setDroneName("Custom Drone");
        return  drone;
    }

    /**
     * Zero means "not given" for the four sensor inputs and for secPerFrameOverride. The derived
     * values further down read back the final pixel counts and pitch, so they must come after the
     * defaulting.
     */
    public MMECustomCamera(boolean supportsVideo, double sensorXPixels, double sensorYPixels, double focalLengthMm, double pixelPitchMicrons, double secPerFrameOverride, int resolutionMode, int frameRate) {
        super(supportsVideo);
        this.setCameraName("CustomCamera");
        this.setFriendlyCameraName("Custom Camera");
        this.setShortFriendlyName("Custom");
        this.setSettingsNumber(CameraSettingsNumberController.Companion.customCamera());
        this.setSensorXPixels(sensorXPixels);

        if (sensorXPixels == 0) {
            this.setSensorXPixels(5472);
        }

        this.setSensorYPixels(sensorYPixels);
        if (sensorYPixels  == 0) {
            this.setSensorYPixels(3648);
        }

         //mm to Meters
        this.setFocalLength(focalLengthMm/1000.0);
        // The converted value is set first and replaced only when the input is zero, so 0 mm
        // becomes 0.0088 m.
        if(focalLengthMm == 0) {
            this.setFocalLength(.008800);
        }

        // Dividing microns by 1e6 gives meters; for example, 2.4 microns becomes 2.4e-6 m.
        this.setPixelPitch(pixelPitchMicrons/1000000);
        if (pixelPitchMicrons == 0){
            this.setPixelPitch(2.41228E-6);
        }

        // With the defaults, 2.41228e-6 × 5472 ≈ 0.0132 m wide and 2.41228e-6 × 3648 ≈ 0.0088 m
        // tall.
        this.setSensorXDimension(this.getPixelPitch() * this.getSensorXPixels());
        this.setSensorYDimension(this.getPixelPitch() * this.getSensorYPixels());
        this.setSecPerFrame(MMECameraUtilities.Companion.getMaxFramingRate(resolutionMode, supportsVideo, frameRate));
        // Any non-zero override replaces the time computed from resolutionMode, supportsVideo and
        // frameRate.
        if (secPerFrameOverride != 0) {
            this.setSecPerFrame(secPerFrameOverride);
        }
        this.setThirdParty(true);
        // With the defaults, 5472 × 3648 = 19,961,856 pixels, which is about 19.96 megapixels.
        this.setMegaPixels((this.getSensorXPixels() * this.getSensorYPixels()) / 1000000.0);
        // getMegaBytes is called only after every sensor field has its final value.
        this.setImageFileSize(this.getMegaBytes(supportsVideo));
     }
}
