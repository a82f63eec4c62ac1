/*
 * Holds a point in degrees with an altitude and computes geometry between points on a spherical
 * Earth: great-circle distance, bearing, elevation angle and destination points, plus a
 * WGS84-ellipsoid conversion to Earth-centered coordinates. haversineDistance,
 * getAzimuthAndElevation and the near/far checks all go through distance, which yields 0.0 unless
 * both points pass isValid.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import java.util.Locale
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.asin
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt
import kotlinx.serialization.Serializable

@Serializable(with = MMELocationFlexibleSerializer::class)
class MMELocation {
    var latitude: Double
    var longitude: Double
    /**
     * Fixed at construction, unlike latitude and longitude; the second constructor copies a
     * location with a new altitude.
     */
    val altitude: Double

    constructor(latitude: Double , longitude: Double, altitude: Double = 0.0) {
        this.latitude  = latitude
        this.longitude = longitude
        this.altitude  = altitude
    }

    constructor(mmeLocation: MMELocation, altitude: Double){
        this.altitude = altitude
        latitude = mmeLocation.latitude
        longitude = mmeLocation.longitude
    }

    //Converts to Earth-centered, Earth-fixed coordinates
    //Geoid shape of Earth taken into account (WGS84 equatorial radius and eccentricity squared)
    fun toEarthCenteredEarthFixed() : MMEVector3 {
        val α = latitude * Math.PI/180 //latitude θ
        val ß = longitude * Math.PI/180 //longitude φ
        // N is the prime-vertical radius of curvature at this latitude; z uses (1 − e²)·N because
        // the ellipsoid is flattened toward the poles.
        val N = 6.378137E06 / sqrt(1 - 0.00669437999014 * sin(α) * sin(α))
        val h = N + altitude
        val x = h*cos(α)*cos(ß)
        val y = h*cos(α)*sin(ß)
        val z = ( (1-0.00669437999014)*N + altitude )*sin(α)
        return MMEVector3(x, y, z)
    }

    /**
     * Haversine surface distance in meters on a sphere of radius 6.3781E06, ignoring altitude; two
     * points 1° apart on one meridian give about 111,319 m. Returns 0.0 if either point is
     * invalid, indistinguishable from coincident points.
     */
    fun distance(toLoc: MMELocation):Double {
        if (isValid() && toLoc.isValid()) {
            val Rearth = 6.3781E06
            val φ1 = latitude * Math.PI / 180
            val λ1 = longitude * Math.PI / 180
            val φ2 = toLoc.latitude * Math.PI / 180
            val λ2 = toLoc.longitude * Math.PI / 180
            val Δφ = φ2 - φ1
            val Δλ = λ2 - λ1
            val a = sin(Δφ / 2) * sin(Δφ / 2) +
                    cos(φ1) * cos(φ2) *
                    sin(Δλ / 2) * sin(Δλ / 2)
            val c = 2 * atan2(sqrt(a), sqrt(1 - a))
            return Rearth * c
        }
        return 0.0
    }

    /**
     * Treats surface distance and altitude difference as right-triangle legs: 300 m apart and 400
     * m higher gives 500 m.
     */
    fun haversineDistance(toLoc: MMELocation):Double {
        val h = distance(toLoc)
        val Δalt = toLoc.altitude - altitude
        return sqrt(h*h + Δalt*Δalt)
    }

    fun isSameAs(loc: MMELocation):Boolean {
        // Tolerance is in degrees per axis, about 0.11 m of latitude; altitude is ignored.
        val delta = 0.000001
        return abs(loc.latitude - latitude) < delta && abs(loc.longitude - longitude) < delta
    }

    val isValid: Boolean @JvmName("isValidLocation") get() = isValid()

    fun isValid():Boolean {
        //NOTE: a lat,lon of 0,0 on Earth course be argued as an invalid lat, lon; fortunately, it's in the middle of the Atlantic Ocean
        if (latitude < -90.0 || latitude > 90.0) return false
        if (longitude < -180.0 || longitude > 180.0) return false
        // NaN is tested last because every comparison with NaN is false, so NaN passes the range
        // checks above.
        if (abs(latitude) < 0.0001 && abs(longitude) < 0.0001) return false
        return !(latitude.isNaN() || longitude.isNaN())
    }

    val str: String
        get() {
        return String.format(Locale.getDefault(), "alt: %.1f, lat: %.6f, lon: %.6f", altitude, latitude, longitude)
    }

    /**
     * Not a projection: raw degrees and meters are placed as x = longitude, y = latitude, z =
     * altitude.
     */
    fun toCartesian():MMEVector3 {
        return MMEVector3( longitude, latitude, altitude)
    }

    /**
     * Initial great-circle bearing to loc, clockwise from north; from 0,0 to 0,1, y = sin 1° and x
     * = 0, so atan2 gives 90°.
     */
    fun getDegreeAzimuth(loc: MMELocation):Double {
        val lat1 = GeoUtilities.radianFrom(latitude)
        val lon1 = GeoUtilities.radianFrom(longitude)
        val lat2 = GeoUtilities.radianFrom(loc.latitude)
        val lon2 = GeoUtilities.radianFrom(loc.longitude)

        val dLon = lon2 - lon1

        val y = sin(dLon) * cos(lat2)
        val x = cos(lat1)*sin(lat2) - sin(lat1)*cos(lat2)*cos(dLon)

        return GeoUtilities.fixDegreeToZeroTo360(GeoUtilities.degreeFrom(atan2(y,x)))

    }

    fun getAzimuthAndElevation(locB: MMELocation):MMEHeading3 {
        val surfaceDist = distance(locB)
        val verticalΔ = locB.altitude-altitude
        // If distance returned 0.0, atan2 gives ±90° for any height difference, or 0° when heights
        // match.
        val elevation = atan2(verticalΔ, surfaceDist)*180.0/PI
        return MMEHeading3(getDegreeAzimuth(locB),  elevation)
    }

    /**
     * distance/6.3781E06 is the angular distance in radians; altitude is kept and the longitude is
     * not wrapped into −180..180.
     */
    fun remoteLoc(distance: Double, bearing: Double):MMELocation{
        val θ = GeoUtilities.radianFrom(bearing) //bearing in radians
        val α = GeoUtilities.radianFrom(latitude)
        val ß = GeoUtilities.radianFrom(longitude)

        val sα = sin(α)

        val remoteLatitude = asin( sα*cos(distance/6.3781E06) + cos(α)*sin(distance/6.3781E06)*cos(θ) )
        val remoteLongitude = ß + atan2( sin(θ)*sin(distance/6.3781E06)*cos(α), cos(distance/6.3781E06) - sin(α)*sin(remoteLatitude) )
        val remoteLatitude_deg = GeoUtilities.degreeFrom(remoteLatitude)
        val remoteLongitude_deg = GeoUtilities.degreeFrom(remoteLongitude)
        return MMELocation(remoteLatitude_deg, remoteLongitude_deg, altitude)
    }

    /**
     * s is a slant distance and φ an elevation angle; only the horizontal part moves the point,
     * the vertical part adds to altitude. s = 100, φ = 30° gives 86.6 m across and 50 m up.
     */
    fun remoteLoc3D(s: Double, ψ: Double, φ: Double):MMELocation{
        val θ = GeoUtilities.radianFrom(ψ) //bearing in radians
        val ρ = GeoUtilities.radianFrom(φ)
        val sΔHor = cos(ρ)*s //horizontal component
        val sΔVert = sin(ρ)*s //vertical component
        val α = latitude*PI/180
        val ß = longitude*PI/180
        val remoteLatitude = asin( sin(α)*cos(sΔHor/GeoUtilities.earthRadius) + cos(α)*sin(sΔHor/GeoUtilities.earthRadius)*cos(θ) )
        val remoteLongitude = ß + atan2( sin(θ)*sin(sΔHor/GeoUtilities.earthRadius)*cos(α), cos(sΔHor/GeoUtilities.earthRadius) - sin(α)*sin(remoteLatitude) )
        val remoteLatitude_deg = remoteLatitude*180/PI
        val remoteLongitude_deg = remoteLongitude*180/PI
        val remoteAltitude = altitude + sΔVert
        return MMELocation(remoteLatitude_deg, remoteLongitude_deg, remoteAltitude)
    }

    //return true if location is farther than distance from any of the locations inside the locations list
    fun isFarFromTheseLocations(locations: List<MMELocation>, distance: Double):Boolean {
        // Returns at the first location farther than distance; an empty list gives false.
        for(location in locations) {
            if (distance(location) > distance) {
                return true
            }
        }
        return false
    }

    //return true if location near any of the locations inside the locations list
    fun isNearTheseLocations(locations: List<MMELocation>, distance: Double):Boolean {
        // Strict comparison: a location exactly distance away does not count; an empty list gives
        // false.
        for(location in locations) {
            if (distance(location) < distance) {
                return true
            }
        }
        return false
    }
}
