/*
 * Maps DocumentStatus to and from its integer apiValue; JSON null and IDs that no entry has both
 * read as UNKNOWN, which writes back as null.
 */
package com.quarilor.api.typeadapters

import com.quarilor.model.DocumentStatus
import com.quarilor.model.DocumentStatus.UNKNOWN
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class DocumentStatusTypeAdapter : TypeAdapter<DocumentStatus>() {
    override fun write(jsonWriter: JsonWriter, value: DocumentStatus) {
        // Write null for unknown
        if (value == UNKNOWN) {
            // Casting to Number? selects the numeric overload of value for the null.
            jsonWriter.value(null as Number?)
        } else {
            jsonWriter.value(value.apiValue)
        }
    }

    override fun read(reader: JsonReader): DocumentStatus {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return UNKNOWN
        }

        val statusId = reader.nextInt()
        // An ID that matches no entry's apiValue returns UNKNOWN instead of throwing.
        return DocumentStatus.entries.find { status -> status.apiValue == statusId } ?: UNKNOWN
    }
}
