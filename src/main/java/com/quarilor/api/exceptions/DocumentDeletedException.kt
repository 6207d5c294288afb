/*
 * Plain exception with a fixed default message unless the caller supplies one.
 */
package com.quarilor.api.exceptions

class DocumentDeletedException(message: String = "The document has been deleted.") : Exception(message)
