/*
 * Stand-in for osmdroid bonuspack's KmlFeature: see KmlDocument.
 */
package org.osmdroid.bonuspack.kml;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class KmlFeature {
    public String mName;

    abstract void addGeoJSONFeatures(JSONArray features) throws JSONException;
}
