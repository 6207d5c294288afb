/*
 * Pairs a value of any type with an optional error.
 */
package com.quarilor.model

data class Result<T>(
    val data: T,
    val error: Throwable?
)
