/*
 * Holds a document view name with a page number, compared by value.
 */
package com.quarilor.ui.tileviewer.model

data class AnnotationHeader(val documentViewName: String, val page: Int)
