/*
 * Provides Kotlin extension builders on XmlSerializer that write an XML document into a
 * StringWriter and return it as text. document opens the output, runs a nested block of element
 * and attribute calls, and closes the document. Each element call opens and closes one tag around
 * its own block, so nesting in code matches nesting in the XML.
 */
package com.pridevan.dronekitlibrary.mmeproduct.kmzgenerator

import java.io.StringWriter

import org.xmlpull.v1.XmlSerializer

open class WPMLGenerator {

    fun XmlSerializer.document(
        docName: String =  "UTF-8",
        xmlStringWriter: StringWriter = StringWriter(),
        init: XmlSerializer.() -> Unit
    ): String {
        try {
            // Clearing the buffer lets a reused writer return only this document.
            xmlStringWriter.buffer.setLength(0)
            // The output is set first: startDocument may only follow setOutput.
            this.setOutput(xmlStringWriter)
            startDocument(docName, true)
            this.init()
            endDocument()
            return xmlStringWriter.toString()
        }catch (exception: Exception){
            // Any serializer failure, including one thrown inside the init block, gives an empty
            // string instead of partial XML.
            return ""
        }
    }

    fun XmlSerializer.element(
        tag: String,
        init: XmlSerializer.() -> Unit
    ) {
        startTag("", tag)
        init()
        endTag("", tag)
    }

    fun XmlSerializer.element(
        tag: String,
        text: String,
        init: XmlSerializer.() -> Unit
    ) {
        startTag("", tag)
        // init runs before text because the serializer accepts attributes on the open tag only
        // until content is written.
        init()
        this.text(text)
        endTag("", tag)
    }


    fun XmlSerializer.element(
        tag: String,
        text: String,
    ){
        element(tag){ this.text(text)}
    }


    fun XmlSerializer.attribute(key: String, value: String) : XmlSerializer {
        return attribute("", key, value)
    }

}
