/*
 * Implements OkHttp's Authenticator to recover from rejected requests by obtaining a fresh access
 * token. The token is read before and again inside a shared lock. If another thread changed it in
 * the meantime, the request is retried with that token, or the session is treated as logged out if
 * it is now empty. Otherwise the token is refreshed, blocking the calling thread.
 */
package com.quarilor.api.authenticator

import com.quarilor.api.exceptions.LoggedOutException
import com.quarilor.api.interceptors.TokenV2Interceptor
import com.quarilor.datamanager.DataManager
import com.quarilor.util.PreferencesHelper
import net.openid.appauth.AuthorizationException
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

internal class UserAuthenticator : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Read outside the lock, so a different value inside it shows another thread refreshed or
        // cleared the token while this one waited.
        val currentToken = PreferencesHelper.getAccessToken()
        synchronized(LOCK) {
            val newToken = PreferencesHelper.getAccessToken()
            if (newToken != currentToken) {
                return if (newToken.isNullOrEmpty()) {
                    throw LoggedOutException()
                } else {
                    TokenV2Interceptor.addTokenToRequest(response.request)
                }
            }
            val newException = DataManager.refreshToken().blockingGet()
            // A null result from the refresh is treated as success.
            return if (newException == null) {
                TokenV2Interceptor.addTokenToRequest(response.request)
            } else {
                // A 401 from the authorization server ends the session. Stored preferences are
                // wiped before signalling logout, and any other error propagates unchanged.
                if (newException is AuthorizationException && newException.code == 401) {
                    PreferencesHelper.clear()
                    throw LoggedOutException()
                } else {
                    throw newException
                }
            }
        }
    }

    companion object {
        /**
         * Static, so authenticate calls on all instances refresh one at a time.
         */
        private val LOCK = Any()
    }
}
