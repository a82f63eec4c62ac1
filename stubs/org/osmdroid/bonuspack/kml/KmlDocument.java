/*
 * Stand-in for osmdroid bonuspack's KML document (org.osmdroid.bonuspack.kml), which no registry
 * serves. A small working replacement with only the members this project calls: it parses a KML
 * file's folders, placemarks and geometries, and writes them out as a GeoJSON FeatureCollection.
 */
package org.osmdroid.bonuspack.kml;

import java.io.File;
import java.io.FileWriter;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class KmlDocument {
    /** The top-level Document (or Folder) of the file; an empty folder until a file is parsed. */
    public KmlFolder mKmlRoot = new KmlFolder();

    /** Reads the file; returns false when it can't be read or isn't KML. */
    public boolean parseKMLFile(File file) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element kml = factory.newDocumentBuilder().parse(file).getDocumentElement();
            if (!"kml".equals(localName(kml))) return false;
            KmlFolder root = new KmlFolder();
            Element container = null;
            for (Node n = kml.getFirstChild(); n != null; n = n.getNextSibling()) {
                String name = localName(n);
                if ("Document".equals(name) || "Folder".equals(name)) container = (Element) n;
                else if ("Placemark".equals(name)) root.mItems.add(KmlPlacemark.parse((Element) n));
            }
            if (container != null) root.parse(container);
            mKmlRoot = root;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** Writes every placemark, folders flattened, as a GeoJSON FeatureCollection. */
    public boolean saveAsGeoJSON(File file) {
        try (Writer writer = new FileWriter(file)) {
            JSONArray features = new JSONArray();
            mKmlRoot.addGeoJSONFeatures(features);
            writer.write(new JSONObject().put("type", "FeatureCollection").put("features", features).toString());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    static String localName(Node node) {
        if (node.getNodeType() != Node.ELEMENT_NODE) return null;
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }

    /** The text of the first child element with the given name, trimmed, or null. */
    static String childText(Element element, String name) {
        Element child = child(element, name);
        return child == null ? null : child.getTextContent().trim();
    }

    static Element child(Element element, String name) {
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (name.equals(localName(n))) return (Element) n;
        }
        return null;
    }
}
