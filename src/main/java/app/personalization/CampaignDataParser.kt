/*
 * Streams campaign JSON with Android's JsonReader into a CampaignData. parse walks the outer
 * object into templateData, then config, then ctnt, and hands ctnt to parseCampaignData.
 * parseCampaignData fills a CampaignContent and calls itself for each nested child. Name matching
 * ignores case, and the reader is made lenient. If no ctnt object is found, the result holds an
 * empty CampaignContent.
 */
package app.personalization

import android.util.JsonReader
import android.util.JsonToken
import app.personalization.model.CampaignContent
import app.personalization.model.CampaignData

class CampaignDataParser {

    /**
     * Kept on the instance across calls. A parse whose input has no "pt" returns the value from an
     * earlier call, or "" on the first call.
     */
    var pageName: String = ""

    /**
     * The reader must be positioned at the start of an object.
     */
    fun parse(reader: JsonReader, targetViewId: String): CampaignData {
        var campaignData = CampaignContent()
        reader.beginObject()
        var name = ""
        while (reader.hasNext()) {
            if (reader.peek() == JsonToken.NAME) {
                name = reader.nextName()
            }
            if ("templateData".equals(name, true)) {
                // Each templateData entry starts over, so the last one wins.
                campaignData = CampaignContent()
                reader.isLenient = true
                reader.beginObject()
                name = ""
                while (reader.hasNext()) {
                    if (reader.peek() == JsonToken.NAME) {
                        name = reader.nextName()
                    }
                    if ("config".equals(name, true)) {
                        // A config without ctnt yields empty content, even if an earlier config
                        // had one.
                        campaignData = CampaignContent()
                        reader.isLenient = true
                        reader.beginObject()
                        name = ""
                        while (reader.hasNext()) {
                            if (reader.peek() == JsonToken.NAME) {
                                name = reader.nextName()
                            }
                            if ("ctnt".equals(name, true)) {
                                campaignData = parseCampaignData(reader)
                            } else {
                                reader.skipValue()
                            }
                        }
                        reader.endObject()
                    } else {
                        if ("pt".equals(name, true)) {
                            // Throws if "pt" holds something other than a string or a number.
                            pageName = reader.nextString()
                        } else {
                            reader.skipValue()
                        }
                    }
                }
                reader.endObject()
            } else {
                reader.skipValue()
            }
        }
        return CampaignData(pageName, targetViewId, campaignData)
    }

    companion object {
        /**
         * Reads one object. "slt" and "lt" set subType and layoutType, "child" recurses per array
         * element, "cstm" fills systemData, and any other scalar goes into customProperties.
         */
        fun parseCampaignData(reader: JsonReader): CampaignContent {
            val campaignData = CampaignContent()
            reader.isLenient = true
            reader.beginObject()
            var name = ""
            while (reader.hasNext()) {
                if (reader.peek() == JsonToken.NAME) {
                    name = reader.nextName()
                }
                if ("slt".equals(name, true)) {
                    reader.peek()
                    campaignData.subType = reader.nextString()
                } else if ("lt".equals(name, true)) {
                    reader.peek()
                    campaignData.layoutType = reader.nextString()
                } else if ("child".equals(name, true)) {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        // Each element must itself be an object. Recursion depth follows the
                        // nesting of the JSON.
                        campaignData.children.add(parseCampaignData(reader))
                    }
                    reader.endArray()
                } else if ("cstm".equals(name, true)) {
                    reader.beginArray()
                    while (reader.hasNext()) {
                        val systemData = HashMap<String, Any>()
                        reader.isLenient = true
                        var key = ""
                        var value = ""
                        // This inner loop drains every remaining element, so the outer loop body
                        // runs once for a non-empty array. For example,
                        // [{"key":"a","value":"1"},{"key":"b","value":"2"}] gives {a=1, b=2}.
                        while (reader.hasNext()) {
                            reader.beginObject()
                            while (reader.hasNext()) {
                                val nextName = if (reader.peek() == JsonToken.NAME) reader.nextName() else ""
                                if ("key".equals(nextName, true)) {
                                    key = reader.nextString()
                                } else if ("value".equals(nextName, true)) {
                                    value = reader.nextString()
                                } else {
                                    reader.skipValue()
                                }
                            }
                            // A pair is stored only when both parts are present and the value
                            // isn't blank. Key and value are reset only after a store, so
                            // {"key":"a"} followed by {"value":"2"} stores a=2.
                            if (key.isNotEmpty() && value.isNotEmpty() && value.isNotBlank()) {
                                systemData[key] = value
                                key = ""
                                value = ""
                            }
                            reader.endObject()
                        }
                        // An empty cstm array never reaches this line, so systemData keeps its
                        // earlier value.
                        campaignData.systemData = systemData
                    }
                    reader.endArray()
                } else {
                    // Numbers become Double, so 3 is stored as 3.0. Objects, arrays and nulls are
                    // skipped.
                    val v: Any? = when (reader.peek()) {
                        JsonToken.STRING -> reader.nextString()
                        JsonToken.BOOLEAN -> reader.nextBoolean()
                        JsonToken.NUMBER -> reader.nextDouble()
                        else -> {
                            reader.skipValue()
                            null
                        }
                    }
                    if (v != null) {
                        // A repeated name overwrites the earlier value.
                        campaignData.customProperties[name] = v
                    }
                }
            }
            reader.endObject()
            return campaignData
        }
    }
}
