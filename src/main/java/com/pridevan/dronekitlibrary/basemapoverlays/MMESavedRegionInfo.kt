/*
 * Holds one saved region's identifier and its expiration, in both a text form and a numeric value;
 * all three can be changed after construction.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

class MMESavedRegionInfo (
    regionUUIDInit: String,
    expirationDateStrInit: String,
    expirationDate: Double
) {
    var regionUUID: String
    var expirationDateStr: String
    var expirationDate: Double

    init {
        this.regionUUID = regionUUIDInit
        this.expirationDateStr = expirationDateStrInit
        this.expirationDate = expirationDate
    }
}
