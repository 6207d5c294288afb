package com.quarilor.util

/**
 * Holds the session cookie that CookieInterceptor reads from and writes to the API calls.
 */
object CookieHelper {

    var cookie: String? = null

    fun clear() {
        cookie = null
    }
}
