/*
 * Reads and writes MMELocation in JSON only, accepting either flat latitude/longitude keys or the
 * same keys nested in a coordinate object. deserialize reads the raw JSON tree instead of walking
 * descriptor, so descriptor just lists every accepted field as optional. serialize always emits
 * the flat shape, so nested input comes back out flat.
 */
package com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.json.JsonDecoder
import kotlinx.serialization.json.JsonEncoder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

object MMELocationFlexibleSerializer : KSerializer<MMELocation> {

    @OptIn(kotlinx.serialization.ExperimentalSerializationApi::class)
    override val descriptor: SerialDescriptor =
        buildClassSerialDescriptor("MMELocation") {
            element("latitude", Double.serializer().descriptor, isOptional = true)
            element("longitude", Double.serializer().descriptor, isOptional = true)
            element("altitude", Double.serializer().descriptor, isOptional = true)
            element(
                "coordinate",
                buildClassSerialDescriptor("Coordinate") {
                    element("latitude", Double.serializer().descriptor, isOptional = false)
                    element("longitude", Double.serializer().descriptor, isOptional = false)
                },
                isOptional = true
            )
        }

    override fun deserialize(decoder: Decoder): MMELocation {
        // Any non-JSON format fails here with IllegalStateException before anything is read.
        val jsonDecoder =
            decoder as? JsonDecoder
                ?: throw IllegalStateException("MMELocationFlexibleSerializer only works with JSON")

        val obj = jsonDecoder.decodeJsonElement().jsonObject

        // Altitude is always read from the top level, even for the nested shape; absent or
        // non-numeric values become 0.0, while an object or array there makes jsonPrimitive throw.
        val altitude = obj["altitude"]?.jsonPrimitive?.doubleOrNull ?: 0.0

        val lat = obj["latitude"]?.jsonPrimitive?.doubleOrNull
        val lon = obj["longitude"]?.jsonPrimitive?.doubleOrNull
        // Flat keys win: {"latitude":1,"longitude":2,"coordinate":{…}} ignores coordinate, which
        // is consulted only when either flat value is missing or not a number.
        if (lat != null && lon != null) {
            return MMELocation(lat, lon, altitude)
        }

        // A coordinate that is present but not an object, JSON null included, makes jsonObject
        // throw instead of reaching the message below.
        obj["coordinate"]?.jsonObject?.let { coord ->
            val lat = coord["latitude"]?.jsonPrimitive?.doubleOrNull
            val lon = coord["longitude"]?.jsonPrimitive?.doubleOrNull
            if (lat != null && lon != null) {
                return MMELocation(lat, lon, altitude)
            }
        }

        // Reached when neither shape yields both numbers, such as a coordinate object holding only
        // latitude.
        throw SerializationException(
            "MMELocation requires latitude/longitude (flat or coordinate)."
        )
    }

    override fun serialize(encoder: Encoder, value: MMELocation) {
        val jsonEncoder =
            encoder as? JsonEncoder
                ?: throw IllegalStateException("MMELocationFlexibleSerializer only works with JSON")

        // Altitude is written even when it is 0.0, and the coordinate wrapper is never written.
        jsonEncoder.encodeJsonElement(
            buildJsonObject {
                put("altitude", value.altitude)
                put("latitude", value.latitude)
                put("longitude", value.longitude)
            }
        )
    }
}
