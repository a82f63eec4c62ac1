/*
 * Computes the sun's position and daily timings for one location at the moment the object is
 * built. Construction copies the location's latitude and longitude into fields, and then init
 * overwrites the time zone and date and time fields with current local values before running
 * deriveValues. That method turns those fields into solar noon, sunrise, sunset, corrected
 * elevation and azimuth, which it stores in public fields. solarNoonString and isSolarNoonWithin
 * only read those stored results, so they reflect the construction moment unless the inputs are
 * changed and the values derived again.
 */
package com.pridevan.dronekitlibrary

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.PI as pi
import kotlin.math.abs

import timber.log.Timber

class SunAngle(locInit: MMELocation) {

    var solarNoon=0.0
    var solarElevationAngleCorrected=0.0
    var solarAzimuthAngle=0.0
    var solarNoonHour=0.0
    var solarNoonMinute=0.0
    var solarNoonSecond=0.0
    var loc: MMELocation = locInit
    var sunriseTime=0.0
    var sunsetTime=0.0
    var time=0.0
    var latitude = loc.latitude
    var longitude = loc.longitude
    /**
     * This starts as the raw offset in milliseconds, but init replaces it with the current offset
     * in hours, including daylight saving.
     */
    var timeZone: Double = TimeZone.getDefault().rawOffset.toDouble()
    var year=0.0
    var month=0.0
    var day=0.0
    var hour=0.0
    var minute=0.0
    var second=0.0


    /**
     * Formats solar noon as 12-hour clock text, for example hour 13 and minute 5 become "1:05 pm".
     * The minute is zero-padded by hand below 10.
     */
    val solarNoonString:String get() {
        val hour=if(solarNoonHour.toInt()>12) solarNoonHour.toInt()-12
        else solarNoonHour.toInt()
        val amPm=if(solarNoonHour>=12) "pm" else "am"

        var minutes=String.format("%.0f",solarNoonMinute)

        if(solarNoonMinute<10)
            minutes=String.format("0%.0f",solarNoonMinute)

        val date = String.format("%d:$minutes $amPm",hour)

        return date
    }

