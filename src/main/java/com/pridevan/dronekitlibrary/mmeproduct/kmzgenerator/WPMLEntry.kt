/*
 * Holds one waypoint's values as a mutable record for writing to a WPML file. The constructor sets
 * the location, the speed and three optional values: photo interval, rotation and yaw heading. The
 * damping distance starts at 0.2, the four action flags start false, and the gimbal degree starts
 * null; these change only through their setters. Each property has a plain getter and setter pair
 * that stores or returns the value with no checks.
 */
package com.pridevan.dronekitlibrary.mmeproduct.kmzgenerator

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

/**
 * @intendedUse: Class holding a waypoint entry to be written to a WPML file.
 *
 * @property loc:MMELocation object containing location information of the waypoint
 * @property speed: Double indicating speed for the drone to fly towards the waypoint.
 */
class WPMLEntry(
    locInit: MMELocation,
    speed: Double,
    photoDistanceInterval: Double?,
    rotateActionDegrees: Double?,
    yawAngleHeading: Int?
) {
    /**
     * The location reference is stored as passed, and setLoc swaps the reference without copying
     * it.
     */
    private var loc: MMELocation  = locInit
    private var speed: Double = speed
    /**
     * Nullable values, including null, are stored exactly as given.
     */
    private var photoDistanceInterval: Double? = photoDistanceInterval
    /**
     * The constructor does not set this field, so every entry starts at 0.2 until
     * setDampingDistanceMeters is called.
     */
    private var dampingDistanceMeters: Double = 0.2
    private var rotateActionDegrees: Double? = rotateActionDegrees
    private var yawAngleHeading: Int? = yawAngleHeading
    /**
     * The four action flags are independent booleans, so nothing here stops more than one from
     * being true at once.
     */
    private var shootAction: Boolean = false
    private var startRecordAction: Boolean = false
    private var endRecordAction: Boolean = false
    private var pauseAndShootAction: Boolean = false
    /**
     * Starts null and changes only through setGimbalCustomDegree.
     */
    private var gimbalCustomDegree: Int? = null



    fun getLoc(): MMELocation {
        return loc
    }

    fun setLoc(loc: MMELocation) {
        this.loc = loc
    }

    fun getSpeed(): Double {
        return speed
    }

    fun setSpeed(speed: Double) {
        this.speed = speed
    }

    fun getPhotoDistanceInterval(): Double? {
        return photoDistanceInterval
    }

    fun setPhotoDistanceInterval(photoDistanceInterval: Double?) {
        this.photoDistanceInterval = photoDistanceInterval
    }

    fun getDampingDistanceMeters(): Double {
        return dampingDistanceMeters
    }

    /**
     * Accepts any value, including zero or a negative number.
     */
    fun setDampingDistanceMeters(dampingDistanceMeters: Double) {
        this.dampingDistanceMeters = dampingDistanceMeters
    }

    fun getShootAction(): Boolean {
        return shootAction
    }

    fun setShootAction(shootAction: Boolean) {
        this.shootAction = shootAction
    }

    fun getStartRecordAction(): Boolean {
        return startRecordAction
    }
    fun setStartRecordAction(startRecordAction: Boolean) {
        this.startRecordAction = startRecordAction
    }
    fun getEndRecordAction(): Boolean {
        return endRecordAction
    }
    fun setEndRecordAction(endRecordAction: Boolean) {
        this.endRecordAction = endRecordAction
    }
    fun getPauseAndShootAction(): Boolean {
        return pauseAndShootAction
    }
    fun setPauseAndShootAction(pauseAndShootAction: Boolean) {
        this.pauseAndShootAction = pauseAndShootAction
    }
    fun getRotateActionDegrees(): Double? {
        return rotateActionDegrees
    }
    fun setRotateActionDegrees(rotateActionDegrees: Double?) {
        this.rotateActionDegrees = rotateActionDegrees
    }
    fun getGimbalCustomDegree(): Int? {
        return gimbalCustomDegree
    }
    fun setGimbalCustomDegree(gimbalCustomDegree: Int?) {
        this.gimbalCustomDegree = gimbalCustomDegree
    }
    fun getYawAngleHeading(): Int? {
        return yawAngleHeading
    }
    fun setYawAngleHeading(yawAngleHeading: Int?) {
        this.yawAngleHeading = yawAngleHeading
    }

}
