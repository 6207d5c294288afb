/*
 * Builds a Form from a JSON object by reading ID and Name itself and deserializing the Fields
 * array one element at a time, so a field Gson cannot map is replaced rather than failing the
 * whole form.
 */
package com.quarilor.api.typeadapters

import com.quarilor.model.Field
import com.quarilor.model.Form
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class FormDeserializer : JsonDeserializer<Form> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): Form {
        val jobj = json?.asJsonObject
        // Absent ID or Name keys, or a null element, give ID 0 and an empty name.
        val id = jobj?.get("ID")?.asInt ?: 0
        val name = jobj?.get("Name")?.asString ?: ""
        // Robustly deserialize each field; fall back to unknown type if necessary
        fun deserializeList(arr: com.google.gson.JsonArray?): List<Field> {
            return arr?.map { el ->
                try {
                    // Any Throwable here, not only a parse error, sends the element to the
                    // fallback below.
                    context.deserialize<Field>(el, Field::class.java)
                } catch (t: Throwable) {
                    val o = el.asJsonObject
                    // The fallback keeps ID, Name and Required from the raw object and types the
                    // field UNKNOWN; if one of those keys is missing, this read throws out of
                    // deserialize.
                    Field(
                        "",
                        o.get("ID").asInt,
                        o.get("Name").asString,
                        Field.FormFieldType.UNKNOWN,
                        emptyList(),
                        emptyList(),
                        emptyList(),
                        o.get("Required").asBoolean,
                        0,
                        0,
                        0
                    )
                }
            } ?: listOf()
        }
        // A missing Fields key gives an empty field list, and the elements keep their JSON order.
        val fields: List<Field> = deserializeList(jobj?.get("Fields")?.asJsonArray)
        return Form(id, name, fields)
    }
}
