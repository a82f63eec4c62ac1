/*
 * Fly zone shape kinds, each with an integer code.
 */
package com.pridevan.dronekitlibrary.mmeproduct.components.flyzonehandler

enum class MMEFlyZonePolygonType(val rawValue: Int) {
    POLYGON(0),
    CYLINDER(1);

    companion object {
        /**
         * Codes with no match give null.
         */
        operator fun invoke(value: Int) = values().find { it.rawValue == value }
    }
}
