/*
 * Static helpers that convert angles and units, wrap angles into a range, and give the signed turn
 * between two headings. Every range fixer hands off to boundedModulus with a half-open [min, max)
 * window.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.sign

open class GeoUtilities {
  companion object {

    // Earth radius in meters
    val earthRadius = 6378100.0

    fun degreeFrom(radianVal: Double) : Double {
      return (radianVal * 180) / Math.PI
    }

    fun radianFrom(degreeVal: Double) : Double {
      return (degreeVal * Math.PI) / 180
    }

    fun metersPerSecondFrom(mphVal: Double) : Double {
      return mphVal / 2.23694
    }

    fun fixDegreeToNeg180ToPos180Scale(degree: Double) : Double {
      return boundedModulus(degree,-180.0,180.0)
    }

    fun fixDegreeToZeroTo360(degree: Double) : Double {
      return boundedModulus(degree,0.0,360.0)
    }

    fun fixDegreeToZeroTo180(degree: Double) : Double {
      return boundedModulus(degree,0.0,180.0)
    }

    fun fixRadianToZeroTo2PI(radian: Double) : Double {
      return boundedModulus(radian,0.0,2*PI)
    }

    fun inchFrom(centimeterValue: Double) : Double {
      return centimeterValue * 0.393701
    }

    fun feetFrom(meterValue: Double) : Double {
      return meterValue * 3.2808
    }

    fun mileFromFeet(feetValue: Double) : Double {
      return feetValue / 5280
    }

    fun mileFromMeter(meterValue: Double) : Double {
      return meterValue / 1609.34
    }

    fun centimeterFrom(inchValue: Double) : Double {
      return inchValue / 0.393701
    }

    fun mphFrom(metersPerSecondValue: Double) : Double {
      return metersPerSecondValue * 2.23694
    }

    /**
     * Maps any value into [boundMin, boundMax). Kotlin rem keeps the sign of the dividend, hence
     * the correction step. Example for -190 in [-180, 180): divisor is 360, (-190+180).rem(360) =
     * -10, the sign differs so it becomes 350, and adding -180 gives 170.
     */
    fun boundedModulus(dividend: Double, boundMin: Double, boundMax: Double) : Double {
      val divisor = boundMax - boundMin
      var result = (dividend - boundMin).rem(divisor)
      if ( result != 0.0 && result.sign != divisor.sign) {
        result += divisor
      }
      result += boundMin

      // Catches results that floating-point addition rounds onto boundMax, such as a tiny negative
      // remainder plus divisor rounding to exactly divisor.
      if (result >= boundMax) {
        result -= divisor
      }
      else if (result < boundMin) {
        result += divisor
      }
      return result
    }

    /**
     * Returns the shortest signed turn from headingA to headingB in degrees, positive when
     * headingB is reached by increasing degrees. Any input outside [0, 360] gives 0.
     */
    fun getHeadingDiff(headingA: Double, headingB: Double): Double{
      var diffHeadingVal = 0.0
      if (headingA >  360.0
        || headingA < 0.0
        || headingB > 360.0
        || headingB < 0.0) {
        return 0.0
      }

      diffHeadingVal = headingB - headingA;
      val absDegreeDiff = abs(diffHeadingVal)

      // Wrap-around case: A=350, B=10 gives -340, which becomes 360-340 = 20; A=10, B=350 gives
      // 340-360 = -20.
      if (absDegreeDiff > 180)
      {
        when {
          headingB > headingA -> {
            diffHeadingVal = absDegreeDiff - 360
          }
          headingB < headingA -> {
            diffHeadingVal = 360 - absDegreeDiff
          }
          else -> {
            diffHeadingVal = absDegreeDiff
          }
        }
      }
      else {
        // An exact half turn is reported as +180 whichever way it runs.
        if (absDegreeDiff == 180.0) {
          diffHeadingVal = absDegreeDiff
        }
      }

      return diffHeadingVal
    }
  }
}
