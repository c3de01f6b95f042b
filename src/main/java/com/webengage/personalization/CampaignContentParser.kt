/*
 * Reads a campaign's JSON with a streaming JsonReader and builds a WECampaignData whose content is
 * a tree of WECampaignContent nodes. Control runs top-down: parseCampaignData looks for
 * templateData, parseTemplateData for config and pt, parseContent for ctnt, and parseContentNode
 * walks each node, recursing into child arrays and passing cstm arrays to parseCustomData. All
 * methods consume one shared reader in place, so each must leave it just past the value it read,
 * and unrecognised keys are skipped. The campaignId field is filled during parseTemplateData and
 * read when parseCampaignData builds its result.
 */
package com.webengage.personalization

import android.util.JsonReader
import android.util.JsonToken
import com.webengage.personalization.data.WECampaignContent
import com.webengage.personalization.data.WECampaignData

class CampaignContentParser {

    /**
     * Written as a side effect when a pt key is read inside templateData, and read only after
     * parseCampaignData's loop, so it holds the last pt seen, or the previous parse's value if
     * none appeared.
     */
    var campaignId: String = ""

    fun parseCampaignData(reader: JsonReader, targetViewId: String): WECampaignData {
        reader.beginObject()
        var key = ""
        var content = WECampaignContent()
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NAME) {
                key = reader.nextName()
            }
            when {
                // Keys match case-insensitively, so TemplateData is also parsed; if templateData
                // appears more than once, the last one wins.
                key.equals("templateData", ignoreCase = true) -> content = parseTemplateData(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return WECampaignData(campaignId, targetViewId, content)
    }

    fun parseTemplateData(reader: JsonReader): WECampaignContent {
        var internalKey = ""
        var content = WECampaignContent()
        // Lenient mode is set on the shared reader, so it stays on for every later read from it.
        reader.isLenient = true
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NAME) {
                internalKey = reader.nextName()
            }
            when {
                internalKey.equals("config", ignoreCase = true) -> content = parseContent(reader)
                internalKey.equals("pt", ignoreCase = true) -> campaignId = reader.nextString()
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return content
    }

    fun parseContent(reader: JsonReader): WECampaignContent {
        var internalKey = ""
        var content = WECampaignContent()
        reader.isLenient = true
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NAME) {
                internalKey = reader.nextName()
            }
            when {
                internalKey.equals("ctnt", ignoreCase = true) -> content = parseContentNode(reader)
                else -> reader.skipValue()
            }
        }
        reader.endObject()
        return content
    }

     fun parseContentNode(reader: JsonReader): WECampaignContent {
        var internalKey = ""
        val content = WECampaignContent()
        reader.isLenient = true
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NAME) {
                internalKey = reader.nextName()
            }
            when {
                internalKey.equals("slt", ignoreCase = true) -> {
                    reader.peek()
                    content.subLayoutType = reader.nextString()
                }
                internalKey.equals("lt", ignoreCase = true) -> {
                    reader.peek()
                    content.layoutType = reader.nextString()
                }
                internalKey.equals("child", ignoreCase = true) -> {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        // Each array element must be an object; children are appended in array
                        // order and parsed with these same rules to any depth.
                        content.children.add(parseContentNode(reader))
                    }
                    reader.endArray()
                }
                internalKey.equals("cstm", ignoreCase = true) -> {
                    reader.beginArray()
                    // parseCustomData loops until the array ends, so the first call consumes every
                    // element and this loop body runs at most once; an empty array leaves
                    // customData unchanged.
                    while (reader.hasNext()) {
                        content.customData = parseCustomData( reader)
                    }
                    reader.endArray()
                }
                else -> {
                    var value: Any? = null
                    when (reader.peek()) {
                        JsonToken.STRING -> value = reader.nextString()
                        // Numbers are always kept as Double, so 12 is stored as 12.0.
                        JsonToken.NUMBER -> value = reader.nextDouble()
                        JsonToken.BOOLEAN -> value = reader.nextBoolean()
                        // Other value types are skipped and stored as Unit
                        else -> value = reader.skipValue()
                    }
                    content.properties[internalKey] = value!!
                }
            }
        }
        reader.endObject()
        return content
    }

    /**
     * Expects the reader just inside an array of objects with string key and value fields, e.g.
     * [{"key":"a","value":"1"}] gives {a=1}. A pair is stored only when key is non-empty and value
     * is not blank, so a value of "  " is dropped, and a repeated key keeps its last value.
     */
    fun parseCustomData(reader: JsonReader): HashMap<String, Any> {
        val data = HashMap<String, Any>()
        var key = ""
        var value = ""
        reader.isLenient = true
        while (reader.hasNext()) {
            reader.beginObject()
            while(reader.hasNext()) {
                val name = if(reader.peek() == JsonToken.NAME) reader.nextName() else ""
                when {
                    name.equals("key", ignoreCase = true) -> key = reader.nextString()
                    name.equals("value", ignoreCase = true) -> value = reader.nextString()
                    else -> reader.skipValue()
                }
            }
            if(key.isNotEmpty() && value.isNotEmpty() && value.isNotBlank()) {
                data[key] = value
            }
            key = ""
            value = ""
            reader.endObject()
        }
        return data
    }
}
