/*
 * Holds four mutable corner points and measures their axis-aligned extent. Each min or max getter
 * folds the four x or y values in the order topLeft, topRight, botRight, botLeft. The width and
 * height getters subtract min from max. Corners are read afresh on every call, so reassigning one
 * changes later results.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

class MMEQuad(var topLeft: MMEPoint, var topRight: MMEPoint, var botRight: MMEPoint, var botLeft: MMEPoint) {

    /**
     * For example, corner x values 3, 7, 5 and 1 give 7 - 1 = 6.
     */
    fun getBiggestWidth() = getMaxX() - getMinX()


    fun getBiggestHeight() = getMaxY() - getMinY()


    /**
     * Starts from topLeft.x capped at 999999999.0 and keeps any smaller corner. Because the
     * comparisons are strict, a NaN corner is skipped, and a NaN topLeft starts the fold at the
     * cap.
     */
    fun getMinX(): Double = if (topLeft.x < 999999999.0) {
        topLeft.x
    } else {
        999999999.0
    }.let { leftMin ->
        if (topRight.x < leftMin) {
            topRight.x
        } else {
            leftMin
        }
    }.let { rightMin ->
        if (botRight.x < rightMin) {
            botRight.x
        } else {
            rightMin
        }
    }.let { botLeftMin ->
        if (botLeft.x < botLeftMin) {
            botLeft.x
        } else {
            botLeftMin
        }
    }

    /**
     * Mirrors getMinX, with a floor of -999999999.0 and greater-than comparisons.
     */
    fun getMaxX(): Double = if (topLeft.x > -999999999.0) {
        topLeft.x
    } else {
        -999999999.0
    }.let { leftMax ->
        if (topRight.x > leftMax) {
            topRight.x
        } else {
            leftMax
        }
    }.let { rightMax ->
        if (botRight.x > rightMax) {
            botRight.x
        } else {
            rightMax
        }
    }.let { botLeftMax ->
        if (botLeft.x > botLeftMax) {
            botLeft.x
        } else {
            botLeftMax
        }
    }


    /**
     * Same fold as getMinX, applied to y.
     */
    fun getMinY(): Double = if (topLeft.y < 999999999.0) {
        topLeft.y
    } else {
        999999999.0
    }.let { leftMin ->
        if (topRight.y < leftMin) {
            topRight.y
        } else {
            leftMin
        }
    }.let { rightMin ->
        if (botRight.y < rightMin) {
            botRight.y
        } else {
            rightMin
        }
    }.let { botLeftMin ->
        if (botLeft.y < botLeftMin) {
            botLeft.y
        } else {
            botLeftMin
        }
    }

    fun getMaxY(): Double = if (topLeft.y > -999999999.0) {
        topLeft.y
    } else {
        -999999999.0
    }.let { leftMax ->
        if (topRight.y > leftMax) {
            topRight.y
        } else {
            leftMax
        }
    }.let { rightMax ->
        if (botRight.y > rightMax) {
            botRight.y
        } else {
            rightMax
        }
    }.let { botLeftMax ->
        if (botLeft.y > botLeftMax) {
            botLeft.y
        } else {
            botLeftMax
        }
    }
}
