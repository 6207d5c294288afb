package com.quarilor.model

/**
 * Documents may be null, which is distinct from an empty list.
 */
data class TodoDetail(val todo: Todo,
                      val documents: List<Document>?)
