package com.pridevan.dronekitlibrary.utilities

import android.graphics.Bitmap

/**
 * A tile image: its encoded bytes and the bitmap decoded from them (ImageData implements it).
 */
interface MMEImageData {
    val rawData: ByteArray
    val imageData: Bitmap
}
