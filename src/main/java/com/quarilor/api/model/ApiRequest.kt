/*
 * Wraps a list of items of any type in a JSON object under the Items key.
 */
package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

data class ApiRequest<T>(@SerializedName("Items") val items: List<T>)
