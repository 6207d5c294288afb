/*
 * Runs the OpenID Connect token flows as Rx types. Login chains four steps: the discovery lookup,
 * a browser authorization through the registered activity, the code exchange, and saving the
 * tokens; refreshToken and logOut post forms straight to the token and end-session endpoints over
 * HttpURLConnection. A successful discovery lookup is cached per URL, so later calls skip the
 * network. The activity, its result launcher, the AuthorizationService and the emitter waiting for
 * the browser are shared fields: register must run before login, and the emitter is cleared before
 * it is resumed. Failures surface as AuthorizationException, with code 401 standing for a grant
 * that no longer works.
 */
package com.quarilor.util

import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.quarilor.BuildConfig
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleEmitter
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.AuthorizationServiceDiscovery
import net.openid.appauth.GrantTypeValues
import net.openid.appauth.NoClientAuthentication
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenRequest
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URLEncoder

/**
 * OpenID Connect sign-in through AppAuth. The configuration is read from the server's discovery
 * document; the tokens are kept in [PreferencesHelper].
 *
 * [login] needs the screen that hosts the browser round trip: LoginActivity hands itself over
 * through [register] while it exists.
 */
object AppAuthHelper {

    /**
     * Under OpenID Connect, offline_access asks for a refresh token, which refreshToken and logOut
     * depend on.
     */
    private const val SCOPE = "openid profile offline_access"

    /** Code the interceptors take as "the session is gone" (TokenInterceptor, UserAuthenticator). */
    private const val CODE_LOGGED_OUT = 401

    /**
     * Keyed by discovery URL and guarded by locking the map itself, because getConfiguration runs
     * on whichever thread subscribes.
     */
    private val configurations = mutableMapOf<String, AuthorizationServiceConfiguration>()

    /**
     * Set by register and cleared on that activity's ON_DESTROY; authorize and exchangeCode read
     * these fields only inside main-looper posts.
     */
    private var activity: ComponentActivity? = null
    private var authorizationLauncher: ActivityResultLauncher<Intent>? = null
    private var authorizationService: AuthorizationService? = null
    /**
     * Holds one waiting authorize call; a newer authorize replaces it.
     */
    private var pendingAuthorization: SingleEmitter<AuthorizationResponse>? = null

