// Stand-in for the view annotation manager of the Mapbox Maps SDK (a renderer that is not served); the
// project only holds it.
package com.mapbox.maps.viewannotation

class ViewAnnotationManager
