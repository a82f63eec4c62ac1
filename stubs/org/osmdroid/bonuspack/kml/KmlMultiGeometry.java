/*
 * Stand-in for osmdroid bonuspack's KmlMultiGeometry: see KmlDocument.
 */
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KmlMultiGeometry extends KmlGeometry {
    public ArrayList<KmlGeometry> mItems = new ArrayList<>();

    @Override
    void parse(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            KmlGeometry geometry = n instanceof Element ? KmlGeometry.create((Element) n) : null;
            if (geometry != null) mItems.add(geometry);
        }
    }

    @Override
    JSONObject asGeoJSON() throws JSONException {
        JSONArray geometries = new JSONArray();
        for (KmlGeometry geometry : mItems) geometries.put(geometry.asGeoJSON());
        return new JSONObject().put("type", "GeometryCollection").put("geometries", geometries);
    }
}
