/*
 * Draws 500 by 500 pixel thumbnails of KML overlays, saved boundaries, CSV point lists and mission
 * plans into ImageViews. Each public method creates a bitmap, hands it to the view and computes a
 * padded geographic bounding box from the points it will draw. It then passes that box to the
 * private drawers, which scale longitude to x and latitude to y. Polygons are filled translucent,
 * paths are stroked segments and markers are two stacked circles. No state is kept between calls,
 * so the methods can run in any order.
 */
package com.pridevan.mappilotproandroid

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.widget.ImageView

import com.pridevan.dronekitlibrary.MMEMissionType
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundary
import com.pridevan.dronekitlibrary.basemapoverlays.kmlboundarygroup.KMLBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundary
import com.pridevan.dronekitlibrary.mapsmadeeasy.boundaries.MMEBoundaryGroup
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMECoordBounds
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMESize
import com.pridevan.dronekitlibrary.mapsmadeeasy.mmesync.missionplansync.MissionPlan

class MMEListAdapter() {

    /**
     * All polygons in the group share one box, and all lines share another. The line box is built
     * from the same list after the line points are appended, so it covers both polygons and lines.
     */
    fun makeKMLBoundaryGroupMiniMap(imageView: ImageView, kmlBoundaryGroup: KMLBoundaryGroup){
        // Create a basic map view
        val mapViewSize = MMESize(500.0, 500.0)
        val bitmap: Bitmap =
            Bitmap.createBitmap(mapViewSize.width.toInt(), mapViewSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // The canvas draws into the same bitmap that the view was just given.
        imageView.setImageBitmap(bitmap)
        Canvas(bitmap)

        var locs = mutableListOf<MMELocation>()
        for(boundary in kmlBoundaryGroup.boundaries){
            locs.addAll(boundary.locs)
        }
        // This box holds only the boundary points, because the line points are added to locs
        // afterwards.
        var bbox = getBoundingBox(locs)
        for(boundary in kmlBoundaryGroup.boundaries){
            makeSurveyAreaPolygon(boundary.locs, canvas, bbox, mapViewSize)
        }

        // lines are scaled to the bounds of the boundaries and lines together
        for(boundary in kmlBoundaryGroup.lines){
            locs.addAll(boundary.locs)
        }
        var inflightbbox = getBoundingBox(locs)
        for(boundary in kmlBoundaryGroup.lines){
            makeFlightPathPolyline(boundary.locs, canvas, inflightbbox, mapViewSize, -1)
        }

    }

    /**
     * Draws one overlay scaled to its own points. A type other than 0 or 1 leaves the bitmap
     * blank.
     */
    fun makeKMLBoundaryMiniMap(imageView: ImageView, kmlBoundary: KMLBoundary){
        // Create a basic map view
        val mapViewSize = MMESize(500.0, 500.0)
        val bitmap: Bitmap =
            Bitmap.createBitmap(mapViewSize.width.toInt(), mapViewSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)
        Canvas(bitmap)

        var locs = mutableListOf<MMELocation>()

        if(kmlBoundary.type == 1){ // overlay line
            locs.addAll(kmlBoundary.locs)
            var bbox = getBoundingBox(locs)
            makeFlightPathPolyline(kmlBoundary.locs, canvas, bbox, mapViewSize, -1)
        }
        if(kmlBoundary.type == 0){ // overlay poly
            locs.addAll(kmlBoundary.locs)
            var bbox = getBoundingBox(locs)
            makeSurveyAreaPolygon(kmlBoundary.locs, canvas, bbox, mapViewSize)
        }
    }

    /**
     * A boundary with null locs gives a blank bitmap.
     */
    fun makeMMEBoundaryMiniMap(imageView: ImageView, boundary: MMEBoundary){
        // Create a basic map view
        val mapViewSize = MMESize(500.0, 500.0)
        val bitmap: Bitmap =
            Bitmap.createBitmap(mapViewSize.width.toInt(), mapViewSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)
        Canvas(bitmap)

        val boundaryLocs = boundary.locs
        if(boundaryLocs != null){
            val bbox = getBoundingBox(boundaryLocs)
            makeSurveyAreaPolygon(boundaryLocs, canvas, bbox, mapViewSize)
        }
    }

    /**
     * Boundaries with null locs are skipped both when sizing the box and when drawing, so every
     * polygon drawn shares one scale.
     */
    fun makeMMEBoundaryGroupMiniMap(imageView: ImageView, boundaryGroupInfo: MMEBoundaryGroup){
        // Create a basic map view
        val mapViewSize = MMESize(500.0, 500.0)
        val bitmap: Bitmap =
            Bitmap.createBitmap(mapViewSize.width.toInt(), mapViewSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)
        Canvas(bitmap)

        val boundaries = boundaryGroupInfo.boundaries
        // A null boundary list leaves the bitmap blank.
        if(boundaries != null) {
            val locs = mutableListOf<MMELocation>()
            for(boundary in boundaries){
                val blocs = boundary.locs
                if(blocs != null) {
                    locs.addAll(blocs)
                }
            }
            val bbox = getBoundingBox(locs)

            for(boundary in boundaries){
                val bdrylocs = boundary.locs
                if(bdrylocs != null) {
                    makeSurveyAreaPolygon(bdrylocs, canvas, bbox, mapViewSize)
                }
            }
        }
    }

    /**
     * Points are joined in list order as one polyline. Fewer than two points draw no segment.
     */
    fun makeCSVMiniMap(imageView: ImageView, locs: List<MMELocation>){
        // Create a basic map view
        val mapViewSize = MMESize(500.0, 500.0)
        val bitmap: Bitmap =
            Bitmap.createBitmap(mapViewSize.width.toInt(), mapViewSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)
        Canvas(bitmap)

        val bbox = getBoundingBox(locs)
        makeFlightPathPolyline(locs, canvas, bbox, mapViewSize, Color.parseColor("#F89E00"))
    }

    fun makeMissionPlanMiniMap(imageView: ImageView, missionPlan: MissionPlan){
        // Create a basic map view
        val mapViewSize = MMESize(500.0, 500.0)
        val bitmap: Bitmap =
            Bitmap.createBitmap(mapViewSize.width.toInt(), mapViewSize.height.toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        imageView.setImageBitmap(bitmap)
        Canvas(bitmap)

        // The box fits the flight path only, so polygon corners and marker dots are placed on the
        // path's scale.
        val bbox = getBoundingBox(missionPlan.polyline)
        // draw the survey area polygon
        if(missionPlan.type != MMEMissionType.LINEAR.rawValue && missionPlan.type != MMEMissionType.SPOT.rawValue) {
            makeSurveyAreaPolygon(missionPlan.polygon, canvas, bbox, mapViewSize)
        }
        // draw the flight path polyline
        makeFlightPathPolyline(missionPlan.polyline, canvas, bbox, mapViewSize, -1)

        // draw the start and end marker locations if they exist
        val red = missionPlan.red
        // Dots are drawn last so they sit above the path.
        if (red != null) {
            makeDot(red, -0x10000, canvas, bbox, mapViewSize)
        }
        val green = missionPlan.green
        if (green != null) {
            makeDot(green, -0xff0100, canvas, bbox, mapViewSize)
        }
    }

    /**
     * Joins consecutive points into segments, so n points give n - 1 segments. Example: with
     * leftLon 10.000, rightLon 10.010 and a width of 500, longitude 10.005 maps to x = 0.005 /
     * 0.010 * 500 = 250.
     */
    private fun makeFlightPathPolyline(locs: List<MMELocation>, canvas: Canvas, bounds: MMECoordBounds, mSize: MMESize, fpColor: Int) {
        val lonRange = bounds.rightLon - bounds.leftLon
        val latRange = bounds.topLat - bounds.botLat
        // draw the flight path polyline
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = fpColor
        paint.strokeWidth = 8f
        paint.isAntiAlias = true
        val locCount: Int = locs.count()
        // Starting at 1 pairs point i - 1 with point i. Empty or single-point lists draw nothing.
        for(i in 1 until locCount) {
            // get the start location and end location and find their relative location within the bounding box
            val startLoc: MMELocation = locs.get(i - 1)
            val endLoc: MMELocation = locs.get(i)
            val xStart: Double = (Math.abs(startLoc.longitude - bounds.leftLon) / lonRange) * mSize.width
            val yStart: Double = (Math.abs(startLoc.latitude - bounds.botLat) / latRange) * mSize.height
            val xEnd: Double = (Math.abs(endLoc.longitude - bounds.leftLon) / lonRange) * mSize.width
            // y is measured upward from botLat, but canvas y grows downward, so y is subtracted
            // from the height when drawing. A point on botLat lands at canvas y 500, and one on
            // topLat lands at 0.
            val yEnd: Double = (Math.abs(endLoc.latitude - bounds.botLat) / latRange) * mSize.height

            // draw the line segmant
            canvas.drawLine(
                xStart.toFloat(),
                (mSize.height - yStart).toFloat(),
                xEnd.toFloat(),
                (mSize.height - yEnd).toFloat(),
                paint
            )
        }
    }

    /**
     * Places a marker with the same scaling as the path. It draws a 15 pixel circle with a default
     * paint, then a 10 pixel circle in the given colour on top, leaving a ring around the coloured
     * centre.
     */
    private fun makeDot(displayLoc: MMELocation, color: Int, canvas: Canvas, bounds: MMECoordBounds, size: MMESize) {
        // calculate the lat and lon ranges from the bounding box
        val lonRange = bounds.rightLon - bounds.leftLon
        val latRange = bounds.topLat - bounds.botLat
        // calculate the relative location within the bounding box
        val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val x: Double = (Math.abs(displayLoc.longitude - bounds.leftLon) / lonRange) * size.width
        val y: Double = (Math.abs(displayLoc.latitude - bounds.botLat) / latRange) * size.height
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.color = color
        // draw the dot
        canvas.drawCircle(x.toFloat(), (size.height - y).toFloat(), 15f, strokePaint)
        canvas.drawCircle(x.toFloat(), (size.height - y).toFloat(), 10f, paint)
    }

    /**
     * Joins the points in list order, with moveTo at the first point and lineTo for the rest. The
     * fill closes the shape back to its first point. Edges are stroked 8 pixels wide, and an alpha
     * of 95 out of 255 keeps overlapping shapes visible through each other.
     */
    private fun makeSurveyAreaPolygon(locs: List<MMELocation>, canvas: Canvas, bounds: MMECoordBounds, mSize: MMESize) {
        val lonRange = bounds.rightLon - bounds.leftLon
        val latRange = bounds.topLat - bounds.botLat
        // draw the survey area polygon
        val paintPolygon = Paint(Paint.ANTI_ALIAS_FLAG)
        paintPolygon.color = Color.argb(95,235,140,56)
        paintPolygon.strokeWidth = 8f
        paintPolygon.isAntiAlias = true
        paintPolygon.style = Paint.Style.FILL_AND_STROKE
        val savePath = Path()
        savePath.reset()

        var index = 0
        for (location in locs) {
            val x: Double = (Math.abs(location.longitude - bounds.leftLon) / lonRange) * mSize.width
            val y: Double = (Math.abs(location.latitude - bounds.botLat) / latRange) * mSize.height

            // Only the first point starts the path. Every later point extends it from the previous
            // one.
            if (index == 0) {
                savePath.moveTo(x.toFloat(), (mSize.height - y).toFloat())
            } else {
                savePath.lineTo(x.toFloat(), (mSize.height - y).toFloat())
            }
            index++
        }
        canvas.drawPath(savePath, paintPolygon)
    }

    /**
     * The seeds lie outside every real coordinate, so the first point replaces all four. An empty
     * list keeps the seeds, which gives a box whose top lies below its bottom and whose right lies
     * left of its left.
     */
    private fun getBoundingBox(locations: List<MMELocation>): MMECoordBounds {
        // iterate through the locations and figure out the min and max latitudes and longitudes and retun them
        var maxLat = -180.0
        var minLat = 180.0
        var maxLon = -360.0
        var minLon = 360.0
        for (location in locations) {
            if (location.latitude < minLat) minLat = location.latitude
            if (location.latitude > maxLat) maxLat = location.latitude
            if (location.longitude < minLon) minLon = location.longitude
            if (location.longitude > maxLon) maxLon = location.longitude
        }
        // The box is padded by 0.0005 degrees on each side and passed as maxLat, minLat, minLon,
        // maxLon. The padding keeps each range at least 0.001, even for a single point or a
        // straight north-south or east-west line. For example, one point at latitude L gives a
        // range of 0.001 and lands at y = 0.0005 / 0.001 * 500 = 250, the centre.
        return MMECoordBounds(maxLat + 0.0005, minLat - 0.0005, minLon - 0.0005, maxLon + 0.0005)
    }

}
