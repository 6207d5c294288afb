package com.quarilor.api.model

import com.quarilor.model.AnnotationPdf
import com.google.gson.annotations.SerializedName

/**
 * API-response voor annotaties
 */
data class AnnotationsResponse(
    @SerializedName("annotations")
    val annotations: List<AnnotationPdf>,
)
