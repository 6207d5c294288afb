/*
 * Maps ConversionStatus to and from its string apiValue, using UNKNOWN for both JSON null and
 * unmatched strings, so such values are written back out as null.
 */
package com.quarilor.api.typeadapters

import com.quarilor.model.ViewerStatus.ConversionStatus
import com.quarilor.model.ViewerStatus.ConversionStatus.UNKNOWN
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Type adapter for converting ConversionStatus enum to and from JSON string values.
 */
class ConversionStatusTypeAdapter : TypeAdapter<ConversionStatus>() {
    override fun write(jsonWriter: JsonWriter, value: ConversionStatus) {
        // Write null for unknown
        if (value == UNKNOWN) {
            // The String? cast picks JsonWriter's string overload of value for the null literal.
            jsonWriter.value(null as String?)
        } else {
            jsonWriter.value(value.apiValue)
        }
    }

    override fun read(jsonReader: JsonReader): ConversionStatus {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return UNKNOWN
        }

        val statusName = jsonReader.nextString()
        // The comparison is exact; for example, a status string with no matching apiValue reads as
        // UNKNOWN and later writes as null.
        return ConversionStatus.entries.find { status -> status.apiValue == statusName }
            ?: UNKNOWN
    }
}
