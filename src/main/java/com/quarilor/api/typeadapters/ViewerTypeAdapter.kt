/*
 * Converts ViewerStatus.ViewerType to and from its API string with Gson. UNKNOWN is written as
 * JSON null, and reading null or an unmatched string gives UNKNOWN, so unrecognised values
 * collapse to UNKNOWN.
 */
package com.quarilor.api.typeadapters

import com.quarilor.model.ViewerStatus
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

class ViewerTypeAdapter : TypeAdapter<ViewerStatus.ViewerType>() {

    @Throws(IOException::class)
    override fun write(jsonWriter: JsonWriter, viewerType: ViewerStatus.ViewerType) {
        jsonWriter.value(if (viewerType == ViewerStatus.ViewerType.UNKNOWN) null else viewerType.apiValue)
    }

    @Throws(IOException::class)
    override fun read(jsonReader: JsonReader): ViewerStatus.ViewerType {
        if (jsonReader.peek() == JsonToken.NULL) {
            // The null token must be consumed so the reader moves past it.
            jsonReader.nextNull()
            return ViewerStatus.ViewerType.UNKNOWN
        }
        val apiValue = jsonReader.nextString()

        // Linear scan in declaration order; if two constants shared an apiValue, the first one
        // would win.
        for (viewerType in ViewerStatus.ViewerType.values()) {
            if (viewerType.apiValue == apiValue) {
                return viewerType
            }
        }
        return ViewerStatus.ViewerType.UNKNOWN
    }
}
