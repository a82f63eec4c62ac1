/*
 * Stand-in for osmdroid bonuspack's KmlPlacemark: see KmlDocument.
 */
package org.osmdroid.bonuspack.kml;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KmlPlacemark extends KmlFeature {
    /** The placemark's first geometry, or null when it has none this replacement reads. */
    public KmlGeometry mGeometry;

    static KmlPlacemark parse(Element element) {
        KmlPlacemark placemark = new KmlPlacemark();
        placemark.mName = KmlDocument.childText(element, "name");
        for (Node n = element.getFirstChild(); n != null && placemark.mGeometry == null; n = n.getNextSibling()) {
            if (n instanceof Element) placemark.mGeometry = KmlGeometry.create((Element) n);
        }
        return placemark;
    }

    @Override
    void addGeoJSONFeatures(JSONArray features) throws JSONException {
        if (mGeometry == null) return;
        // Only the name goes into properties. Bonuspack features also have a description and
        // extended data, which this stub skips.
        JSONObject properties = new JSONObject();
        if (mName != null) properties.put("name", mName);
        features.put(new JSONObject().put("type", "Feature").put("properties", properties)
                .put("geometry", mGeometry.asGeoJSON()));
    }
}
