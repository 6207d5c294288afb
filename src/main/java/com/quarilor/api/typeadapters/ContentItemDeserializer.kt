/*
 * Turns a JSON object into one of the ContentItem variants by reading its ObjectType string first,
 * then handing the same object back to Gson as Folder, Document or DocumentRevision and wrapping
 * the result.
 */
package com.quarilor.api.typeadapters

import com.quarilor.api.model.ContentItem
import com.quarilor.model.Document
import com.quarilor.model.DocumentRevision
import com.quarilor.model.Folder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class ContentItemDeserializer : JsonDeserializer<ContentItem> {
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext
    ): ContentItem {
        // A null element gives a null object and a null type, which falls through to UnknownItem,
        // and a missing ObjectType key does the same.
        val jsonObject = json?.asJsonObject
        val objectType = jsonObject?.get("ObjectType")?.asString

        // Matching is exact and case-sensitive, so for example "folder" in lower case becomes
        // UnknownItem.
        return when (objectType) {
            "FOLDER" -> {
                // Passing the concrete class makes Gson apply that class's own mapping instead of
                // routing back into this ContentItem deserializer.
                val folder = context.deserialize<Folder>(jsonObject, Folder::class.java)
                ContentItem.FolderItem(folder)
            }

            "DOCUMENT" -> {
                val document = context.deserialize<Document>(jsonObject, Document::class.java)
                ContentItem.DocumentItem(document)
            }

            "REVISION" -> {
                val revision = context.deserialize<DocumentRevision>(jsonObject, DocumentRevision::class.java)
                ContentItem.RevisionItem(revision)
            }

            else -> ContentItem.UnknownItem()
        }
    }
}
