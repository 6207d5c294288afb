/*
 * Holds an index and total; as a plain class, equality is identity.
 */
package com.quarilor.ui.documents.list.model

class UploadDocumentGeneralInfoListItem(
    val currentIndex: Int,
    val total: Int,
)
