/*
 * Holds the issuer string read from the JSON field "issuer".
 */
package com.quarilor.model

import com.google.gson.annotations.SerializedName

data class DiscoveryData(@SerializedName("issuer") val issuer: String)
