/*
 * Sends each request with a Bearer token from preferences and inspects the API's result field in
 * the response body. A Token_Authentication result becomes TokenRequiredException carrying the
 * server message. An Authenticate result triggers a blocking token refresh and one resend, or
 * logout if the refresh gets a 401.
 */
package com.quarilor.api.interceptors

import com.quarilor.api.ApiManager
import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.api.exceptions.TokenRequiredException
import com.quarilor.api.model.ApiResponse
import com.quarilor.datamanager.DataManager
import com.quarilor.extensions.deserialize
import com.quarilor.util.PreferencesHelper
import net.openid.appauth.AuthorizationException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * This interceptor adds the authorization token to all outgoing requests.
 */
internal class TokenInterceptor(private val apiManager: ApiManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        var response = chain.proceed(newRequest(chain.request()))
        val apiResponse = response.body?.deserialize(ApiResponse::class.java)
        when (apiResponse?.result) {
            "Token_Authentication" -> throw TokenRequiredException(apiResponse?.message ?: "Token required.")
            "Authenticate" -> {
                // A null result is taken as a successful refresh.
                val exception = DataManager.refreshToken().blockingGet()
                if (exception == null) {
                    // newRequest re-reads the token from preferences, so the resend uses whatever
                    // the refresh left there.
                    response = chain.proceed(newRequest(chain.request()))
                } else {
                    // A non-401 AuthorizationException or any other error is not thrown; the first
                    // response is returned as is.
                    if (exception is AuthorizationException) {
                        if (exception.code == 401) {
                            PreferencesHelper.clear()
                            throw LoggedOutException()
                        }
                    }
                }
            }
            else -> {}
        }

        return response
    }

    private fun newRequest(request: Request): Request {
        val accessToken = PreferencesHelper.getAccessToken()
        return request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
    }
}
