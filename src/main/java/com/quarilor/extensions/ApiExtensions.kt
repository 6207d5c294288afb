/*
 * Parses an OkHttp response body into the requested class with Gson. It gives null for an empty
 * body, for a body that looks binary, or on an IOException. The body is fully buffered,
 * isPlaintext samples a copy of it, and the JSON is read from a clone so the buffer stays
 * unconsumed.
 */
package com.quarilor.extensions

import com.google.gson.Gson
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.ResponseBody
import okio.Buffer

/**
 * Deserialise the ResponseBody into a given type.
 */
fun <T> ResponseBody.deserialize(type: Class<T>): T? {
    return if (contentLength() != 0L) {
        try {
            val gson = Gson()
            val source = source()
            source.request(Long.MAX_VALUE)
            val buffer = source.buffer

            if (isPlaintext(buffer)) {
                val json = buffer.clone().readString(Charset.forName("UTF-8"))
                json?.let {
                    return gson.fromJson(it, type)
                }
            }
            null
        } catch (e: IOException) {
            null
        }

    } else {
        null
    }
}

private fun isPlaintext(buffer: Buffer): Boolean {
    try {
        val prefix = Buffer()
        // Samples at most 64 bytes and 16 code points; a control character that is not whitespace
        // marks the body as binary.
        val byteCount = if (buffer.size < 64) buffer.size else 64L
        buffer.copyTo(prefix, 0, byteCount)
        for (i in 0..15) {
            if (prefix.exhausted()) {
                break
            }
            val codePoint = prefix.readUtf8CodePoint()
            if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                return false
            }
        }
        return true
    } catch (e: EOFException) {
        // Truncated UTF-8 sequence.
        return false
    }

}
