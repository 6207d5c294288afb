/*
 * Describes a document to add to a folder, with status, metadata and optional revision settings,
 * serialized by Gson.
 */
package com.quarilor.api.model

import com.quarilor.model.UploadMetaDataForm
import com.google.gson.annotations.SerializedName

/**
 * Kotlin property names differ from their JSON keys: revisionForDocumentId goes out as DocumentID
 * and renameRevision as UseOrgFileName.
 */
data class AddDocumentToFolderRequest(
    @SerializedName("StatusID") val statusId: Int,
    @SerializedName("FileName") val fileName: String,
    @SerializedName("Name") val name: String,
    @SerializedName("Description") val description: String,
    @SerializedName("MetaData") val metaData: List<UploadMetaDataForm>,
    @SerializedName("DocumentID") val revisionForDocumentId: Int?,
    @SerializedName("ReplaceLastRevision") val replaceRevision: Boolean?,
    @SerializedName("UseOrgFileName") val renameRevision: Boolean?,
    @SerializedName("Charset") val charset: String = "UTF-8",
)
