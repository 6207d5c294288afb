/*
 * Sets a Bearer Authorization header from the stored access token on every request. The companion
 * function is also used by UserAuthenticator to resend a request.
 */
package com.quarilor.api.interceptors

import com.quarilor.api.ApiManager
import com.quarilor.util.PreferencesHelper
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor adds the authorization token to all outgoing requests.
 */
internal class TokenV2Interceptor(private val apiManager: ApiManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(addTokenToRequest(chain.request()))
    }

    companion object {
        fun addTokenToRequest(request: Request): Request {
            val accessToken = PreferencesHelper.getAccessToken()
            // header replaces any earlier Authorization value instead of adding another.
            return request.newBuilder()
                .header("Authorization", "Bearer $accessToken")
                .build()
        }
    }
}
