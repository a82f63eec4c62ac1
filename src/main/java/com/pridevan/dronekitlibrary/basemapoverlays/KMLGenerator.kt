/*
 * Turns a flight-log CSV into a KML document. createAtPath reads the file on the IO dispatcher and
 * splits it into lines, and finish builds the XML through the XmlSerializer extension helpers at
 * the end of the class, then writes it to the target path. Each row is read by position, with
 * latitude, longitude and altitude in its first three fields. Every fifth row, starting at the
 * second, becomes a vertex of a single flight-path LineString, and each row mentioning a photo
 * becomes its own Placemark. Altitudes are shifted by the take-off elevation when it is known, and
 * are otherwise written relative to the ground.
 */
package com.pridevan.dronekitlibrary.basemapoverlays

import android.util.Xml
import java.io.File
import java.io.IOException
import java.io.StringWriter
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlSerializer
import timber.log.Timber

/**
 * Holds no state, so one instance can build any number of files.
 */
class KMLGenerator {

    /**
     * Reads the CSV at csvFilePath and writes a KML of its flight path and photo points to kmlFilePath.
     * Nothing is written if the CSV doesn't exist or can't be read.
     */
    suspend fun createAtPath(kmlFilePath: String, csvFilePath: String, takeOffElevation: Double) {

        // return@withContext leaves only this block, and since nothing follows it, createAtPath
        // returns as well.
        withContext(Dispatchers.IO) {

            val csv = File(csvFilePath)
            if (!csv.exists()) {
                return@withContext
            }
            val csvStr = try {
                csv.readText()
            } catch (e: Exception) {
                return@withContext
            }
            // A file ending in a newline yields a final empty row. addCoords skips empty rows, and
            // the photo loop skips it because it cannot contain " photo".
            val csvRows = csvStr.split("\n") as MutableList<String>

            finish(kmlFilePath, csvFilePath, takeOffElevation, csvRows)
        }
    }

    private suspend fun finish(kmlFilePath: String, csvFilePath: String, takeOffElevation: Double, csvRows: List<String>) {
        withContext(Dispatchers.IO) {
            // For example, "/logs/flight1.csv" becomes "flight1".
            val csvName = csvFilePath.split("/").last().replace(".csv", "")
            var altitudeMode = "absolute"
            var _takeOffElevation = takeOffElevation
            // The description is built before the adjustment below, so TE shows the elevation
            // exactly as it was passed in.
            val description = "KML generated from " + csvName + ". Displayed path follows the terrain because internet was not available at the time of recording. TE = $_takeOffElevation"
            // A take-off elevation below -800 is treated as unknown, so heights are written relative to the ground.
            if (_takeOffElevation < -800) {
                _takeOffElevation = 0.0
                altitudeMode = "relativeToGround"
            }

            val serializer = Xml.newSerializer()
            val xmlString = serializer.document(init= {
                this.element("kml") {
                    this.element("Document") {
                        // This shared style is declared once, and each photo Placemark points to
                        // it through styleUrl "#photoStyle".
                        this.element("Style") {
                            this.attribute("id", "photoStyle")
                            this.element("IconStyle") {
                                this.element("scale", "1.2")
                                this.element("Icon") {
                                    this.element("href", "http://maps.google.com/mapfiles/kml/shapes/placemark_circle.png")
                                }
                                // hotSpot has only attributes, so it is opened and closed
                                // directly. Attributes must be added right after startTag, before
                                // any child or text.
                                this.startTag("", "hotSpot")
                                this.attribute("", "x", "0.5")
                                this.attribute("", "y", "0.5")
                                this.attribute("", "xunits", "fraction")
                                this.attribute("", "yunits", "fraction")
                                this.endTag("", "hotSpot")
                            }
                        }
                        this.element("Placemark") {
                            this.element("name", "Flight Path")
                            this.element("description", description)
                            this.element("Style") {
                                this.element("LineStyle") {
                                    this.element("color", "CC0099ff")
                                    this.element("width", "2.0")
                                }
                                this.element("PolyStyle") {
                                    this.element("color", "AA0099ff")
                                }
                            }
                            this.element("LineString") {
                                this.element("altitudeMode", altitudeMode)
                                // Returns space-separated "lng,lat,alt " tuples, one for each
                                // sampled row.
                                val coords = addCoords(csvRows, _takeOffElevation)
                                this.element("coordinates", coords)
                            }
                        }
                        // Numbering starts at 1 and counts only matching rows, so photo names have
                        // no gaps.
                        var photoCount = 1
                        for (row: String in csvRows) {
                            // Lowercasing lets " Photo" and " PHOTO" both match. The leading space
                            // means "photo" at the very start of a row does not match.
                            if (row.lowercase(Locale.ROOT).contains(" photo")) {
                                val coord = makeKMLStrFrom(row, _takeOffElevation)
                                val elements = row.split(",")
                                // Columns 39, 41 and 10 assume a fixed log layout. A photo row
                                // with fewer than 42 fields throws inside document, which then
                                // returns an empty string.
                                val gimbalPitch = elements[39].replace(" ", "")
                                val gimbalYaw = elements[41].replace(" ", "")
                                val droneYaw = elements[10].replace(" ", "")
                                this.element("Placemark") {
                                    this.element("name", "Photo $photoCount")
                                    this.element("description", "gimbalPitch = $gimbalPitch gimbalYaw = $gimbalYaw droneYaw = $droneYaw")
                                    this.element("styleUrl", "#photoStyle")
                                    this.element("Point") {
                                        this.element("coordinates", coord)
                                        this.element("altitudeMode", altitudeMode)
                                    }
                                }
                                photoCount += 1
                            }
                        }
                    }
                }
            })
            Timber.tag("jamie").d("KMLGenerator: finish() xmlString = $xmlString")
            val kmlFile = File(kmlFilePath)
            // Replaces any existing file and writes UTF-8, matching the encoding declared by
            // startDocument.
            kmlFile.writeText(xmlString)
        }
    }