    /**
     * Lets [login] open the sign-in page from the given activity. Must be called from its onCreate.
     */
    fun register(activity: ComponentActivity) {
        // A later registration simply replaces the earlier activity and launcher.
        this.activity = activity
        // Result launchers must be registered before the activity is started, which is why
        // register belongs in onCreate.
        authorizationLauncher = activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
            ::onAuthorizationResult
        )
        // The identity check clears the fields only when the destroyed activity is still the
        // registered one, so an older activity's ON_DESTROY cannot wipe a newer registration.
        activity.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY && this.activity === activity) {
                // The service was created from this activity, so it goes with it; the next
                // authorize creates a new one from the next registered activity.
                authorizationService?.dispose()
                authorizationService = null
                authorizationLauncher = null
                this.activity = null
            }
        })
    }

    /**
     * Signs in: the browser shows the server's sign-in page, the code that comes back is exchanged
     * for tokens and these are saved.
     */
    fun login(discoveryUrl: String): Completable =
        getConfiguration(discoveryUrl)
            .flatMap { configuration -> authorize(configuration) }
            .flatMap { response -> exchangeCode(response) }
            .doOnSuccess { tokenResponse -> saveTokens(tokenResponse) }
            .ignoreElement()

    /**
     * Gets a new access token with the stored refresh token. Fails with an [AuthorizationException]
     * of code 401 when there is no refresh token or the server no longer accepts it.
     */
    fun refreshToken(discoveryUrl: String): Completable =
        Completable.defer {
            // Read inside defer, so each subscription uses the token stored at that moment, not
            // one captured when the Completable was built.
            val refreshToken = PreferencesHelper.getRefreshToken()
            // Null and empty both count as no token; this fails with no network call, using the
            // same code-401 error that a server rejection produces in post.
            if (refreshToken.isNullOrEmpty()) {
                Completable.error(loggedOut("No refresh token"))
            } else {
                // The token POST runs synchronously inside map, on the thread that evaluates the
                // discovery Single, so the caller's scheduler decides where the network work
                // happens.
                getConfiguration(discoveryUrl)
                    .map { configuration ->
                        val request = TokenRequest.Builder(configuration, BuildConfig.AUTH_CLIENT_ID)
                            .setGrantType(GrantTypeValues.REFRESH_TOKEN)
                            .setRefreshToken(refreshToken)
                            .build()
                        // As AppAuth's own token requests: the public client sends its id with the grant
                        val json = post(
                            configuration.tokenEndpoint,
                            request.requestParameters + NoClientAuthentication.INSTANCE.getRequestParameters(request.clientId)
                        )
                        // The JSON comes from post, which passes only 2xx answers and turns a
                        // blank body into an empty object.
                        TokenResponse.Builder(request).fromResponseJson(json).build()
                    }
                    .doOnSuccess { tokenResponse -> saveTokens(tokenResponse) }
                    .ignoreElement()
            }
        }

    /**
     * Ends the session at the server (back channel, with the refresh token).
     */
    fun logOut(discoveryUrl: String): Completable =
        Completable.defer {
            // Read at subscription time, as in refreshToken; without a refresh token there is no
            // session to end at the server, and the Completable completes at once.
            val refreshToken = PreferencesHelper.getRefreshToken()
            if (refreshToken.isNullOrEmpty()) {
                Completable.complete()
            } else {
                // A discovery document without an end-session endpoint fails with
                // INVALID_DISCOVERY_DOCUMENT; the JSON answer of post is discarded, and only its
                // errors matter.
                getConfiguration(discoveryUrl)
                    .doOnSuccess { configuration ->
                        val endSessionEndpoint = configuration.endSessionEndpoint
                            ?: throw AuthorizationException.GeneralErrors.INVALID_DISCOVERY_DOCUMENT
                        // A 400 or 401 answer comes back from post as the code-401 exception, as
                        // for a refused refresh.
                        post(endSessionEndpoint, mapOf(
                            TokenRequest.PARAM_CLIENT_ID to BuildConfig.AUTH_CLIENT_ID,
                            "refresh_token" to refreshToken
                        ))
                    }
                    .ignoreElement()
            }
        }

    /**
     * fromCallable runs the whole lookup, including the blocking HTTP read, on the subscribing
     * thread.
     */
    private fun getConfiguration(discoveryUrl: String): Single<AuthorizationServiceConfiguration> =
        Single.fromCallable {
            // The lock is held across the network read, so concurrent callers wait for the first
            // fetch rather than fetching the same document twice.
            synchronized(configurations) {
                // getOrPut stores only when the block returns, so a failed lookup leaves no entry
                // and the next call tries again.
                configurations.getOrPut(discoveryUrl) {
                    val connection = openConnection(Uri.parse(discoveryUrl))
                    try {
                        // getInputStream throws an IOException for an error status, so a non-2xx
                        // discovery answer ends up as NETWORK_ERROR.
                        val json = JSONObject(readBody(connection))
                        AuthorizationServiceConfiguration(AuthorizationServiceDiscovery(json))
                    } catch (e: IOException) {
                        // Each failure kind is mapped to AppAuth's matching general error, so
                        // callers only ever see AuthorizationException from here.
                        throw AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.NETWORK_ERROR, e)
                    } catch (e: JSONException) {
                        throw AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR, e)
                    } catch (e: AuthorizationServiceDiscovery.MissingArgumentException) {
                        throw AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.INVALID_DISCOVERY_DOCUMENT, e)
                    } finally {
                        // Runs on success and on every failure, after the body is read or the
                        // exception is built.
                        connection.disconnect()
                    }
                }
            }
        }

    /**
     * Opens the sign-in page (with PKCE, state and nonce) from the registered activity and waits
     * for the redirect that AppAuth's redirect receiver hands back.
     */
    private fun authorize(configuration: AuthorizationServiceConfiguration): Single<AuthorizationResponse> =
        Single.create { emitter ->
            Handler(Looper.getMainLooper()).post {
                // The fields are copied to locals so the null check and the launch see the same
                // values; the main-looper post keeps launching and field access on the main
                // thread.
                val activity = activity
                val launcher = authorizationLauncher
                // With no registered screen, the browser flow cannot start.
                if (activity == null || launcher == null) {
                    emitter.tryOnError(AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW)
                    return@post
                }
                try {
                    val request = AuthorizationRequest.Builder(
                        configuration,
                        BuildConfig.AUTH_CLIENT_ID,
                        ResponseTypeValues.CODE,
                        Uri.parse(BuildConfig.AUTH_REDIRECT_URI)
                    )
                        .setScope(SCOPE)
                        .build()
                    // Reused by exchangeCode; created lazily from the registered activity and kept
                    // until that activity is destroyed.
                    val service = authorizationService ?: AuthorizationService(activity).also { authorizationService = it }
                    // Stored before launching, so the result callback finds the emitter however
                    // quickly the result arrives.
                    pendingAuthorization = emitter
                    launcher.launch(service.getAuthorizationRequestIntent(request))
                } catch (e: Exception) {
                    // If building or launching throws, the emitter is cleared, so a later result
                    // is not delivered to this failed call.
                    pendingAuthorization = null
                    emitter.tryOnError(e)
                }
            }
        }

    /**
     * The launcher callback set up in register; it runs on the main thread when the browser flow
     * returns to the activity.
     */
    private fun onAuthorizationResult(result: ActivityResult) {
        // With no waiting emitter (none started, or one already answered), the result is ignored.
        val emitter = pendingAuthorization ?: return
        // Cleared before resuming, so each emitter gets at most one answer.
        pendingAuthorization = null

        val data = result.data
        // fromIntent yields null when the intent carries no authorization response, for example
        // when it holds an error instead.
        val response = data?.let { AuthorizationResponse.fromIntent(it) }
        if (response != null) {
            emitter.onSuccess(response)
        } else {
            // With no data at all, as when the user leaves the browser, this falls back to
            // USER_CANCELED_AUTH_FLOW; tryOnError drops the error quietly if the subscriber has
            // already disposed.
            emitter.tryOnError(
                data?.let { AuthorizationException.fromIntent(it) }
                    ?: AuthorizationException.GeneralErrors.USER_CANCELED_AUTH_FLOW
            )
        }
    }

    /**
     * Exchanges the authorization code (with the PKCE verifier); AppAuth checks the ID token.
     */
    private fun exchangeCode(response: AuthorizationResponse): Single<TokenResponse> =
        Single.create { emitter ->
            Handler(Looper.getMainLooper()).post {
                // Normally the service from authorize is still cached; if it was cleared with a
                // destroyed activity, a new one is made from the currently registered activity.
                val service = authorizationService
                    ?: activity?.let { AuthorizationService(it).also { created -> authorizationService = created } }
                // With neither a service nor an activity, this fails like authorize does.
                if (service == null) {
                    emitter.tryOnError(AuthorizationException.GeneralErrors.PROGRAM_CANCELED_AUTH_FLOW)
                    return@post
                }
                // createTokenExchangeRequest carries the code together with the PKCE verifier from
                // the original request.
                service.performTokenRequest(response.createTokenExchangeRequest()) { tokenResponse, exception ->
                    if (tokenResponse != null) {
                        emitter.onSuccess(tokenResponse)
                    } else {
                        // The fallback makes sure the emitter always gets a non-null error.
                        emitter.tryOnError(exception ?: AuthorizationException.GeneralErrors.TOKEN_RESPONSE_CONSTRUCTION_ERROR)
                    }
                }
            }
        }

    private fun saveTokens(tokenResponse: TokenResponse) {
        // Each token is written only if present, so an answer without a refresh token keeps the
        // one already stored.
        tokenResponse.accessToken?.let { PreferencesHelper.saveAccessToken(it) }
        tokenResponse.refreshToken?.let { PreferencesHelper.saveRefreshToken(it) }
    }

    /**
     * Sends a form POST and returns the JSON answer. A grant the server turns down (400 or 401)
     * becomes an [AuthorizationException] of code 401.
     */
    private fun post(endpoint: Uri, parameters: Map<String, String>): JSONObject {
        // Used for both refresh and end-session; every failure leaves as an
        // AuthorizationException.
        val connection = openConnection(endpoint)
        try {
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // Keys and values are URL-encoded as UTF-8 and joined with "&". For example,
            // grant_type=refresh_token and client_id "a b" give
            // "grant_type=refresh_token&client_id=a+b".
            val body = parameters.entries.joinToString("&") { (key, value) ->
                URLEncoder.encode(key, "UTF-8") + "=" + URLEncoder.encode(value, "UTF-8")
            }
            connection.outputStream.use { it.write(body.toByteArray()) }

            // Reading responseCode sends the request and waits for the status; a connection
            // failure throws an IOException, which ends up as NETWORK_ERROR below.
            val status = connection.responseCode
            // Both statuses are treated as a refused grant and get code 401, so the interceptors
            // treat the session as gone.
            if (status == HttpURLConnection.HTTP_BAD_REQUEST || status == HttpURLConnection.HTTP_UNAUTHORIZED) {
                // If the error body is missing, is not JSON, or has no error field, the error code
                // falls back to invalid_grant; for example, {"error":"invalid_client"} keeps
                // invalid_client but still uses code 401.
                val error = readError(connection)
                throw AuthorizationException(
                    AuthorizationException.TYPE_OAUTH_TOKEN_ERROR,
                    CODE_LOGGED_OUT,
                    error?.optString(AuthorizationException.PARAM_ERROR, "invalid_grant") ?: "invalid_grant",
                    error?.optString(AuthorizationException.PARAM_ERROR_DESCRIPTION, null),
                    null,
                    null
                )
            }
            // Any other non-2xx status, such as 500, becomes SERVER_ERROR wrapping an IOException
            // that names the status and the endpoint.
            if (status !in 200..299) {
                throw AuthorizationException.fromTemplate(
                    AuthorizationException.GeneralErrors.SERVER_ERROR,
                    IOException("HTTP $status from $endpoint")
                )
            }
            val text = readBody(connection)
            // A blank answer becomes an empty object rather than a parse error.
            return if (text.isBlank()) JSONObject() else JSONObject(text)
        } catch (e: IOException) {
            // Covers IOExceptions from connecting, writing the body and reading the answer; the
            // AuthorizationExceptions thrown above are not IOExceptions and pass through
            // unchanged.
            throw AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.NETWORK_ERROR, e)
        } catch (e: JSONException) {
            throw AuthorizationException.fromTemplate(AuthorizationException.GeneralErrors.JSON_DESERIALIZATION_ERROR, e)
        } finally {
            // Runs whether the call returned or threw.
            connection.disconnect()
        }
    }

    /**
     * The same AppAuth connection builder opens the discovery request and the form POSTs.
     */
    private fun openConnection(uri: Uri): HttpURLConnection = DefaultConnectionBuilder.INSTANCE.openConnection(uri)

    /**
     * Only called once an error status is ruled out, as in post, or where an error status may
     * surface as an IOException, as in getConfiguration.
     */
    private fun readBody(connection: HttpURLConnection): String =
        connection.inputStream.bufferedReader().use { it.readText() }

    /**
     * Returns null when there is no error body or it is not JSON; an IOException while reading
     * still propagates to post's handler.
     */
    private fun readError(connection: HttpURLConnection): JSONObject? =
        try {
            connection.errorStream?.bufferedReader()?.use { JSONObject(it.readText()) }
        } catch (e: JSONException) {
            null
        }

    /**
     * The same code-401 invalid_grant exception that post builds for a refused grant, used when no
     * request is made at all.
     */
    private fun loggedOut(description: String) = AuthorizationException(
        AuthorizationException.TYPE_OAUTH_TOKEN_ERROR, CODE_LOGGED_OUT, "invalid_grant", description, null, null
    )
}
