package com.quarilor.api.interceptors

import com.quarilor.api.exceptions.BadRequestException
import com.quarilor.api.exceptions.User2faAccessDeniedException
import com.quarilor.api.exceptions.UserMfaAccessDeniedException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.annotations.SerializedName
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * This interceptor handles error responses from the API and throws the corresponding exceptions.
 */
internal class ErrorInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        when (response.code) {
            // Get the 400 error message and throw a BadRequestException with the corresponding message.
            400 -> deserializeResponseBody(response.body, BadRequest::class.java)?.detail.orEmpty().let {
                if (it.isNotEmpty()) {
                    throw BadRequestException(it)
                }
            }
            // Only these two exact messages map to exceptions; any other 403 is returned to the
            // caller.
            403 -> deserializeResponseBody(response.body, Unauthorized::class.java)?.message.orEmpty().let {
                when (it) {
                    "Access violation: Access denied because the user did not use multifactor authentication login" -> {
                        throw UserMfaAccessDeniedException()
                    }
                    "Access violation: User has not an authentication token" -> {
                        throw User2faAccessDeniedException()
                    }
                    else -> { }
                }
            }
            else -> { }
        }
        return response
    }

    /**
     * Deserializes the body of a response into a specific type.
     * @param responseBody the response body containing a JSON
     * @param clazz the reference to the class which to deserialize to
     * @param <T>           the type of the class which to deserialize to
     * @return the deserialized object
     */
    private fun <T> deserializeResponseBody(responseBody: ResponseBody?, clazz: Class<T>): T? {
        // A length of -1 means unknown, so such bodies are still read.
        if (responseBody == null || responseBody.contentLength() == 0L) {
            return null
        }
        val source = responseBody.source()
        try {
            // Buffers the whole body without consuming it.
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer
            val charset = Charset.forName("UTF-8")
            // Reading from a clone leaves the buffered body intact for later consumers of the
            // response.
            val json = buffer.clone().readString(charset)
            // Malformed JSON makes Gson throw JsonSyntaxException, which is handled below.
            return Gson().fromJson(json, clazz)
        } catch (e: IOException) {
            // Ignore an unreadable response body
        } catch (e: JsonParseException) {
            // Ignore a response body that is not valid JSON
        }
        return null
    }

    /**
     * Fields are non-null in Kotlin but Gson can still leave them null when keys are missing.
     */
    private data class BadRequest(
        @SerializedName("guid") val guid: String,
        @SerializedName("type") val type: String,
        @SerializedName("title") val title: String,
        @SerializedName("titleKey") val titleKey: String,
        @SerializedName("detail") val detail: String,
        @SerializedName("detailKey") val detailKey: String
    )

    private data class Unauthorized(
        @SerializedName("guid") val guid: String,
        @SerializedName("message") val message: String
    )
}