    /**
     * Samples rows at indices 1, 6, 11 and so on. Empty rows still advance idx. For example, with
     * seven rows only rows 1 and 6 are used.
     */
    private fun addCoords(rows: List<String>, takeOffElevation: Double): String {
        var coord = ""
        var idx = 0
        for (row in rows) {
            if (idx % 5 == 1 && row != "") {
                val newCoord = makeKMLStrFrom(row, takeOffElevation)
                coord = coord + newCoord
            }
            idx += 1
        }
        return coord
    }

    private fun makeKMLStrFrom(row: String, takeOffElevation: Double): String {
        val elements = row.split(",")
        // An elevation of -100 or lower adds nothing here. For example, -150 gives 0.0.
        val _takeOffElevation = if (takeOffElevation > -100) {
            takeOffElevation
        } else {
            0.0
        }
        val lat = elements[0].replace(" ", "")
        val lng = elements[1].replace(" ", "")
        val altStr = elements[2].replace(" ", "")
        // An altitude that isn't a number is kept as written
        val alt = altStr.toDoubleOrNull()?.plus(_takeOffElevation)?.toString() ?: altStr
        // KML puts longitude before latitude. The trailing space separates tuples once addCoords
        // joins them, so the finished string ends with a space.
        return "$lng,$lat,$alt" + " "
    }

    /**
     * Writes a whole XML document with init and returns it as a string, or "" if writing fails.
     */
    fun XmlSerializer.document(docName: String = "UTF-8", xmlStringWriter: StringWriter = StringWriter(), init: XmlSerializer.() -> Unit): String {
        return try {
            // Returns "" if any step throws, so callers end up writing an empty file.
            // Clears anything left in a reused writer so only this document is returned.
            xmlStringWriter.buffer.setLength(0)
            // The output is set first: startDocument may only follow setOutput.
            setOutput(xmlStringWriter)
            // docName is passed as the declared encoding, and standalone is set to true.
            startDocument(docName, true)
            // init runs with this serializer as its receiver, so nested element calls write in the
            // order they appear.
            this.init()
            // endDocument closes any tags still open and flushes the output into the writer.
            endDocument()
            xmlStringWriter.toString()
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Children written by init land between the start and end tags. No namespace is used.
     */
    fun XmlSerializer.element(name: String, init: XmlSerializer.() -> Unit) {
        startTag("", name)
        this.init()
        endTag("", name)
    }

    /**
     * init runs before text, so attributes it adds attach to the start tag.
     */
    @Throws(IOException::class)
    fun XmlSerializer.element(name: String, content: String, init: XmlSerializer.() -> Unit) {
        startTag("", name)
        this.init()
        text(content)
        endTag("", name)
    }

    /**
     * text() escapes characters such as < and &, so any string can be used as content.
     */
    fun XmlSerializer.element(name: String, content: String) {
        element(name) {
            text(content)
        }
    }

    /**
     * Shorthand for an attribute in no namespace. It returns the serializer so calls can be
     * chained.
     */
    fun XmlSerializer.attribute(name: String, value: String): XmlSerializer {
        return attribute("", name, value)
    }

    // Currently does nothing
    fun createMissingKMLs() {
    }
}
