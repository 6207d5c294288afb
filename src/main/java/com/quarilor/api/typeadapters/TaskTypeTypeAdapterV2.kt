package com.quarilor.api.typeadapters

import com.quarilor.model.Task
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Custom Type Adapter to convert the TaskType enum to/from its
 * API value in JSON.
 */
class TaskTypeTypeAdapterV2 : TypeAdapter<Task.TaskType>() {

    /**
     * Write the TaskType enum as its API value, or null for UNKNOWN
     */
    override fun write(writer: JsonWriter, value: Task.TaskType) {
        // UNKNOWN is written as JSON null; read turns null back into UNKNOWN.
        writer.value(if (value == Task.TaskType.UNKNOWN) null else value.apiValue)
    }

    /**
     * Read the API value string from the JSON response and return the corresponding enum
     */
    override fun read(reader: JsonReader): Task.TaskType {
        // nextNull consumes the null token so the reader can continue with the next value.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return Task.TaskType.UNKNOWN
        }
        val apiValue = reader.nextString()

        for (taskType in Task.TaskType.values()) {
            if (taskType.apiValue == apiValue) {
                return taskType
            }
        }
        // Strings matching no Task.TaskType apiValue yield UNKNOWN instead of an exception.
        return Task.TaskType.UNKNOWN
    }

}
