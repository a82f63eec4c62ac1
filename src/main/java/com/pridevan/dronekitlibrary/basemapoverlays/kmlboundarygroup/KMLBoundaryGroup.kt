/*
 * Reads a KML file with the osmdroid bonus pack and sorts its geometry into KMLBoundary objects
 * tied to this group. The constructor walks the root items and one level of folders and hands each
 * placemark to parseForPoints. That method adds line strings to lines and polygons to boundaries
 * as a side effect, and returns only point coordinates. The points are gathered, and if there are
 * any they are added to lines as a single type 2 boundary titled Push Pins.
 */
package com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import java.io.File
import org.osmdroid.bonuspack.kml.KmlDocument
import org.osmdroid.bonuspack.kml.KmlFolder
import org.osmdroid.bonuspack.kml.KmlLineString
import org.osmdroid.bonuspack.kml.KmlMultiGeometry
import org.osmdroid.bonuspack.kml.KmlPlacemark
import org.osmdroid.bonuspack.kml.KmlPoint
import org.osmdroid.bonuspack.kml.KmlPolygon

class KMLBoundaryGroup {

    /**
     * Holds type 1 line strings and, after construction, the type 2 push pin boundary at the end.
     */
    var lines: MutableList<KMLBoundary> = mutableListOf()
    /**
     * Holds type 0 polygons, including each polygon found inside a multi-geometry.
     */
    var boundaries: MutableList<KMLBoundary> = mutableListOf()
    var sourceKMLPath: String
    var title: String = "title"


    constructor(kmlFilePath: String) {
        sourceKMLPath = kmlFilePath
        title = getGroupName(kmlFilePath)

        val kmlDocument = KmlDocument()
        kmlDocument.parseKMLFile(File(kmlFilePath))
        // Only root items and the direct contents of root folders are read; placemarks in deeper
        // folders are skipped.
        val rootFolderItems = kmlDocument.mKmlRoot.mItems
        val allPoints = mutableListOf<MMELocation>()
        for (folderItem in rootFolderItems) {
            if (folderItem is KmlFolder) {
                for (placemark in folderItem.mItems) {
                    if (placemark is KmlPlacemark) {
                        val pointsFromPlacemark = parseForPoints(placemark)
                        allPoints.addAll(pointsFromPlacemark)
                    }
                }
            } else if (folderItem is KmlPlacemark) {
                allPoints.addAll(parseForPoints(folderItem))
            }
        }
        if (allPoints.isNotEmpty())
            // This is added after the walk, so the push pin entry follows every line string in
            // lines.
            lines.add(KMLBoundary(allPoints, 2, "Push Pins", this))
    }

    /**
     * Placemarks without a name get the title NO_NAME in every boundary made here.
     */
    private fun parseForPoints(placemark: KmlPlacemark): List<MMELocation> {
        val points = mutableListOf<MMELocation>()
        val geom = placemark.mGeometry
        when (geom) {
            is KmlLineString -> {
                val locs = mutableListOf<MMELocation>()
                for (p in placemark.mGeometry.mCoordinates) {
                    locs.add(MMELocation(p.latitude, p.longitude, p.altitude))
                }
                val boundary = KMLBoundary(locs, 1, placemark.mName ?: "NO_NAME", this)
                lines.add(boundary)
            }
            is KmlPolygon -> {
                val locs = mutableListOf<MMELocation>()
                for (p in placemark.mGeometry.mCoordinates) {
                    locs.add(MMELocation(p.latitude, p.longitude, p.altitude))
                }
                val boundary = KMLBoundary(locs, 0, placemark.mName ?: "NO_NAME", this)
                boundaries.add(boundary)
            }
            is KmlPoint -> {
                // Only the first coordinate of a point is kept.
                if (geom.mCoordinates.isNotEmpty())
                    placemark.mGeometry.mCoordinates.first().let { points.add(MMELocation(it.latitude, it.longitude, it.altitude)) }
            }
            is KmlMultiGeometry -> {
                // Sub-geometries other than polygons are ignored.
                for (subGeom in geom.mItems) {
                    if (subGeom is KmlPolygon) {
                        val locs = mutableListOf<MMELocation>()
                        for (p in subGeom.mCoordinates) {
                            locs.add(MMELocation(p.latitude, p.longitude, p.altitude))
                        }
                        val boundary = KMLBoundary(locs, 0, placemark.mName ?: "NO_NAME", this)
                        boundaries.add(boundary)
                    }
                }
            }
        }
        return points
    }

    // Group name is the file name without its extension
    private fun getGroupName(filePath: String): String {
        // Example: "/data/maps/farm.kml" splits into pieces ending in "farm.kml", and the text
        // before its first dot, "farm", becomes the name.
        val pieces = filePath.split("/")
        val type = pieces.last().split(".").first()

        if (type.contains("boundary") && type.split("_bounda").isEmpty()) {
            return pieces.first()
        }
        return type
    }
}
