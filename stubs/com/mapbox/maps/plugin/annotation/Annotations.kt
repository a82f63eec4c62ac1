// Stand-in for the annotation plugin of the Mapbox Maps SDK (a renderer that is not served): it keeps
// the annotation managers made on a map view.
package com.mapbox.maps.plugin.annotation

import com.mapbox.geojson.Geometry
import com.mapbox.maps.MapView
import com.mapbox.maps.plugin.annotation.generated.PointAnnotationManager

abstract class Annotation<T : Geometry> {
    abstract val geometry: T
    var isDraggable = false
}

class AnnotationConfig(val layerId: String? = null)

class AnnotationPlugin {
    val managers = mutableListOf<PointAnnotationManager>()
}

val MapView.annotations: AnnotationPlugin
    get() = annotationPlugin
