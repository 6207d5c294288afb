/*
 * Gson adapter that maps Log.ActionType to and from its actionType value, treating JSON null as a
 * null enum in both directions.
 */
package com.quarilor.api.typeadapters

import com.quarilor.model.Log
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class ActionTypeTypeAdapter : TypeAdapter<Log.ActionType>() {
    override fun write(out: JsonWriter, value: Log.ActionType?) {
        out.value(value?.actionType)
    }

    override fun read(reader: JsonReader): Log.ActionType? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        val action = reader.nextString()
        // The match is exact, so a string that no constant carries also yields null rather than an
        // error.
        return Log.ActionType.values().find { it.actionType == action }
    }
}
