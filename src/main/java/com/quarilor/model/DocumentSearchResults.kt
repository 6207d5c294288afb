/*
 * Groups the folders and documents that a search returns together.
 */
package com.quarilor.model

data class DocumentSearchResults(

    val folders: List<Folder>,

    val documents: List<Document>

)
