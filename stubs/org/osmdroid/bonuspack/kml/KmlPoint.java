/*
 * Stand-in for osmdroid bonuspack's KmlPoint: see KmlDocument.
 */
package org.osmdroid.bonuspack.kml;

import org.json.JSONException;
import org.json.JSONObject;

public class KmlPoint extends KmlGeometry {
    @Override
    JSONObject asGeoJSON() throws JSONException {
        return new JSONObject().put("type", "Point").put("coordinates", position(mCoordinates.get(0)));
    }
}
