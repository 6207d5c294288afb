/*
 * Runs an authorization-code sign-in with PKCE against a StubServer using plain OkHttp calls: it
 * reads the discovery document, builds the authorize URL, lets HostBrowser submit the credentials,
 * exchanges the code for tokens and looks up the user id. It then stores server, tokens, user id
 * and finished onboarding through PreferencesHelper and rebuilds the ApiManager services, so an
 * activity started afterwards is already signed in.
 */
package com.quarilor.testing

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.quarilor.BuildConfig
import com.quarilor.api.ApiManager
import com.quarilor.stubserver.HostBrowser
import com.quarilor.stubserver.StubServer
import com.quarilor.util.PreferencesHelper
import okhttp3.FormBody
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.robolectric.RuntimeEnvironment
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64

/** The user seeded in stubs/data/stubserver/seed.json (contact id 101, no MFA, token card CARD-2041). */
const val SEEDED_USERNAME = "ann"
const val SEEDED_PASSWORD = "quarilor-ann"

/**
 * Signs in to the stand-in server as the app's sign-in would (discovery, PKCE authorize through
 * the host's browser, code exchange), then stores the session the way the app does and points the
 * app's services at this server, for tests that start behind the login.
 */
fun signIn(server: StubServer, username: String = SEEDED_USERNAME, password: String = SEEDED_PASSWORD) {
    val client = OkHttpClient()
    // Local helper: any non-2xx answer fails the sign-in with the URL and status, and the body
    // must parse as a JSON object.
    fun get(url: String, token: String? = null): JsonObject = client.newCall(Request.Builder().url(url)
        .apply { if (token != null) header("Authorization", "Bearer $token") }.build()).execute().use {
        check(it.isSuccessful) { "GET $url: HTTP ${it.code}" }
        JsonParser.parseString(it.body!!.string()).asJsonObject
    }
    // Two hops: the auth method endpoint names the discovery URL, and that document yields the
    // authorize and token endpoints.
    val discovery = get(get("https://${server.host}/api/v2/connect/authmethod")["discoveryUrl"].asString)
    fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
    val random = SecureRandom()
    // 32 random bytes give a 43-character verifier; the challenge sent below is its SHA-256 in
    // base64url without padding, as S256 requires.
    val verifier = b64(ByteArray(32).also { random.nextBytes(it) })
    val state = b64(ByteArray(12).also { random.nextBytes(it) })
    val authorize = discovery["authorization_endpoint"].asString.toHttpUrl().newBuilder()
        .addQueryParameter("response_type", "code")
        .addQueryParameter("client_id", BuildConfig.AUTH_CLIENT_ID)
        .addQueryParameter("redirect_uri", BuildConfig.AUTH_REDIRECT_URI)
        .addQueryParameter("scope", "openid profile offline_access")
        .addQueryParameter("state", state)
        .addQueryParameter("nonce", b64(ByteArray(12).also { random.nextBytes(it) }))
        .addQueryParameter("code_challenge", b64(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray())))
        .addQueryParameter("code_challenge_method", "S256")
        .build()
    // The redirect uses the app's own scheme, which toHttpUrl cannot parse, so that prefix is
    // swapped for https before the query is read.
    val redirect = HostBrowser.signIn(authorize.toString(), username, password).replaceFirst("exampleapp://oauth2", "https://redirect")
        .toHttpUrl()
    // A different state means the redirect does not answer this request.
    check(redirect.queryParameter("state") == state) { "The sign-in redirect carries another state: $redirect" }
    // With no code, the redirect's error parameter is reported instead.
    val code = redirect.queryParameter("code") ?: error("Sign-in refused: ${redirect.queryParameter("error")}")
    val tokens = client.newCall(Request.Builder().url(discovery["token_endpoint"].asString).post(FormBody.Builder()
        .add("grant_type", "authorization_code").add("code", code).add("client_id", BuildConfig.AUTH_CLIENT_ID)
        .add("redirect_uri", BuildConfig.AUTH_REDIRECT_URI).add("code_verifier", verifier).build()).build()).execute().use {
        check(it.isSuccessful) { "Token exchange: HTTP ${it.code}" }
        JsonParser.parseString(it.body!!.string()).asJsonObject
    }
    val accessToken = tokens["access_token"].asString
    // The user id is the ID of the first item the User endpoint returns for this access token.
    val userId = get("https://${server.host}/api/rest/User", accessToken)["Items"].asJsonArray[0].asJsonObject["ID"].asInt

    PreferencesHelper.init(RuntimeEnvironment.getApplication())
    PreferencesHelper.saveServer(server.host)
    PreferencesHelper.saveAccessToken(accessToken)
    PreferencesHelper.saveRefreshToken(tokens["refresh_token"].asString)
    PreferencesHelper.saveUserId(userId)
    PreferencesHelper.saveOnboardingCompleted(true)
    // Runs last, after server and tokens are stored, so the rebuilt services use the new values.
    ApiManager.recreateServices()
}
