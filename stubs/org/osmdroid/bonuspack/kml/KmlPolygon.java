/*
 * Stand-in for osmdroid bonuspack's KmlPolygon: see KmlDocument. mCoordinates is the outer ring.
 */
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KmlPolygon extends KmlGeometry {
    /**
     * Bonuspack exposes the inner rings as the public field mHoles. Here they are private and
     * reach only asGeoJSON.
     */
    private final ArrayList<ArrayList<GeoPoint>> holes = new ArrayList<>();

    @Override
    void parse(Element element) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            String name = KmlDocument.localName(n);
            if (!"outerBoundaryIs".equals(name) && !"innerBoundaryIs".equals(name)) continue;
            Element ring = KmlDocument.child((Element) n, "LinearRing");
            if (ring == null) continue;
            ArrayList<GeoPoint> points = parseCoordinates(KmlDocument.childText(ring, "coordinates"));
            if ("outerBoundaryIs".equals(name)) mCoordinates = points;
            else holes.add(points);
        }
    }

    @Override
    JSONObject asGeoJSON() throws JSONException {
        JSONArray rings = new JSONArray().put(positions(mCoordinates));
        for (ArrayList<GeoPoint> hole : holes) rings.put(positions(hole));
        return new JSONObject().put("type", "Polygon").put("coordinates", rings);
    }
}
