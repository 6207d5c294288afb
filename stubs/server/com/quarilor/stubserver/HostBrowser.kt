// Stand-in for the host's web browser during sign-in (not part of the app): it opens the
// authorize URL on the stand-in sign-in server, fills in the sign-in form the page shows and
// returns the redirect URI (exampleapp://oauth2?code=...&state=...) that AppAuth would receive.
package com.quarilor.stubserver

import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

object HostBrowser {
    /**
     * Unlike a web browser, this client keeps no cookies between loading the sign-in page and
     * posting the form, and it returns the first 3xx Location as the result instead of following
     * it.
     */
    private val client by lazy { OkHttpClient.Builder().followRedirects(false).followSslRedirects(false).build() }

    fun signIn(authorizationUrl: String, username: String, password: String): String {
        var url = authorizationUrl.toHttpUrl()
        val page = client.newCall(Request.Builder().url(url).build()).execute().use { r ->
            r.header("Location")?.takeIf { r.code in 300..399 }?.let { return it }
            r.body!!.string()
        }
        val form = Regex("<form[^>]*action=\"([^\"]*)\"[^>]*>(.*?)</form>", RegexOption.DOT_MATCHES_ALL).find(page)
            ?: throw IllegalStateException("The sign-in page shows no form: " + error(page))
        val body = FormBody.Builder()
        for (input in Regex("<input([^>]*)>").findAll(form.groupValues[2])) {
            val attrs = Regex("(\\w+)=\"([^\"]*)\"").findAll(input.groupValues[1]).associate { it.groupValues[1] to it.groupValues[2] }
            val name = attrs["name"] ?: continue
            when (attrs["type"] ?: "text") {
                "password" -> body.add(name, password)
                "text", "email" -> body.add(name, username)
                "hidden", "submit" -> body.add(name, attrs["value"] ?: "")
            }
        }
        url = url.resolve(form.groupValues[1].replace("&amp;", "&"))!!
        val answer = client.newCall(Request.Builder().url(url).post(body.build()).build()).execute().use { r ->
            r.header("Location")?.takeIf { r.code in 300..399 }?.let { return it }
            r.body!!.string()
        }
        throw IllegalStateException(error(answer))
    }

    private fun error(page: String) = Regex("<p[^>]*id=\"error\"[^>]*>(.*?)</p>", RegexOption.DOT_MATCHES_ALL).find(page)?.groupValues?.get(1)
        ?.replace("&amp;", "&")?.replace("&lt;", "<")?.replace("&gt;", ">")?.replace("&quot;", "\"")
        ?: Regex("<[^>]+>").replace(page, " ").trim().take(200)
}
