package com.quarilor.api.typeadapters

import com.quarilor.model.TaskType
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/**
 * Custom Type Adapter to convert the TaskType enum to/from its
 * API value in JSON.
 */
class TaskTypeTypeAdapter : TypeAdapter<TaskType>() {

    /**
     * Write the TaskType enum as its API value, or null for UNKNOWN
     */
    override fun write(writer: JsonWriter, value: TaskType) {
        // UNKNOWN is written as JSON null, so read maps it back to UNKNOWN.
        writer.value(if (value == TaskType.UNKNOWN) null else value.apiValue)
    }

    /**
     * Read the API value string from the JSON response and return the corresponding enum
     */
    override fun read(reader: JsonReader): TaskType {
        // The null token must be consumed before returning, or the reader is left positioned on
        // it.
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return TaskType.UNKNOWN
        }
        val apiValue = reader.nextString()

        for (taskType in TaskType.values()) {
            if (taskType.apiValue == apiValue) {
                return taskType
            }
        }
        // An unmatched string falls back to UNKNOWN rather than failing the whole parse.
        return TaskType.UNKNOWN
    }

}
