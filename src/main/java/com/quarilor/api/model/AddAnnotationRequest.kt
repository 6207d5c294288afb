/*
 * Carries a new annotation for one page of a document view as Gson JSON; the region fields place
 * and size its shape.
 */
package com.quarilor.api.model

import com.google.gson.annotations.SerializedName

/**
 * Public is sent as true unless the caller passes false.
 */
data class AddAnnotationRequest(
    @SerializedName("DocumentView") private val documentViewId: Int,
    @SerializedName("Page") private val pageNumber: Int,
    @SerializedName("Subject") private val subject: String,
    @SerializedName("Body") private val description: String,
    @SerializedName("Shape") private val shapeType: Int,
    @SerializedName("RegionX") private val shapeX: Int,
    @SerializedName("RegionY") private val shapeY: Int,
    @SerializedName("RegionW") private val shapeWidth: Int,
    @SerializedName("RegionH") private val shapeHeight: Int,
    @SerializedName("Public") private val `public`: Boolean = true,
)
