/*
 * Keeps a session cookie string in CookieHelper. It sends the string as a Cookie header on each
 * request, then folds the response's cookies back into it. The stored value is read before the
 * call and written after it.
 */
package com.quarilor.api.interceptors

import com.quarilor.api.ApiManager
import com.quarilor.util.CookieHelper
import okhttp3.Interceptor
import okhttp3.Response

internal class CookieInterceptor(private val apiManager: ApiManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val cookie = CookieHelper.cookie
        val newRequest = if (cookie == null) {
            chain.request()
        } else {
            chain.request().newBuilder()
                .addHeader("Cookie", cookie)
                .build()
        }
        val response = chain.proceed(newRequest)
        // The name=value part of each Set-Cookie value is merged by name into the stored string, joined with ";".
        val newPairs = response.headers.values("Set-Cookie")
            .map { it.substringBefore(";").trim() }
            .filter { it.isNotEmpty() }
        // A LinkedHashMap keeps first-seen order, and a reassigned name stays in its original
        // slot.
        val merged = LinkedHashMap<String, String>()
        cookie?.split(";")?.map { it.trim() }?.filter { it.isNotEmpty() }
            ?.forEach { merged[it.substringBefore("=").trim()] = it }
        newPairs.forEach { merged[it.substringBefore("=").trim()] = it }
        // If no Set-Cookie header arrives, nothing is stored. For example, stored "a=1;b=2" plus
        // "b=3; Path=/" becomes "a=1;b=3".
        val newCookie = if (newPairs.isEmpty()) "" else merged.values.joinToString(";")
        if (newCookie.isNotEmpty()) {
            CookieHelper.cookie = newCookie
        }
        return response
    }
}
