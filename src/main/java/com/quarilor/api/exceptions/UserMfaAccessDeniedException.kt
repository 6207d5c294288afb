/*
 * ErrorInterceptor throws it for a 403 reporting a login without multifactor authentication.
 */
package com.quarilor.api.exceptions

class UserMfaAccessDeniedException(message: String = "User access denied") : Exception(message)
