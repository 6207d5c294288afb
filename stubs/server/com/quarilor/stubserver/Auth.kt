// Stand-in for the company's OpenID Connect sign-in server (not the real product): discovery,
// authorize (a sign-in page checking user name and password, PKCE required), token
// (authorization_code and refresh_token grants, RS256 id_token with the nonce), end-session, jwks,
// plus the API's session rules: bearer tokens, MFA and token-card access (API.md §3, §4).
package com.quarilor.stubserver

import okhttp3.mockwebserver.MockResponse
import okio.Buffer
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.Signature
import java.security.interfaces.RSAPublicKey
import java.util.Base64

class Session(val sid: String, val userId: Int, val mfa: Boolean) {
    var tokenVerified = false
    var revoked = false
}

class Auth(private val server: StubServer) {
    private val store get() = server.store
    /**
     * The RSA key pair is kept only in memory and is made anew with each Auth, so after the stub
     * restarts its jwks changes and id_tokens from an earlier run no longer verify, unlike a
     * deployed server, whose published signing keys outlive a restart.
     */
    private val keys = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.generateKeyPair()
    private val random = SecureRandom()
    private val sessions = mutableMapOf<String, Session>()
    private val accessTokens = mutableMapOf<String, Pair<String, Long>>()   // token → sid, expiry millis
    private val refreshTokens = mutableMapOf<String, String>()              // token → sid
    private val pending = mutableMapOf<String, Map<String, String>>()        // sign-in page id → authorize params
    private class Code(val userId: Int, val params: Map<String, String>, val exp: Long)
    private val codes = mutableMapOf<String, Code>()

    val realm = "/auth/realms/quarilor"
    val issuer get() = server.baseUrl + realm
    private val oidc = "$realm/protocol/openid-connect"

    private fun newToken() = ByteArray(24).also { random.nextBytes(it) }.let { Base64.getUrlEncoder().withoutPadding().encodeToString(it) }

    fun revokeAll() = sessions.values.forEach { it.revoked = true }
    fun expireAccessTokens() = accessTokens.replaceAll { _, v -> v.first to 0L }

    fun route(req: Req): MockResponse? {
        val p = req.path
        return when {
            p == "/api/v2/connect/authmethod" -> json(200, o("authmethod" to "openid", "authurl" to issuer,
                "discoveryUrl" to "$issuer/.well-known/openid-configuration"))
            p == "$realm/.well-known/openid-configuration" -> json(200, o(
                "issuer" to issuer, "authorization_endpoint" to "${server.baseUrl}$oidc/auth",
                "token_endpoint" to "${server.baseUrl}$oidc/token", "end_session_endpoint" to "${server.baseUrl}$oidc/logout",
                "jwks_uri" to "${server.baseUrl}$oidc/certs", "response_types_supported" to listOf("code"),
                "subject_types_supported" to listOf("public"), "id_token_signing_alg_values_supported" to listOf("RS256"),
                "grant_types_supported" to listOf("authorization_code", "refresh_token"),
                "code_challenge_methods_supported" to listOf("S256", "plain"),
                "token_endpoint_auth_methods_supported" to listOf("none"),
                "scopes_supported" to listOf("openid", "profile", "offline_access")))
            p == "$oidc/auth" -> authorize(req)
            p == "$realm/login-actions/authenticate" && req.method == "POST" -> authenticate(req)
            p == "$oidc/token" && req.method == "POST" -> token(req)
            p == "$oidc/logout" -> logout(req)
            p == "$oidc/certs" -> {
                val pub = keys.public as RSAPublicKey
                json(200, o("keys" to listOf(o("kty" to "RSA", "alg" to "RS256", "use" to "sig", "kid" to "stand-in",
                    "n" to b64(pub.modulus.toByteArray().dropWhile { it == 0.toByte() }.toByteArray()), "e" to b64(pub.publicExponent.toByteArray())))))
            }
            // Every account path gives the same static page; unlike a real account console,
            // nothing here sets up an authenticator app, and a user's MFA comes only from the
            // stored person record.
            p.startsWith("$realm/account") -> html(200, "Account security", "<p>Multi-factor authentication: set up an authenticator app for your account on $issuer.</p>")
            else -> null
        }
    }

    private fun html(status: Int, title: String, body: String) = MockResponse().setResponseCode(status)
        .setHeader("Content-Type", "text/html; charset=utf-8")
        .setBody(Buffer().writeUtf8("<!DOCTYPE html><html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>"))

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun loginPage(id: String, error: String?) = html(200, "Sign in to Quarilor",
        (error?.let { "<p id=\"error\" class=\"error\">${esc(it)}</p>" } ?: "") +
            "<form id=\"kc-form-login\" method=\"post\" action=\"$realm/login-actions/authenticate?session_code=$id\">" +
            "<label for=\"username\">Username</label><input type=\"text\" id=\"username\" name=\"username\">" +
            "<label for=\"password\">Password</label><input type=\"password\" id=\"password\" name=\"password\">" +
            "<input type=\"hidden\" name=\"credentialId\" value=\"\"><input type=\"submit\" name=\"login\" value=\"Sign in\"></form>")

