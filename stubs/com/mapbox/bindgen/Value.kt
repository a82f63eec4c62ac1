// Stand-in for com.mapbox.bindgen of the Mapbox Maps SDK (a renderer that is not served): the plain
// value and result holders that the offline downloads hand back.
package com.mapbox.bindgen

/** A metadata value attached to an offline download. */
class Value(val contents: Any?)

/** The outcome of an asynchronous call: an error, or a value. */
class Expected<E, V>(val error: E?, val value: V?) {
    val isValue: Boolean get() = error == null
}