    /**
     * Derives the solar values from the location, date and time fields
     */
    private fun deriveValues() {
        try {
            var y = year
            var m = month
            val d = day
            val h = hour
            val min = minute
            val sec = second
            val tz = timeZone

            // January and February count as months 13 and 14 of the previous year, so February
            // becomes m=14 and y-1. These shifted values are also written back into the month and
            // year fields.
            if (m < 3.0) {
                m += 12
                y -= 1
                month = m
                year = y
            }
            // a is the century part of the year and b is the Gregorian correction; a year in the
            // 2000s gives a=20 and b=2-20+5=-13.
            val a = (y / 100.0).toInt()

            val b = (2 - a + a / 4)

            // Fraction of the day elapsed, for example 18:30:00 gives 18.5 hours and time =
            // 0.7708.
            var hfMin = h + min / 60
            hfMin += sec / 3600
            time = hfMin
            time /= 24
            // Day number relative to the 2451545.0 epoch, shifted from local time to UT by
            // subtracting tz/24, then turned into centuries on the next line.
            val jd = ((365.25 * (y + 4716)).toInt()
                    + (30.6001 * (m + 1)).toInt() + d + b - 1524.5 + time
                    - tz / 24 - 2451545.0)
            val centuries = jd / 36525.0
            // Reduced to 0 (inclusive) up to 360 (exclusive) degrees, keeping the fraction.
            val solarMeanLongitude = ((((280.46646 + centuries * (36000.76983
                    + centuries * 0.0003032)) % 360.0) + 360.0) % 360.0)
            val solarMeanAnomaly = 357.52911 + centuries * (35999.05029 - 0.0001537 * centuries)
            val eccentricityEarthOrbit = 0.016708634 - centuries * (0.000042037 + 0.0000001267 * centuries)
            val sunEquationOfCenter = (Math.sin(solarMeanAnomaly * pi / 180)
                    * (1.914602 - centuries * (0.004817 + 0.000014 * centuries)) + Math.sin(2
                    * solarMeanAnomaly * pi / 180)
                    * (0.019993 - 0.000101 * centuries) + Math.sin(3 * solarMeanAnomaly * pi
                    / 180) * 0.000289)
            val sunTrueLongitude = solarMeanLongitude + sunEquationOfCenter
            val omega = 125.04 - 1934.136 * centuries
            val apparentSunLongitude = sunTrueLongitude - 0.00569 - 0.00478 * Math.sin(omega * pi / 180)
            val meanObliquityOfEcliptic = (23 + (26 + (21.448 - centuries * (46.815 + centuries
                    * (0.00059 - centuries * 0.001813))) / 60) / 60)

            val correctedObliquityOfEcliptic = meanObliquityOfEcliptic + 0.00256 * Math.cos(omega * pi / 180)
            val declinationAngle = Math.asin(Math.sin(correctedObliquityOfEcliptic * pi / 180)
                    * Math.sin(apparentSunLongitude * pi / 180)) * (180 / pi)
            val varY = Math.tan(correctedObliquityOfEcliptic / 2 * pi / 180)
            val varY2 = varY * varY
            val eqOfTime = 4 * (varY2 * Math.sin(2 * solarMeanLongitude * pi / 180)
                    - 2 * eccentricityEarthOrbit * Math.sin(solarMeanAnomaly * pi / 180)
                    + 4 * eccentricityEarthOrbit * varY2 * Math.sin(solarMeanAnomaly * pi / 180)
                    * Math.cos(2 * solarMeanLongitude * pi / 180)
                    - 0.5 * varY2 * varY2 * Math.sin(4 * solarMeanLongitude * pi / 180)
                    - 1.25 * eccentricityEarthOrbit * eccentricityEarthOrbit * Math.sin(2 * solarMeanAnomaly * pi / 180)) * (180 / pi)
            // Half-day arc in degrees for the sun's upper limb at 90.833 degrees from the zenith.
            // When the acos argument leaves [-1, 1], the result is NaN rather than an exception,
            // so sunrise and sunset become NaN.
            val hourAngle = Math.acos(Math.cos(90.833 * pi / 180) / (Math.cos(latitude * pi / 180)
                    * Math.cos(declinationAngle * pi / 180)) - Math.tan(latitude * pi / 180)
                    * Math.tan(declinationAngle * pi / 180)) * (180 / pi)
            // Solar noon as a fraction of the local day; longitude 0, equation of time 0 and tz 0
            // give 720/1440 = 0.5, which is 12:00:00.
            solarNoon = ((720 - 4 * longitude - eqOfTime + tz * 60) / 1440)
            solarNoonHour = (solarNoon*24).toInt().toDouble()
            solarNoonMinute = (solarNoon*24 - solarNoonHour)*60
            solarNoonMinute= solarNoonMinute.toInt().toDouble()
            solarNoonSecond = ((solarNoon*24 - solarNoonHour)*60 - solarNoonMinute) * 60

            solarNoonSecond = solarNoonSecond.toInt().toDouble()
            // Sunrise and sunset are also day fractions, with each degree of the hour angle
            // counting as 4 minutes.
            sunriseTime = solarNoon - hourAngle * 4 / 1440
            sunsetTime = solarNoon + hourAngle * 4 / 1440
            // Local clock minutes converted to true solar minutes, truncated to whole minutes by
            // toLong and wrapped into the range 0 to 1439.
            val truesolartime = Math.floorMod((time * 1440 + eqOfTime + 4 * longitude - 60 * tz)
                .toLong(), 1440).toDouble()

            // Hour angle in degrees, where 720 solar minutes gives 720/4 - 180 = 0, which is solar
            // noon.
            val hourAngle2: Double = if (truesolartime / 4 < 0) {
                truesolartime / 4 + 180
            } else {
                truesolartime / 4 - 180
            }

            val zenithangle = (Math.acos(Math.sin(latitude * pi / 180) * Math.sin(declinationAngle * pi
                    / 180) + Math.cos(latitude *pi / 180) * Math.cos(declinationAngle
                    * pi / 180) * Math.cos(hourAngle2 * pi / 180))) * (180 / pi)
            val solarElevationAngle = 90 - zenithangle
            var AparentExoatmoshphericElevationAngle : Double
            // The refraction formula changes with elevation band. It gives zero near the zenith
            // and a polynomial just above the horizon, and the result is in arcseconds.
            AparentExoatmoshphericElevationAngle = if (solarElevationAngle > 85) {
                0.0
            } else if (solarElevationAngle > 5) {
                58.1 / Math.tan(solarElevationAngle * pi / 180) - 0.07 / Math.pow(Math.tan(solarElevationAngle
                        * pi / 180), 3.0) + 0.000086 / Math.pow(Math.tan(solarElevationAngle * pi
                        / 180), 5.0)
            } else if (solarElevationAngle > -0.575) {
                1735 + solarElevationAngle * (-518.2 + solarElevationAngle * (103.4 + solarElevationAngle * (-12.79 + 0.711 * solarElevationAngle)))
            } else {
                -20.772 / Math.tan(solarElevationAngle * pi / 180)
            }
            // Dividing by 3600 turns the arcsecond refraction into degrees.
            solarElevationAngleCorrected = solarElevationAngle + (AparentExoatmoshphericElevationAngle / 3600)
            // Azimuth in degrees measured from north and truncated to a whole number. Positive
            // hour angles, which are afternoon, use the acos branch plus 180, and the rest use 540
            // minus it.
            solarAzimuthAngle = if (hourAngle2 > 0.0) {
                Math.floorMod((Math.acos(((Math.sin(latitude*pi/180)* Math.cos(zenithangle*pi/180))
                    - Math.sin(declinationAngle *pi/180))/(Math.cos(latitude*pi/180)* Math.sin(zenithangle*pi/180))) * (180/pi) + 180).toLong(), 360).toDouble()
            } else {
                Math.floorMod((540 - (Math.acos(((Math.sin(latitude*pi/180)* Math.cos(zenithangle*pi/180))
                        - Math.sin(declinationAngle *pi/180))/(Math.cos(latitude*pi/180)* Math.sin(zenithangle*pi/180))) * (180/pi))).toLong(), 360).toDouble()
            }
        } catch (ex: Exception) {

        }
    }

