/*
 * Stand-in for osmdroid bonuspack's KmlLineString: see KmlDocument.
 */
package org.osmdroid.bonuspack.kml;

import org.json.JSONException;
import org.json.JSONObject;

public class KmlLineString extends KmlGeometry {
    @Override
    JSONObject asGeoJSON() throws JSONException {
        return new JSONObject().put("type", "LineString").put("coordinates", positions(mCoordinates));
    }
}
