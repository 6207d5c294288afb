/*
 * Holds one field read from JSON ID and nullable Value keys.
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class UploadMetaDataField(@SerializedName("ID") val id: Int,
                               @SerializedName("Value") val value: String?)