    init {

        val gg = GregorianCalendar()
        val gTZ = gg.timeZone

        // This debug log reports the same offset in whole hours.
        Timber.tag("TESTING").d("GMT OFFSET IS " + TimeUnit.HOURS.convert(gTZ.getOffset(System.currentTimeMillis()).toLong(), TimeUnit.MILLISECONDS))

        timeZone=(gTZ!!.getOffset(System.currentTimeMillis())/60.0/60.0/1000.0)



        // Every Calendar instance here uses the default time zone, the same one that supplied
        // timeZone.
        year = Calendar.getInstance()[Calendar.YEAR].toDouble()
        month = Calendar.getInstance()[Calendar.MONTH].toDouble()
        month += 1
        day = Calendar.getInstance()[Calendar.DAY_OF_MONTH].toDouble()
        hour = gg[Calendar.HOUR_OF_DAY].toDouble()
        minute = Calendar.getInstance()[Calendar.MINUTE].toDouble()
        second = Calendar.getInstance()[Calendar.SECOND].toDouble()
        deriveValues()
    }
    /**
     * delta is in hours, so delta 0.5 allows 1800 seconds either side of solar noon. The check
     * uses the hour, minute and second stored at construction, not the present clock.
     */
    fun isSolarNoonWithin(delta:Double):Boolean{
        val secondsSolarNoon=solarNoonHour*60.0*60.0+solarNoonMinute*60.0+solarNoonSecond
        val now=hour*60.0*60.0+minute*60.0+second
        val prop=abs(now-secondsSolarNoon)
        return prop<delta*60.0*60.0
    }


}
