/*
 * Holds the fields Gson serializes when updating a document, each under the capitalized JSON key
 * in its SerializedName annotation.
 */
package com.quarilor.api.model

import com.quarilor.model.UploadMetaDataForm
import com.google.gson.annotations.SerializedName

data class UpdateDocumentRequest(
    @SerializedName("StatusID") val statusId: Int,
    @SerializedName("Name") val name: String,
    @SerializedName("Description") val description: String,
    @SerializedName("MetaData") val metaData: List<UploadMetaDataForm>
)