    private fun authorize(req: Req): MockResponse {
        val params = req.url.queryParameterNames.associateWith { req.q(it) ?: "" }
        if (params["client_id"] != store.seed.clientId) return html(400, "Sign-in error", "<p id=\"error\">Client not found.</p>")
        if (params["redirect_uri"] != store.seed.redirectUri) return html(400, "Sign-in error", "<p id=\"error\">Invalid parameter: redirect_uri</p>")
        val back = { error: String -> MockResponse().setResponseCode(302).setHeader("Location",
            "${params["redirect_uri"]}?error=$error&error_description=${enc(error)}" + (params["state"]?.let { "&state=${enc(it)}" } ?: "")) }
        if (params["response_type"] != "code") return back("unsupported_response_type")
        if (params["code_challenge"].isNullOrEmpty() || (params["code_challenge_method"] ?: "plain") !in listOf("S256", "plain")) return back("invalid_request")
        val id = newToken()
        pending[id] = params
        return loginPage(id, null)
    }

    private fun authenticate(req: Req): MockResponse {
        val id = req.q("session_code") ?: ""
        // Only an unknown session_code gets this timed-out page: pending entries never expire in
        // this stub and leave the map only on a successful sign-in, so after a wrong password the
        // same id stays open for another try, unlike the real sign-in, whose attempts run out of
        // time as the message says.
        val params = pending[id] ?: return html(400, "Sign-in error", "<p id=\"error\">Your sign-in attempt timed out. Please start again.</p>")
        val user = store.persons.firstOrNull { it.username != null && it.username == req.form["username"] }
        if (user == null || user.password != req.form["password"]) return loginPage(id, "Invalid username or password.")
        pending.remove(id)
        val code = newToken()
        codes[code] = Code(user.id, params, System.currentTimeMillis() + 60_000)
        return MockResponse().setResponseCode(302).setHeader("Location",
            "${params["redirect_uri"]}?code=$code" + (params["state"]?.let { "&state=${enc(it)}" } ?: ""))
    }

    private fun tokenError(error: String, description: String): Nothing =
        throw Halt(json(400, o("error" to error, "error_description" to description)))

