/*
 * Stand-in for osmdroid bonuspack's KmlGeometry: see KmlDocument.
 */
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;

public abstract class KmlGeometry {
    /** A coordinate of a KML geometry, in degrees and metres. */
    public static class GeoPoint {
        public final double latitude;
        public final double longitude;
        public final double altitude;

        public GeoPoint(double latitude, double longitude, double altitude) {
            this.latitude = latitude;
            this.longitude = longitude;
            this.altitude = altitude;
        }
    }

    /**
     * Bonuspack fills this list with osmdroid's own GeoPoint, read through getters. This stub uses
     * the nested class above, with public fields.
     */
    public ArrayList<GeoPoint> mCoordinates = new ArrayList<>();

    abstract JSONObject asGeoJSON() throws JSONException;

    /** The geometry an element stands for, or null for an element that is no geometry. */
    static KmlGeometry create(Element element) {
        String name = KmlDocument.localName(element);
        KmlGeometry geometry;
        // Bonuspack also reads gx:Track as a KmlTrack. This stub returns null for it.
        if ("Point".equals(name)) geometry = new KmlPoint();
        else if ("LineString".equals(name)) geometry = new KmlLineString();
        else if ("Polygon".equals(name)) geometry = new KmlPolygon();
        else if ("MultiGeometry".equals(name)) geometry = new KmlMultiGeometry();
        else return null;
        geometry.parse(element);
        return geometry;
    }

    void parse(Element element) {
        mCoordinates = parseCoordinates(KmlDocument.childText(element, "coordinates"));
    }

    /** KML writes "lon,lat[,alt]" tuples separated by white space. */
    static ArrayList<GeoPoint> parseCoordinates(String text) {
        ArrayList<GeoPoint> points = new ArrayList<>();
        if (text == null) return points;
        for (String tuple : text.trim().split("\\s+")) {
            if (tuple.isEmpty()) continue;
            String[] parts = tuple.split(",");
            if (parts.length < 2) continue;
            double altitude = parts.length > 2 ? Double.parseDouble(parts[2]) : 0.0;
            points.add(new GeoPoint(Double.parseDouble(parts[1]), Double.parseDouble(parts[0]), altitude));
        }
        return points;
    }

    static JSONArray position(GeoPoint point) throws JSONException {
        JSONArray position = new JSONArray().put(point.longitude).put(point.latitude);
        return point.altitude != 0.0 ? position.put(point.altitude) : position;
    }

    static JSONArray positions(ArrayList<GeoPoint> points) throws JSONException {
        JSONArray positions = new JSONArray();
        for (GeoPoint point : points) positions.put(position(point));
        return positions;
    }
}
