package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/** Helpful line calculations around MMELocations
 *
 * ALL METHODS ARE STATIC
 * */
open class MMELineCreator {

    companion object {

        /** Line from [locA] to the point [distance] beyond [locB] in the direction from [locA] to [locB] */
        fun createLine(locA: MMELocation, locB: MMELocation, distance: Double): MutableList<MMELocation> = mutableListOf(locA, locB.remoteLoc(distance, locA.getDegreeAzimuth(locB)))

        /** Segment [locA]-[locB] extended by [distance] beyond both ends */
        fun createLineAway(locA: MMELocation, locB: MMELocation, distance: Double): MutableList<MMELocation> {
            val points = arrayOfNulls<MMELocation>(2)

            val azimuth = locA.getDegreeAzimuth(locB)

            // The reverse bearing is taken from locB rather than derived from azimuth.
            val azimuth1 = locB.getDegreeAzimuth(locA)

            points[0] = locA.remoteLoc(distance, azimuth1)
            points[1] = locB.remoteLoc(distance, azimuth)

            // Both slots are assigned just above, so the non-null assertions cannot fail.
            return mutableListOf(points[0]!!, points[1]!!)
        }

    }
}