    private fun token(req: Req): MockResponse {
        val f = req.form
        if (f["client_id"] != store.seed.clientId) tokenError("invalid_client", "Invalid client credentials")
        val session: Session
        var nonce: String? = null
        when (f["grant_type"]) {
            "authorization_code" -> {
                val c = codes.remove(f["code"] ?: "") ?: tokenError("invalid_grant", "Code not valid")
                if (c.exp < System.currentTimeMillis()) tokenError("invalid_grant", "Code not valid")
                if (f["redirect_uri"] != c.params["redirect_uri"]) tokenError("invalid_grant", "Incorrect redirect_uri")
                val verifier = f["code_verifier"] ?: tokenError("invalid_grant", "PKCE code verifier not specified")
                val expected = if (c.params["code_challenge_method"] == "S256")
                    b64(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray(Charsets.US_ASCII))) else verifier
                if (expected != c.params["code_challenge"]) tokenError("invalid_grant", "PKCE verification failed")
                nonce = c.params["nonce"]
                // The session's MFA flag is copied from the stored person, and idToken turns it
                // into an amr of pwd and otp, yet the sign-in page asked only for user name and
                // password; a real MFA sign-in asks for the one-time code first.
                session = Session(newToken(), c.userId, store.person(c.userId)!!.mfa).also { sessions[it.sid] = it }
            }
            "refresh_token" -> {
                val sid = refreshTokens[f["refresh_token"] ?: ""] ?: tokenError("invalid_grant", "Invalid refresh token")
                session = sessions[sid]?.takeIf { !it.revoked } ?: tokenError("invalid_grant", "Session not active")
            }
            else -> tokenError("unsupported_grant_type", "Unsupported grant_type")
        }
        val access = newToken()
        accessTokens[access] = session.sid to System.currentTimeMillis() + 3_600_000
        // refresh tokens are not rotated: the app's v1 and v2 clients may refresh at the same time
        val refresh = f["refresh_token"] ?: newToken().also { refreshTokens[it] = session.sid }
        return json(200, o("access_token" to access, "token_type" to "Bearer", "expires_in" to 3600, "refresh_token" to refresh,
            "refresh_expires_in" to 0, "id_token" to idToken(session, nonce), "scope" to "openid profile offline_access", "session_state" to session.sid))
    }

    private fun idToken(s: Session, nonce: String?): String {
        val now = System.currentTimeMillis() / 1000
        val user = store.person(s.userId)!!
        val header = b64(gson.toJson(o("alg" to "RS256", "typ" to "JWT", "kid" to "stand-in")).toByteArray())
        val claims = b64(gson.toJson(o("iss" to issuer, "sub" to "${user.id}", "aud" to store.seed.clientId, "azp" to store.seed.clientId,
            "exp" to now + 3600, "iat" to now, "auth_time" to now, "nonce" to nonce, "sid" to s.sid,
            "amr" to if (s.mfa) listOf("pwd", "otp") else listOf("pwd"), "name" to user.name,
            "preferred_username" to user.username, "email" to user.email)).toByteArray())
        val sig = Signature.getInstance("SHA256withRSA").apply { initSign(keys.private); update("$header.$claims".toByteArray()) }.sign()
        return "$header.$claims.${b64(sig)}"
    }

    private fun logout(req: Req): MockResponse {
        val sid = req.form["refresh_token"]?.let { refreshTokens[it] }
            ?: req.q("id_token_hint")?.let { hint ->
                runCatching { gson.fromJson(String(Base64.getUrlDecoder().decode(hint.split('.')[1])), Map::class.java)["sid"] as String? }.getOrNull()
            }
        sid?.let { sessions[it] }?.revoked = true
        if (req.method == "POST") return noContent()
        val redirect = req.q("post_logout_redirect_uri") ?: return html(200, "Signed out", "<p>You are signed out.</p>")
        return MockResponse().setResponseCode(302).setHeader("Location", redirect + (req.q("state")?.let { "?state=${enc(it)}" } ?: ""))
    }

    private fun session(req: Req): Session? {
        val tok = req.header("Authorization")?.removePrefix("Bearer ")?.trim() ?: return null
        val (sid, exp) = accessTokens[tok] ?: return null
        if (exp < System.currentTimeMillis()) return null
        return sessions[sid]?.takeIf { !it.revoked }
    }

    /** v1: a missing, expired or revoked token is HTTP 401 with Result "Authenticate" (§3). */
    fun requireV1(req: Req) {
        req.session = session(req) ?: throw Halt(json(401, o("ActionType" to "AUTH", "Result" to "Authenticate",
            "Message" to "The access token is missing, expired or revoked", "Items" to emptyList<Any>())))
    }

    /** v2: a bad token is a plain HTTP 401, which makes the app refresh and retry. */
    fun requireV2(req: Req) {
        req.session = session(req) ?: throw Halt(json(401, o("message" to "Unauthorized")))
    }

    /** Project access: membership, then MFA, then the token card (v1 answers Token_Authentication). */
    fun checkProject(req: Req, project: Project?, v2: Boolean = false): Project {
        if (project == null) notFound(req, "Project not found")
        val s = req.session!!
        if (s.userId !in project.memberIds) forbidden("Access violation: Access denied")
        if (project.mfa && !s.mfa) forbidden("Access violation: Access denied because the user did not use multifactor authentication login")
        if (project.tokenCard && !s.tokenVerified) {
            if (v2) forbidden("Access violation: User has not an authentication token")
            throw Halt(v1(req, emptyList<Any>(), "Token_Authentication", cardOf(s.userId).cardId))
        }
        return project
    }

    private fun cardOf(userId: Int): TokenCard {
        val p = store.person(userId)!!
        return p.tokenCard ?: newCard(p)
    }

    private fun newCard(p: Person): TokenCard = TokenCard("CARD-${1000 + random.nextInt(9000)}",
        MutableList(6) { String.format("%06d", random.nextInt(1_000_000)) }).also { p.tokenCard = it }

    /** E15: a code from the user's card opens token-card projects for this session. */
    fun tokenAuthenticate(req: Req): MockResponse {
        val s = req.session!!
        val ok = store.person(s.userId)?.tokenCard?.codes?.contains(req.q("token")?.trim()) == true
        if (!ok) return v1(req, emptyList<Any>(), "Error", "The token is not valid")
        s.tokenVerified = true
        return v1(req, emptyList<Any>())
    }

    /** E45: a new card replaces the old one; the user's sessions must authenticate again. */
    fun resetTokenCard(req: Req): MockResponse {
        val p = store.person(req.userId)!!
        newCard(p)
        sessions.values.filter { it.userId == p.id }.forEach { it.tokenVerified = false }
        return noContent()
    }

    companion object {
        fun b64(b: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(b)
        fun enc(s: String): String = java.net.URLEncoder.encode(s, "UTF-8")
    }
}
