// Stand-in for the style images of the Mapbox Maps SDK (a renderer that is not served): an image kept
// under its id.
package com.mapbox.maps.extension.style.image

import android.graphics.Bitmap

class StyleImage(val imageId: String, val bitmap: Bitmap)

object ImageUtils {
    fun image(imageId: String, bitmap: Bitmap, block: StyleImage.() -> Unit): StyleImage =
        StyleImage(imageId, bitmap).apply(block)
}
