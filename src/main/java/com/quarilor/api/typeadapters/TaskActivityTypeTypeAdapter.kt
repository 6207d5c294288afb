package com.quarilor.api.typeadapters

import com.quarilor.model.TaskActivityType
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Custom Type Adapter to convert the TaskActivityType enum to/from its
 * API value in JSON.
 */
class TaskActivityTypeTypeAdapter : TypeAdapter<TaskActivityType>() {

    /**
     * Write the TaskActivityType enum as its API value, or null for UNKNOWN
     */
    override fun write(writer: JsonWriter, value: TaskActivityType) {
        // UNKNOWN is written as JSON null, so it round-trips with read, which maps null back to
        // UNKNOWN.
        writer.value(if (value == TaskActivityType.UNKNOWN) null else value.apiValue)
    }

    /**
     * Read the API value string from the JSON response and return the corresponding enum
     */
    override fun read(reader: JsonReader): TaskActivityType {
        // A JSON null has to be consumed with nextNull before returning, or the reader stays stuck
        // on that token.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return TaskActivityType.UNKNOWN
        }
        val apiValue = reader.nextString()

        for (taskActivityType in TaskActivityType.values()) {
            if (taskActivityType.apiValue == apiValue) {
                return taskActivityType
            }
        }
        // Strings matching no apiValue become UNKNOWN instead of throwing, so unrecognised values
        // don't fail parsing.
        return TaskActivityType.UNKNOWN
    }

}
