/*
 * Thrown by ErrorInterceptor with the non-empty detail of a 400 response.
 */
package com.quarilor.api.exceptions

class BadRequestException(message: String) : Exception(message)
