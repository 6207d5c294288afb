/*
 * Pairs a name with a path; equality compares both values.
 */
package com.quarilor.model

data class AttachmentPreview(
    val name: String,
    val path: String
)
