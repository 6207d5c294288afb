package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * ApiResponse is een generieke wrapper voor een response
 * @param actionType de actie gestart door de Api-call
 * @param result het resultaat van de Api-call
 * @param message eventuele boodschap van de server
 * @param items de items teruggeven door de server
 */
data class ApiResponse<T>(
    @SerializedName("ActionType") val actionType: String,
    @SerializedName("Result") val result: String,
    @SerializedName("Message") val message: String?,
    @SerializedName("Items") val items: List<T>,
) {
    /**
     * This is an exact, case-sensitive match on "Success". Any other Result value, such as
     * "success", counts as failure. Message may be null.
     */
    val isSuccess: Boolean get() = result == "Success"
}
