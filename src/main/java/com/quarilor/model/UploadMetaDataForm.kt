/*
 * Gson reads the capitalized JSON keys Form, ID and Fields into a form id, default metadata id and
 * field list.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class UploadMetaDataForm(@SerializedName("Form") val formId: Int,
                              @SerializedName("ID") val defaultMetadataId: Int,
                              @SerializedName("Fields") val fields: List<UploadMetaDataField>)
