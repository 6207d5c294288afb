/*
 * Wraps a nullable value inside a non-null holder object.
 */
package com.quarilor.model

data class Optional<T>(val data: T?)
