/*
 * Builds GeoJSON FeatureCollection text by hand from MMELocation points, using string
 * concatenation rather than a JSON library. Each method is independent and keeps no state: a
 * single Point feature, an empty collection, one LineString feature that can be closed back to its
 * first point, or one LineString feature per inner list. Coordinates are written longitude first,
 * then latitude, as GeoJSON orders them, using each value's default string form. The output is
 * indented by hand, so any added field must keep the commas between array elements and features
 * consistent.
 */
package com.pridevan.mappilotproandroid.activities.newmission.mapview.mmemapbox

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation

class GeoJsonDataCreator {

    /**
     * Returns a collection with exactly one Point feature at loc, with placeholder name and
     * description properties.
     */
    fun makeLocationGeoJson(loc: MMELocation): String {
        return "{\n" +
                "    \"features\": [\n" +
                "        {\n" +
                "            \"geometry\": {\n" +
                "                \"coordinates\": [\n" +
                "                    " + loc.longitude + ",\n" +
                "                    " + loc.latitude + "\n" +
                "                ],\n" +
                "                \"type\": \"Point\"\n" +
                "            },\n" +
                "            \"properties\": {\n" +
                "                \"description\": \"Untitled Placemark\",\n" +
                "                \"name\": \"Untitled Placemark\"\n" +
                "            },\n" +
                "            \"type\": \"Feature\"\n" +
                "        }\n" +
                "   ],\n" +
                "    \"type\": \"FeatureCollection\"\n" +
                "}\n"
    }

    /**
     * Returns a FeatureCollection whose features array is empty, with the same outer shape the
     * other builders produce.
     */
    fun makeNoLocationsGeoJson(): String {
        return "{\n" +
                "    \"features\": [\n" +
                "   ],\n" +
                "    \"type\": \"FeatureCollection\"\n" +
                "}\n"
    }

    /**
     * Emits one LineString feature whose coordinates follow locs in order. With isPolygon, the
     * first point is appended again after the last, so A,B,C becomes A,B,C,A. An empty list yields
     * an empty coordinates array, and locs[0] is then never read.
     */
    fun makeLineStringGeoJson(locs: List<MMELocation>, isPolygon:Boolean = false): String {
        val numSegments = locs.size
        var geoJsonData = "{\n" +
                        "    \"features\": [\n" +
                        "        {\n" +
                        "            \"geometry\": {\n" +
                        "                \"coordinates\": [\n"

        for (i in 0 until numSegments) {
            val next = locs[i]
            // Only the final point omits the trailing comma, which keeps the JSON array valid;
            // every earlier point goes through the else branch and gets a comma.
            if (i == locs.size-1) {
                // To close the ring, the last point gets a comma and the first point follows
                // without one; a single point is written twice. The geometry type stays
                // LineString.
                if (isPolygon) {
                    geoJsonData +=
                        "                [\n" +
                                "                    " + next.longitude + ",\n" +
                                "                    " + next.latitude + "\n" +
                                "                ],\n" +
                                "                [\n" +
                                "                    " + locs[0].longitude + ",\n" +
                                "                    " + locs[0].latitude + "\n" +
                                "                ]\n"
                } else {
                    geoJsonData +=
                        "                [\n" +
                                "                    " + next.longitude + ",\n" +
                                "                    " + next.latitude + "\n" +
                                "                ]\n"
                }
            } else {
                geoJsonData +=
                    "                [\n" +
                            "                    " + next.longitude + ",\n" +
                            "                    " + next.latitude + "\n" +
                            "                ],\n"
            }
        }
        // Closes the coordinates array, the geometry and the single feature, then the features
        // array and the collection.
        geoJsonData +=
            "                ],\n" +
                    "                \"type\": \"LineString\"\n" +
                    "            },\n" +
                    "            \"properties\": {\n" +
                    "                \"name\": \"Untitled LineString\"\n" +
                    "            },\n" +
                    "            \"type\": \"Feature\"\n" +
                    "        }\n" +
                    "   ],\n" +
                    "    \"type\": \"FeatureCollection\"\n" +
                    "}\n"

        return geoJsonData
    }

    /**
     * Copies each polygon's point list unchanged into a new list and delegates. Each polygon
     * becomes its own LineString feature, without the repeated first point that
     * makeLineStringGeoJson adds for isPolygon.
     */
    fun makeMultipleSeparatePolygonsGeoJson(multiPolygons: List<List<MMELocation>>): String {
        val asLines: ArrayList<List<MMELocation>> = arrayListOf()
        for (polygon in multiPolygons) {
            asLines.add(polygon)
        }
        return makeMultipleSeparateLinesGeoJson(asLines)
    }

    /**
     * Writes one LineString feature per inner list, in order, all inside a single features array.
     * An empty outer list gives an empty array, and an empty inner list gives an empty coordinates
     * array.
     */
    fun makeMultipleSeparateLinesGeoJson(multiLines: List<List<MMELocation>>): String {
        val numLineSets = multiLines.size
        var geoJsonData =   "{\n" +
                            "    \"features\": [\n"

        for (j in 0 until numLineSets) {
            val lineSet = multiLines[j]

            geoJsonData +=  "        {\n" +
                        "            \"geometry\": {\n" +
                        "                \"coordinates\": [\n"

            val numSegments = lineSet.size
            for (i in 0 until numSegments) {
                val next = lineSet[i]
                // Uses the same comma rule as makeLineStringGeoJson: every point but the last of
                // this line set is followed by a comma.
                if (i == lineSet.size-1) {
                    geoJsonData +=
                        "                [\n" +
                                "                    " + next.longitude + ",\n" +
                                "                    " + next.latitude + "\n" +
                                "                ]\n"
                } else {
                    geoJsonData +=
                        "                [\n" +
                                "                    " + next.longitude + ",\n" +
                                "                    " + next.latitude + "\n" +
                                "                ],\n"
                }
            }
            // Closes coordinates and geometry and adds properties, but leaves the feature object
            // open so the branch below can close it with or without a separating comma.
            geoJsonData +=      "                ],\n" +
                                "                \"type\": \"LineString\"\n" +
                                "            },\n" +
                                "            \"properties\": {\n" +
                                "                \"name\": \"Untitled LineString\"\n" +
                                "            },\n" +
                                "            \"type\": \"Feature\"\n"

            if (j != multiLines.size-1) { //unless this is the last item in the first layer of the list then add a comma ...
                geoJsonData += "                  },\n"
            } else {
                geoJsonData += "                  }\n"
            }
        }
        // Closes the features array and the collection after the last feature.
        geoJsonData += "   ],\n" +
                                "    \"type\": \"FeatureCollection\"\n" +
                                "}\n"

        return geoJsonData
    }
}
