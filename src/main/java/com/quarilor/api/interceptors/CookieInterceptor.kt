package com.quarilor.api.interceptors

import com.quarilor.api.ApiManager
import com.quarilor.util.CookieHelper
import okhttp3.Interceptor
import okhttp3.Response

internal class CookieInterceptor(private val apiManager: ApiManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val cookie = CookieHelper.cookie
        // Without a stored cookie the request goes out unchanged.
        val newRequest = if (cookie == null) {
            chain.request()
        } else {
            chain.request().newBuilder()
                .addHeader("Cookie", cookie)
                .build()
        }
        val response = chain.proceed(newRequest)
        // All Set-Cookie values are joined with ";" into one stored string.
        val newCookie = response.headers.values("Set-Cookie").joinToString(";")
        // An empty join means no Set-Cookie header, so the stored cookie is kept.
        if (newCookie.isNotEmpty()) {
            CookieHelper.cookie = newCookie
        }
        return response
    }
}
