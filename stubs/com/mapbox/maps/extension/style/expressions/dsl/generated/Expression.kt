// Stand-in for the style expressions of the Mapbox Maps SDK (a renderer that is not served): a literal
// value only.
package com.mapbox.maps.extension.style.expressions.dsl.generated

class Expression(val value: Any)

fun literal(value: String) = Expression(value)
