/*
 * Stand-in for osmdroid bonuspack's KmlFolder (a KML Document or Folder): see KmlDocument.
 */
package org.osmdroid.bonuspack.kml;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KmlFolder extends KmlFeature {
    /** The folders and placemarks directly inside this one, in file order. */
    public ArrayList<KmlFeature> mItems = new ArrayList<>();

    void parse(Element element) {
        mName = KmlDocument.childText(element, "name");
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            String name = KmlDocument.localName(n);
            if ("Document".equals(name) || "Folder".equals(name)) {
                KmlFolder folder = new KmlFolder();
                folder.parse((Element) n);
                mItems.add(folder);
            } else if ("Placemark".equals(name)) {
                mItems.add(KmlPlacemark.parse((Element) n));
            }
        }
    }

    @Override
    void addGeoJSONFeatures(JSONArray features) throws JSONException {
        for (KmlFeature item : mItems) item.addGeoJSONFeatures(features);
    }
}
