/*
 * Holds a three-component Cartesian vector. Every operation returns a new MMEVector3 and leaves
 * both operands unchanged, so calls can be chained. toLocation turns an Earth-centred position
 * back into latitude, longitude and height.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import java.util.Locale
import kotlin.math.atan2
import kotlin.math.sqrt

class MMEVector3 {
    var x: Double = 0.0
    var y: Double = 0.0
    var z: Double = 0.0

    val str: String
        get() = String.format(Locale.getDefault(), "x: %.1f, y: %.1f, z: %.1f", this.x, this.y, this.z)

    constructor(x: Double, y: Double, z: Double) {
        this.x = x
        this.y = y
        this.z = z
    }

    operator fun minus(rhs: MMEVector3): MMEVector3 {
        return MMEVector3(this.x - rhs.x, this.y - rhs.y, this.z - rhs.z)
    }

    fun add(rhs: MMEVector3): MMEVector3 {
        return MMEVector3(this.x + rhs.x, this.y + rhs.y, this.z + rhs.z)
    }

    fun multiply(rhs: Double): MMEVector3 {
        return MMEVector3(this.x * rhs, this.y * rhs, this.z * rhs)
    }

    //cross product
    infix fun cross(v: MMEVector3): MMEVector3 {
        // Right-handed, so (1,0,0) cross (0,1,0) gives (0,0,1).
        return MMEVector3(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x)
    }

    //dot product
    infix fun dot(v: MMEVector3): Double {
        return x * v.x + y * v.y + z * v.z
    }

    //creates vector with magnitude 1
    fun normalize(): MMEVector3 {
        // A zero vector has magnitude 0, so every component comes out NaN.
        val magnitude = sqrt(this.dot(this))
        return MMEVector3(x / magnitude, y / magnitude, z / magnitude)
    }

    fun toLocation(): MMELocation {
        val horizontalDistance = sqrt(x * x + y * y)
        // Latitude is the angle above the x-y plane and longitude is measured from the x axis
        // toward y, both converted to degrees. For example, (0, R, 0), with R equal to the Earth
        // radius, gives latitude 0, longitude 90 and height 0.
        val latitude = atan2(z, horizontalDistance) * 180.0 / Math.PI
        val longitude = atan2(y, x) * 180.0 / Math.PI
        // Height assumes a spherical Earth and is in the units of GeoUtilities.earthRadius.
        val heightAboveEarthRadius = sqrt(x * x + y * y + z * z) - GeoUtilities.earthRadius
        return MMELocation(latitude, longitude, heightAboveEarthRadius)
    }
}
