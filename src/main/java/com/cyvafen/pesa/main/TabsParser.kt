/*
 * Reads main-screen tab definitions from an XML resource into TabData objects, resolving name and
 * icon resource references for every Tab element.
 */
package com.cyvafen.pesa.main

import android.content.Context
import android.content.res.XmlResourceParser
import android.graphics.drawable.Drawable
import android.support.v4.content.res.ResourcesCompat
import com.cyvafen.pesa.R

/**
 * Parses additional xml file with definitions of main screen tabs (names and icons)
 */
class TabsParser(
        val context: Context
) {
    /**
     * Opened once, on first use, by getParsed.
     */
    private val parser: XmlResourceParser by lazy {
        if("AgentApp" == "TigoApp") {
            context.resources.getXml(R.xml.main_tabs)
        } else {
            context.resources.getXml(R.xml.main_tabs_tigopesa)
        }

    }

    private val elementName = "Tab"

    /**
     * Walks the parse events once, turns each Tab start tag into TabData, and closes the parser in
     * finally; the lazy delegate caches the list for later reads.
     */
    val getParsed: List<TabData> by lazy {

        val result = ArrayList<TabData>()
        try {
            while (parser.next() != XmlResourceParser.END_DOCUMENT) {
                if (parser.eventType == XmlResourceParser.START_TAG) {
                    if (elementName == parser.name) {
                        result.add(parseElement())
                    }
                }
            }
        } finally {
            parser.close()
        }

        result
    }

    private fun parseElement(): TabData {
        // Cannot be null here: a missing required attribute throws from notFound before anything
        // is returned.
        val name = getStringResource("name")!!
        val icon = getDrawable("icon")
        val iconSelected = getDrawable("icon_selected")
        return TabData(name, icon, iconSelected)
    }

    private fun getStringResource(name: String, optional: Boolean = false): String? {
        // -1 is the fallback when the attribute is absent or is not a resource reference.
        val id = parser.getAttributeResourceValue(null, name, -1)
        return if (id != -1)
            context.getString(id)
        else if (optional)
            null
        else notFound(name)
    }

    private fun getDrawable(name: String): Drawable {
        val id = parser.getAttributeResourceValue(null, name, -1)
        if (id == -1) notFound(name)
        val drawable = ResourcesCompat.getDrawable(context.resources, id, null)
        // A missing attribute or an unresolved drawable both end in IllegalStateException naming
        // the attribute.
        if (drawable == null) notFound(name)
        return drawable
    }

    private fun notFound(name: String): Nothing = throw IllegalStateException("Could not find $name in xml file")
}
