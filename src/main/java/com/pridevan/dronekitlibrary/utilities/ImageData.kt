/*
 * Holds an image's raw bytes together with a Bitmap decoded from all of them at construction.
 */
package com.pridevan.dronekitlibrary.utilities

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class ImageData(byteArray: ByteArray) : MMEImageData {
    override val rawData: ByteArray = byteArray
    override val imageData: Bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
}
