/*
 * Wraps an arbitrary Throwable in error, with no message or cause set.
 */
package com.quarilor.api.exceptions

class UnknownException(val error: Throwable) : Exception()
