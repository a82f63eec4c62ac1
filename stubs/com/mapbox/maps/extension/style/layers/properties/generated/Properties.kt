// Stand-in for the layer property values of the Mapbox Maps SDK (a renderer that is not served).
package com.mapbox.maps.extension.style.layers.properties.generated

enum class IconAnchor { CENTER, LEFT, RIGHT, TOP, BOTTOM, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT }

enum class LineCap { BUTT, ROUND, SQUARE }

enum class LineJoin { BEVEL, ROUND, MITER }
