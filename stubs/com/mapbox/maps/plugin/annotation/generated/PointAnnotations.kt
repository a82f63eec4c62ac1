// Stand-in for the point annotations of the Mapbox Maps SDK (a renderer that is not served): a manager
// keeps its annotations, and click(annotation) and drag(annotation, point) hand its listeners a tap or
// a drag as the map would.
package com.mapbox.maps.plugin.annotation.generated

import android.graphics.Bitmap
import com.mapbox.geojson.Point
import com.mapbox.maps.plugin.annotation.Annotation
import com.mapbox.maps.plugin.annotation.AnnotationConfig
import com.mapbox.maps.plugin.annotation.AnnotationPlugin

class PointAnnotation(val id: Long, var point: Point) : Annotation<Point>() {
    override val geometry: Point get() = point
    var iconImageBitmap: Bitmap? = null
    var iconRotate: Double? = null
    var iconOpacity: Double? = null
    var symbolSortKey: Double? = null
}

class PointAnnotationOptions {
    private var point: Point? = null
    private var icon: Bitmap? = null
    private var opacity: Double? = null
    private var rotate: Double? = null
    private var draggable = false
    private var sortKey: Double? = null

    fun withPoint(point: Point) = apply { this.point = point }
    fun withIconImage(icon: Bitmap) = apply { this.icon = icon }
    fun withIconOpacity(opacity: Double) = apply { this.opacity = opacity }
    fun withIconRotate(rotate: Double) = apply { this.rotate = rotate }
    fun withDraggable(draggable: Boolean) = apply { this.draggable = draggable }
    fun withSymbolSortKey(sortKey: Double) = apply { this.sortKey = sortKey }

    fun build(id: Long) = PointAnnotation(id, point!!).also {
        it.iconImageBitmap = icon
        it.iconOpacity = opacity
        it.iconRotate = rotate
        it.isDraggable = draggable
        it.symbolSortKey = sortKey
    }
}

interface OnPointAnnotationClickListener {
    fun onAnnotationClick(annotation: PointAnnotation): Boolean
}

interface OnPointAnnotationDragListener {
    fun onAnnotationDragStarted(annotation: Annotation<*>)
    fun onAnnotationDrag(annotation: Annotation<*>)
    fun onAnnotationDragFinished(annotation: Annotation<*>)
}

class PointAnnotationManager(val config: AnnotationConfig?) {
    val annotations = mutableListOf<PointAnnotation>()
    private val clickListeners = mutableListOf<OnPointAnnotationClickListener>()
    private val dragListeners = mutableListOf<OnPointAnnotationDragListener>()
    private var nextId = 0L

    fun addClickListener(listener: OnPointAnnotationClickListener) {
        clickListeners.add(listener)
    }

    fun addDragListener(listener: OnPointAnnotationDragListener) {
        dragListeners.add(listener)
    }

    fun create(options: PointAnnotationOptions): PointAnnotation = options.build(nextId++).also { annotations.add(it) }

    /** The changes are kept on the annotation itself. */
    fun update(annotation: PointAnnotation) {}

    fun delete(annotation: PointAnnotation) {
        annotations.remove(annotation)
    }

    /** A tap on the annotation: the click listeners are called until one handles it. */
    fun click(annotation: PointAnnotation): Boolean = clickListeners.toList().any { it.onAnnotationClick(annotation) }

    /** A drag of a draggable annotation to point. */
    fun drag(annotation: PointAnnotation, point: Point) {
        if (!annotation.isDraggable || annotation !in annotations) return
        dragListeners.toList().forEach { it.onAnnotationDragStarted(annotation) }
        annotation.point = point
        dragListeners.toList().forEach { it.onAnnotationDrag(annotation) }
        dragListeners.toList().forEach { it.onAnnotationDragFinished(annotation) }
    }
}

fun AnnotationPlugin.createPointAnnotationManager(config: AnnotationConfig? = null): PointAnnotationManager =
    PointAnnotationManager(config).also { managers.add(it) }
