/*
 * ErrorInterceptor throws it for a 403 reporting that no authentication token exists.
 */
package com.quarilor.api.exceptions

class User2faAccessDeniedException(message: String = "User access denied") : Exception(message)
