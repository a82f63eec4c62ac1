/*
 * Reads map locations back out of a KML file. The file is parsed into a DOM, with entity lookups
 * answered by an empty source, and the coordinates elements are collected. The first one's text is
 * split into space-separated "lng,lat,alt" tuples, and each becomes an MMELocation with altitude
 * 0.0. A missing file, a parse error or a malformed number gives an empty list instead of an
 * exception, and the finally block closes the stream on each path.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import com.pridevan.dronekitlibrary.mapsmadeeasy.geoutilities.MMELocation
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.StringReader
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.parsers.ParserConfigurationException
import org.w3c.dom.Element
import org.xml.sax.InputSource
import org.xml.sax.SAXException

class KMLReader {

    /**
     * For files written by KMLGenerator, the first coordinates element is the flight path, because
     * the LineString comes before the photo Points.
     */
    fun makeLocsFromKMLPath(path: String): List<MMELocation> {
        val kmlFile = File(path)
        if (!kmlFile.exists()) {
            return ArrayList()
        }
        var inputStream: FileInputStream? = null
        try {
            inputStream = FileInputStream(kmlFile)
            val documentBuilderFactory = DocumentBuilderFactory.newInstance()
            val documentBuilder = documentBuilderFactory.newDocumentBuilder()
            // External entities are never loaded
            documentBuilder.setEntityResolver { _, _ -> InputSource(StringReader("")) }
            val document = documentBuilder.parse(inputStream)
            val nodeList = document.getElementsByTagName("coordinates")
            try {
                for (x in 0 until nodeList.length) {
                    // 1 is the DOM element node type. getElementsByTagName returns elements only,
                    // so the first pass returns.
                    if (nodeList.item(0).nodeType.toInt() == 1) {
                        val node: Element = nodeList.item(x) as Element
                        // An empty coordinates element has no firstChild and throws, which yields
                        // an empty list. A trailing space leaves a final empty piece, and the size
                        // check drops it.
                        val coordsStrs = node.firstChild.nodeValue.split(" ")
                        val locs = ArrayList<MMELocation>()
                        for (coordsStr in coordsStrs) {
                            val coordStrs = coordsStr.split(",")
                            // A tuple needs at least three parts, so a bare "lng,lat" is skipped.
                            // For example, "-0.12,51.5,40.0" gives lat 51.5 and lng -0.12.
                            if (coordStrs.size > 2) {
                                val lat = coordStrs[1].toDouble()
                                val lng = coordStrs[0].toDouble()
                                val loc = MMELocation(lat, lng, 0.0)
                                locs.add(loc)
                            }
                        }
                        return locs
                    }
                }
            } catch (e: Exception) {
                return ArrayList()
            }
            // Reached when the file has no coordinates element.
            return ArrayList()
        } catch (e: IOException) {
            e.printStackTrace()
            return ArrayList()
        } catch (e: ParserConfigurationException) {
            e.printStackTrace()
            return ArrayList()
        } catch (e: SAXException) {
            e.printStackTrace()
            return ArrayList()
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }
}
