/*
 * Reads and writes FormFieldType as its string apiValue; UNKNOWN covers JSON null and unrecognised
 * names on read, and it is written as null.
 */
package com.quarilor.api.typeadapters

import com.quarilor.model.Field.FormFieldType
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Type adapter for converting FormFieldType enum to and from JSON string values.
 */
class FormFieldTypeTypeAdapter : TypeAdapter<FormFieldType>() {
    override fun write(jsonWriter: JsonWriter, value: FormFieldType) {
        // Write null only for unknown
        if (value == FormFieldType.UNKNOWN) {
            // The String? cast resolves which value overload receives the null literal.
            jsonWriter.value(null as String?)
        } else {
            jsonWriter.value(value.apiValue)
        }
    }

    override fun read(jsonReader: JsonReader): FormFieldType {
        if (jsonReader.peek() == JsonToken.NULL) {
            jsonReader.nextNull()
            return FormFieldType.UNKNOWN
        }

        val typeName = jsonReader.nextString()
        // Matching is exact and case-sensitive, so a name differing only in case also reads as
        // UNKNOWN.
        return FormFieldType.entries.find { it.apiValue == typeName }
            ?: FormFieldType.UNKNOWN
    }
}
