package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

/**
 * Origin is the top-left corner, and size holds the extents from it.
 */
open class MMEMapRect {
    var origin: MMEPoint //top left Point
    var size: MMESize //width and height

    constructor(originInit: MMEPoint, sizeInit: MMESize) {
        origin = originInit
        size = sizeInit
    }
}
