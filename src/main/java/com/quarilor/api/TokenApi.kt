/*
 * Fetches the server's authentication method and, from a caller-given URL, the discovery data.
 */
package com.quarilor.api

import com.quarilor.api.model.AuthMethod
import com.quarilor.model.DiscoveryData

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Url

interface TokenApi {

    @GET("api/v2/connect/authmethod")
    fun getAuthMethod(): Single<AuthMethod>

    @GET
    fun getDiscoveryData(@Url url: String): Single<DiscoveryData>
}
