/*
 * Converts OptionName to and from its string apiValue; on read, JSON null or a name with no
 * matching entry both become UNKNOWN, and UNKNOWN writes out as null.
 */
package com.quarilor.api.typeadapters

import com.quarilor.model.Option.OptionName
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Type adapter for converting OptionName enum to and from JSON string values.
 */
class OptionNameTypeAdapter : TypeAdapter<OptionName>() {
    override fun write(jsonWriter: JsonWriter, value: OptionName) {
        // Write null only for unknown
        if (value == OptionName.UNKNOWN) {
            // Casting the null to String? chooses the string overload of value.
            jsonWriter.value(null as String?)
        } else {
            jsonWriter.value(value.apiValue)
        }
    }

    override fun read(jsonReader: JsonReader): OptionName {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return OptionName.UNKNOWN
        }

        val optionName = jsonReader.nextString()
        // For example, an unrecognised option string reads as UNKNOWN and is then serialized back
        // as null, not as the original text.
        return OptionName.entries.find { it.apiValue == optionName }
            ?: OptionName.UNKNOWN
    }
}
